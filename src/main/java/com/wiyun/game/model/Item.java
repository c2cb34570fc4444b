package com.wiyun.game.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The item definition
 */
public class Item implements Serializable {
	protected String id;
	protected int type; //1: consumable
	protected String name;
	/**
	 * Defaults to 1, not 0, when no count is set.
	 */
	protected int count = 1;
	protected String alias;
	protected int honor;
	protected int coins;
	protected String attachmentId;
	protected String iconUrl;
	protected String description;
	
	/**
	 * Declared raw but created as a String-to-String map. getProperties hands out this same
	 * instance, so entries a caller adds or removes change hasProperties.
	 */
	private HashMap properties = new HashMap<String, String>();
	
	public Item() {}

	/**
	 * Get the alias.
	 */
	public String getAlias() {
		return alias;
	}

	/**
	 * Get the attachment ID.
	 */
	public String getAttachmentId() {
		return attachmentId;
	}

	/**
	 * Get the cost in coins.
	 */
	public int getCoins() {
		return coins;
	}

	/**
	 * Get the count.
	 */
	public int getCount() {
		return count;
	}

	/**
	 * Get the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get the cost in honor points.
	 */
	public int getHonor() {
		return honor;
	}

	/**
	 * Get the icon URL.
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * Get the item ID.
	 */
	public String getId() {
		return id;
	}

	/**
	 * Get the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the properties.
	 * @return
	 */
	public HashMap getProperties() {
		return properties;
	}

	/**
	 * Get the type.
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Does it have properties?
	 * @return
	 */
	public boolean hasProperties() {
		return !properties.isEmpty();
	}
	
	/**
	 * Check if the item is consumable.
	 */
	public boolean isConsumable() {
		// Type 1 is the only value treated as consumable.
		return type == 1;
	}
	
	/**
	 * Check if the item is free.
	 * @return
	 */
	public boolean isFree() {
		// Free only when both prices are exactly zero. A nonzero value in either field makes the
		// item not free.
		return honor == 0 && coins == 0;
	}
}

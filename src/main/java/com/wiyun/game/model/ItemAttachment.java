package com.wiyun.game.model;

/**
 * The item attachment
 */
public class ItemAttachment {
	private String alias;
	private String path;
	
	/**
	 * Get the alias.
	 */
	public String getAlias() {
		return alias;
	}
	
	/**
	 * Get the path to the attachment.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Set the alias.
	 * @param alias
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Set the path to the attachment.
	 * @param path
	 */
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		// Renders as "alias: path". A null field prints as the text null.
		builder.append(alias).append(": ").append(path);
		return builder.toString();
	}
	
	
}

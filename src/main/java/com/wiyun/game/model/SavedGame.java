package com.wiyun.game.model;

/**
 * A saved game kept on the server: its data (blob) and a screenshot are fetched by URL.
 */
public class SavedGame {
	protected String id;
	protected String name;
	protected String description;
	protected long saveTime;
	protected String image;
	protected String blob;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return description;
	}

	/**
	 * Get the save time, in milliseconds.
	 */
	public long getTime() {
		return saveTime;
	}

	/**
	 * Get the screenshot's URL.
	 */
	public String getImageUrl() {
		return image;
	}

	/**
	 * Get the URL of the saved data.
	 */
	public String getBlobUrl() {
		return blob;
	}
}

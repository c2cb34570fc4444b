/*
 * Holds one leaderboard entry as protected fields that subclasses or this package fill in; public
 * getters expose only the user, avatar, location and gender details.
 */
package com.wiyun.game.model;

/**
 * A score on a leaderboard, with the user who made it.
 */
public class Score {
	protected String id;
	protected String userId;
	protected String username;
	protected String country;
	protected int score;
	protected long createTime;
	protected String avatar;
	/**
	 * The position that getLatitude and getLongitude return unchanged.
	 */
	protected double lat;
	protected double lon;
	protected int rank;
	protected boolean hasData;
	protected int status;
	protected boolean female;
	protected String platform;
	protected String extValue;

	public String getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public double getLatitude() {
		return lat;
	}

	public double getLongitude() {
		return lon;
	}

	public boolean isFemale() {
		return female;
	}
}

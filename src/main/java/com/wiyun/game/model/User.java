package com.wiyun.game.model;

/**
 * A platform user, as the server describes one.
 */
public class User {
	protected String userId;
	protected String username;
	protected int point; // honor
	protected int coins;
	protected String avatar;
	protected int friendsCount;
	protected int appCount;
	protected boolean myFriend;
	protected String lastAppName;
	protected String lastAppId;
	protected int status;
	protected int pendingFriendCount;
	protected int pendingSharingCount;
	protected int pendingChallengeCount;
	protected int pendingCurrentChallengeCount;
	protected int unreadMessageCount;
	protected int noticeCount;
	protected double lat;
	protected double lon;
	protected boolean female;
	protected long lastSentTime;

	/**
	 * Get the user ID.
	 */
	public String getId() {
		return userId;
	}

	/**
	 * Get the user name.
	 */
	public String getName() {
		return username;
	}

	/**
	 * Get the honor points.
	 */
	public int getHonor() {
		return point;
	}

	/**
	 * Get the coins.
	 */
	public int getCoins() {
		return coins;
	}

	/**
	 * Get the avatar URL.
	 */
	public String getAvatarUrl() {
		return avatar;
	}

	/**
	 * Get the name of the game the user played last.
	 */
	public String getLastAppName() {
		return lastAppName;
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

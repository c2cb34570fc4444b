/*
 * Converts one JSON record of a recent conversation into a Conversation, keyed by the other user's
 * ID.
 */
package com.wiyun.game.model.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 
 * 用户的最近会话列表
 *
 */
public class Conversation {
	private String userId;
	private int unreadMessageCount;
	private long lastSentTime;
	private String username;
	private boolean female;
	private String avatar;
	private String lastMessage;
	
	/**
	 * A missing or empty user_id makes the whole result null, so callers can rely on userId being
	 * non-empty. Otherwise absent keys fall back to 0, 0L or the empty string.
	 */
	public static Conversation fromJson(JSONObject json) {
		Conversation result = new Conversation();

		String userId = json.optString("user_id");
		if (TextUtils.isEmpty(userId)) {
			result = null;
		} else {
			result.setUserId(userId);
			result.setAvatar(json.optString("avatar"));
			result.setUsername(json.optString("username"));
			result.setUnreadMessageCount(json.optInt("unread_message_count"));
			result.setLastSentTime(json.optLong("last_sent_time"));
			result.setLastMessage(json.optString("last_message"));
			// Only a gender of "F" or "f" sets female; "M", an empty string or any other value
			// leaves it false.
			result.setFemale("F".equalsIgnoreCase(json.optString("gender")));
		}
		return result;
	}
	
	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}
	public void setLastSentTime(long lastSentTime) {
		this.lastSentTime = lastSentTime;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setFemale(boolean female) {
		this.female = female;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

}

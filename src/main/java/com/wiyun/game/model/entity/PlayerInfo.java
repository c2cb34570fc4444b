package com.wiyun.game.model.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Who a challenge, match record or progress snapshot is about.
 */
public class PlayerInfo {
	private String userId;
	private String username;
	private String avatar;

	/**
	 * The player is the "player" object; the top level names the challenger.
	 */
	public static PlayerInfo fromChallengeResultJson(JSONObject json) {
		JSONObject player = json.optJSONObject("player");
		return player == null ? null : fromJson(player);
	}

	public static PlayerInfo fromMatchRecordJson(JSONObject json) {
		return fromJson(json);
	}

	public static PlayerInfo fromSnapshotJson(JSONObject json) {
		return fromJson(json);
	}

	public static PlayerInfo fromSnapshotEntryJson(JSONObject json) {
		return fromJson(json);
	}

	/**
	 * Returns null when user_id is absent or empty.
	 */
	private static PlayerInfo fromJson(JSONObject json) {
		String userId = json.optString("user_id");
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		PlayerInfo result = new PlayerInfo();
		result.userId = userId;
		result.username = json.optString("username");
		result.avatar = json.optString("avatar");
		return result;
	}
}

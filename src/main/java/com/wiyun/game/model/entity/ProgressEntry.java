package com.wiyun.game.model.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * One step of a player's progress: an achievement or score and when it was made.
 */
public class ProgressEntry {
	private String id;
	private String name;
	private long createTime;

	/**
	 * Returns null when id is absent or empty.
	 */
	public static ProgressEntry fromJson(JSONObject json) {
		String id = json.optString("id");
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		ProgressEntry result = new ProgressEntry();
		result.id = id;
		result.name = json.optString("name");
		result.createTime = json.optLong("create_time");
		return result;
	}
}

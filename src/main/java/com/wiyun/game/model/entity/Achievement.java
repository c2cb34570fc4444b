/*
 * Builds an achievement from a JSON object. A missing key leaves an empty string or zero, since
 * optString and optInt supply defaults.
 */
package com.wiyun.game.model.entity;

import org.json.JSONObject;

/**
 * An achievement of the game.
 */
public class Achievement {
	private String id;
	private String name;
	private int point;

	public static Achievement fromJson(JSONObject json) {
		Achievement result = new Achievement();
		result.id = json.optString("id");
		result.name = json.optString("name");
		result.point = json.optInt("point");
		return result;
	}
}

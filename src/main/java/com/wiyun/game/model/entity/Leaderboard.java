/*
 * Builds a leaderboard from JSON; optString gives an empty string, not null, for a missing id or
 * name.
 */
package com.wiyun.game.model.entity;

import org.json.JSONObject;

/**
 * A leaderboard of the game.
 */
public class Leaderboard {
	private String id;
	private String name;

	public static Leaderboard fromJson(JSONObject json) {
		Leaderboard result = new Leaderboard();
		result.id = json.optString("id");
		result.name = json.optString("name");
		return result;
	}
}

/*
 * Reads a player's score and rank from JSON. The challenge-result form looks inside the nested
 * "player" object, while the snapshot forms read the object they are given as it stands.
 */
package com.wiyun.game.model.entity;

import org.json.JSONObject;

/**
 * A player's standing: score and rank.
 */
public class PlayerStats {
	private int score;
	private int rank;

	/**
	 * The stats are the "player" object, as PlayerInfo's.
	 */
	public static PlayerStats fromChallengeResultJson(JSONObject json) {
		JSONObject player = json.optJSONObject("player");
		// A challenge result with no "player" object yields null rather than stats of zero.
		return player == null ? null : fromJson(player);
	}

	public static PlayerStats fromSnapshotJson(JSONObject json) {
		return fromJson(json);
	}

	public static PlayerStats fromSnapshotEntryJson(JSONObject json) {
		return fromJson(json);
	}

	private static PlayerStats fromJson(JSONObject json) {
		PlayerStats result = new PlayerStats();
		// optInt gives 0 for a missing field, so absent score or rank reads as 0.
		result.score = json.optInt("score");
		result.rank = json.optInt("rank");
		return result;
	}
}

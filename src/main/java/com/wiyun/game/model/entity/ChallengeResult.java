/*
 * Builds a challenge result from one JSON object. The player and stats parts are handed to the
 * PlayerInfo and PlayerStats parsers on that same object, and the remaining scalar fields are read
 * here.
 */
package com.wiyun.game.model.entity;

import org.json.JSONObject;

public class ChallengeResult {
	private PlayerInfo player;
	private PlayerStats stats;
	private int userCount;
	private String username;
	private int result;
	private String avatar;
	
	/**
	 * Returns null as soon as either nested parser returns null, so any non-null result has both
	 * player and stats set. Missing scalar keys become 0 or the empty string through the opt
	 * getters.
	 */
	public static ChallengeResult fromJson(JSONObject json) {
		PlayerInfo player = PlayerInfo.fromChallengeResultJson(json);
		if (player == null) {
			return null;
		}
		PlayerStats stats = PlayerStats.fromChallengeResultJson(json);
		if (stats == null) {
			return null;
		}
		ChallengeResult challenge = new ChallengeResult();
		challenge.setPlayer(player);
		challenge.setStats(stats);
		challenge.setUserCount(json.optInt("user_count"));
		challenge.setUsername(json.optString("username"));
		challenge.setResult(json.optInt("result"));
		challenge.setAvatar(json.optString("avatar"));
		
		
		return challenge;
	}
	
	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public void setPlayer(PlayerInfo player) {
		this.player = player;
	}

	public void setStats(PlayerStats stats) {
		this.stats = stats;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setResult(int result) {
		this.result = result;
	}
	
	
}

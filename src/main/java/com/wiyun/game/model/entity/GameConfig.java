/*
 * Parses the game's configuration JSON into two registration flags plus lists of achievements and
 * leaderboards. Each list is built by handing every JSON object element of its array to the
 * matching fromJson.
 */
package com.wiyun.game.model.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameConfig {
	private boolean hintRegister;
	private boolean registerCancelable;
	
	private List achievements;
	private List leaderboards;

	public static GameConfig fromJson(JSONObject json) {
		GameConfig result = new GameConfig();

		// When the keys are absent, hint_register reads true while register_cancelable reads
		// false.
		result.setHintRegister(json.optBoolean("hint_register", true));
		result.setRegisterCancelable(json.optBoolean("register_cancelable", false));

		// The list is created before the array is checked, so a missing or non-array
		// "achievements" key yields an empty list rather than null.
		List achievements = new ArrayList();
		JSONArray array = json.optJSONArray("achievements");
		if (array != null) {
			for (int i = 0, len = array.length(); i < len; ++i) {
				JSONObject achievement = array.optJSONObject(i);
				// Elements that are not JSON objects, such as numbers or nulls, are skipped, so
				// the list can be shorter than the array.
				if (achievement != null) {
					achievements.add(Achievement.fromJson(achievement));
				}
			}
		}
		result.setAchievements(achievements);

		List leaderboards = new ArrayList();
		// The same local array is reused for the second key. Leaderboards follow the same
		// empty-list and skip rules as achievements.
		array = json.optJSONArray("leaderboards");
		if (array != null) {
			for (int i = 0, len = array.length(); i < len; ++i) {
				JSONObject leaderboard = array.optJSONObject(i);
				if (leaderboard != null) {
					leaderboards.add(Leaderboard.fromJson(leaderboard));
				}
			}
		}
		result.setLeaderboards(leaderboards);

		return result;
	}

	public void setAchievements(List achievements) {
		this.achievements = achievements;
	}
	
	public void setHintRegister(boolean hintRegister) {
		this.hintRegister = hintRegister;
	}
	
	public boolean isHintRegister() {
		return hintRegister;
	}
	
	public void setLeaderboards(List leaderboards) {
		this.leaderboards = leaderboards;
	}

	public void setRegisterCancelable(boolean registerCancelable) {
		this.registerCancelable = registerCancelable;
	}
	
	public boolean isRegisterCancelable() {
		return registerCancelable;
	}
	
	public List getAchievements() {
		return achievements;
	}

	public List getLeaderboards() {
		return leaderboards;
	}
	
	
}

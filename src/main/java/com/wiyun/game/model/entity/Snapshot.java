/*
 * Combines a player's profile and stats, both parsed from the same snapshot JSON, with a list of
 * ProgressEntry items.
 */
package com.wiyun.game.model.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Snapshot {
	private PlayerInfo profile;
	private PlayerStats stats;
	/**
	 * fromJson leaves this list empty; addEntry appends to it.
	 */
	private List entries = new ArrayList();
	
	/**
	 * Returns null if either nested parser does.
	 */
	public static Snapshot fromJson(JSONObject json) {
		PlayerInfo profile = PlayerInfo.fromSnapshotJson(json);
		if (profile == null) {
			return null;
		}
		PlayerStats stats = PlayerStats.fromSnapshotJson(json);
		if (stats == null) {
			return null;
		}
		Snapshot result = new Snapshot();
		result.setProfile(profile);
		result.setStats(stats);
		
		return result;
	}
	
	public void addEntry(ProgressEntry entry) {
		entries.add(entry);
	}

	public void setProfile(PlayerInfo profile) {
		this.profile = profile;
	}

	public void setStats(PlayerStats stats) {
		this.stats = stats;
	}
	
}

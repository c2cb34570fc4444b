/*
 * Pairs one ProgressEntry with the profile and stats of its player, all three parsed from the same
 * JSON object.
 */
package com.wiyun.game.model.entity;

import org.json.JSONObject;

public class SnapshotEntry {
	private PlayerInfo profile;
	private PlayerStats stats;
	private ProgressEntry entry;

	/**
	 * The parsers run in order, and the first null stops the work, so a non-null result has all
	 * three parts. A null profile means the stats and progress parsers are never called.
	 */
	public static SnapshotEntry fromJson(JSONObject json) {
		PlayerInfo profile = PlayerInfo.fromSnapshotEntryJson(json);
		if (profile == null) {
			return null;
		}
		PlayerStats stats = PlayerStats.fromSnapshotEntryJson(json);
		if (stats == null) {
			return null;
		}
		ProgressEntry progress = ProgressEntry.fromJson(json);
		if (progress == null) {
			return null;
		}
		SnapshotEntry result = new SnapshotEntry();
		result.setProfile(profile);
		result.setStats(stats);
		result.setEntry(progress);

		return result;
	}

	public void setProfile(PlayerInfo profile) {
		this.profile = profile;
	}

	public void setStats(PlayerStats stats) {
		this.stats = stats;
	}

	public void setEntry(ProgressEntry entry) {
		this.entry = entry;
	}

}

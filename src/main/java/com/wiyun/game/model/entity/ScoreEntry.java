/*
 * Turns one leaderboard score record from JSON into a ScoreEntry. It is a Score subclass whose
 * setters assign the inherited fields.
 */
package com.wiyun.game.model.entity;

import android.text.TextUtils;

import com.wiyun.game.model.Score;

import org.json.JSONObject;

/**
 * User score entry
 */
public class ScoreEntry extends Score {
	public static ScoreEntry fromJson(JSONObject json) {
		ScoreEntry result = new ScoreEntry();

		String id = json.optString("id");
		String userId = json.optString("user_id");
		// Both id and user_id must be non-empty. If either is missing, the whole entry is null,
		// even when a score is present.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(userId)) {
			result = null;
		} else {
			result.setId(id);
			result.setUserId(userId);
			result.setUsername(json.optString("username"));
			result.setCountry(json.optString("country"));
			result.setScore(json.optInt("score"));
			result.setCreateTime(json.optLong("create_time"));
			result.setAvatar(json.optString("avatar"));
			// Coordinates default to 0.0 when absent, so a player at latitude 0, longitude 0
			// cannot be told apart from one who sent no location.
			result.setLat(json.optDouble("lat", 0));
			result.setLon(json.optDouble("lon", 0));
			// rank and status read 0 when missing, and has_data reads false.
			result.setRank(json.optInt("rank"));
			result.setHasData(json.optBoolean("has_data"));
			result.setStatus(json.optInt("status"));
			// Gender is case-insensitive: "F" or "f" gives true, and anything else, including a
			// missing key, gives false.
			result.setFemale("F".equalsIgnoreCase(json.optString("gender")));
			result.setPlatform(json.optString("platform"));
			result.setExtValue(json.optString("ext_value"));
		}
		return result;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setFemale(boolean female) {
		this.female = female;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setExtValue(String extValue) {
		this.extValue = extValue;
	}
}

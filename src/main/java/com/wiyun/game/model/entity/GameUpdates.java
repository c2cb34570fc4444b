/*
 * Holds game-listing update data read from one flat JSON object: two update timestamps, a friend
 * game count and five icon strings.
 */
package com.wiyun.game.model.entity;

import org.json.JSONObject;

public class GameUpdates {
	/**
	 * Both update times are stored as raw longs exactly as the JSON gives them; no unit conversion
	 * happens here.
	 */
	private long featuredGameUpdateTime;
	private long recommendedGameUpdateTime;
	private int friendGameCount;
	private String featuredGameIcon;
	private String recommendedGameIcon;
	private String friendGameIcon;
	private String popularGameIcon;
	private String developerAppIcon;

	/**
	 * Never returns null, because every key is optional. An empty object yields zero times, a zero
	 * count and empty icon strings.
	 */
	public static final GameUpdates fromJson(JSONObject json) {
		GameUpdates result = new GameUpdates();

		// optLong reads 0 for a missing or non-numeric value, so a time of 0 cannot be told apart
		// from an absent key.
		result.setFeaturedGameUpdateTime(json
				.optLong("featured_game_update_time"));
		result.setRecommendedGameUpdateTime(json
				.optLong("recommended_game_update_time"));
		result.setFriendGameCount(json.optInt("friend_game_count"));
		result.setFeaturedGameIcon(json.optString("featured_game_icon"));
		result.setRecommendedGameIcon(json.optString("recommended_game_icon"));
		result.setFriendGameIcon(json.optString("friend_game_icon"));
		result.setPopularGameIcon(json.optString("popular_game_icon"));
		result.setDeveloperAppIcon(json.optString("developer_app_icon"));

		return result;
	}

	public void setFriendGameCount(int friendGameCount) {
		this.friendGameCount = friendGameCount;
	}

	public void setFeaturedGameUpdateTime(long featuredGameUpdateTime) {
		this.featuredGameUpdateTime = featuredGameUpdateTime;
	}

	public void setFeaturedGameIcon(String featuredGameIcon) {
		this.featuredGameIcon = featuredGameIcon;
	}

	public void setRecommendedGameUpdateTime(long recommendedGameUpdateTime) {
		this.recommendedGameUpdateTime = recommendedGameUpdateTime;
	}

	public void setPopularGameIcon(String popularGameIcon) {
		this.popularGameIcon = popularGameIcon;
	}

	public void setFriendGameIcon(String friendGameIcon) {
		this.friendGameIcon = friendGameIcon;
	}

	public void setRecommendedGameIcon(String recommendedGameIcon) {
		this.recommendedGameIcon = recommendedGameIcon;
	}

	public void setDeveloperAppIcon(String developerAppIcon) {
		this.developerAppIcon = developerAppIcon;
	}

}

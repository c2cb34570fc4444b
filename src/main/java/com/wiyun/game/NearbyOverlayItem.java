package com.wiyun.game;

import com.google.android.maps.GeoPoint;
import com.wiyun.game.model.entity.ScoreEntry;

/**
 * The pin of a nearby user's score on UserMap.
 */
public class NearbyOverlayItem extends AvatarOverlayItem {
	public NearbyOverlayItem(UserMap map, GeoPoint point, String title, ScoreEntry score) {
		super(map, point, title);
	}
}

/*
 * Builds a user's map pin by handing the map, point and title to AvatarOverlayItem's constructor.
 */
package com.wiyun.game;

import com.google.android.maps.GeoPoint;
import com.wiyun.game.model.entity.UserProfile;

/**
 * A user's pin on UserMap.
 */
public class UserOverlayItem extends AvatarOverlayItem {
	public UserOverlayItem(UserMap map, GeoPoint point, String title, UserProfile user) {
		super(map, point, title);
	}
}

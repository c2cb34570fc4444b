package com.wiyun.game;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * A pin drawn as the user's avatar, bottom centre on the point; the key names the avatar image so
 * it can be set when its download arrives.
 */
public class AvatarOverlayItem extends OverlayItem {
	private static final int AVATAR_DP = 40;

	private UserMap map;
	private String avatarKey;

	public AvatarOverlayItem(UserMap map, GeoPoint point, String title) {
		super(point, title, null);
		this.map = map;
	}

	public String getAvatarKey() {
		return avatarKey;
	}

	public void setAvatarKey(String avatarKey) {
		this.avatarKey = avatarKey;
	}

	public void setAvatar(Bitmap avatar) {
		int size = (int) (AVATAR_DP * map.getResources().getDisplayMetrics().density);
		BitmapDrawable marker = new BitmapDrawable(map.getResources(), avatar);
		marker.setBounds(-size / 2, -size, size - size / 2, 0);
		setMarker(marker);
	}
}

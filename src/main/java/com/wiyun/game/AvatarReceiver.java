package com.wiyun.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets an avatar that has arrived on its pin in UserMap.
 */
class AvatarReceiver extends BroadcastReceiver {
	private UserMap map;

	AvatarReceiver(UserMap map) {
		this.map = map;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String key = intent.getStringExtra("key");
		if (key != null) {
			map.updateAvatar(Utils.getCachedImage(null, true, "", key, null), key);
			map.mapView.invalidate();
		}
	}
}

package com.wiyun.game;

import android.view.View;

/**
 * UserMap has the users' pins: hides the progress and redraws the map.
 */
class RefreshOverlaysTask implements Runnable {
	private UserMap map;

	RefreshOverlaysTask(UserMap map) {
		this.map = map;
	}

	public void run() {
		map.progressPanel.setVisibility(View.GONE);
		map.mapView.invalidate();
	}
}

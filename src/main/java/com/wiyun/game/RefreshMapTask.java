package com.wiyun.game;

import android.view.View;

/**
 * UserMap has the nearby scores' pins: hides the progress and redraws the map.
 */
class RefreshMapTask implements Runnable {
	private UserMap map;

	RefreshMapTask(UserMap map) {
		this.map = map;
	}

	public void run() {
		map.progressPanel.setVisibility(View.GONE);
		map.mapView.invalidate();
	}
}

package com.wiyun.game;

import android.view.View;

/**
 * UserMap has the user's pin: shows it, hides the progress and redraws the map.
 */
class ShowUserPinTask implements Runnable {
	private UserMap map;

	ShowUserPinTask(UserMap map) {
		this.map = map;
	}

	public void run() {
		map.overlays.populateItems();
		map.progressPanel.setVisibility(View.GONE);
		map.mapView.invalidate();
	}
}

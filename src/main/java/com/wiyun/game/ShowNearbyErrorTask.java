package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.event.Event;

/**
 * UserMap couldn't load the nearby scores: hides the progress and tells the error.
 */
class ShowNearbyErrorTask implements Runnable {
	private UserMap map;
	private Event event;

	ShowNearbyErrorTask(UserMap map, Event event) {
		this.map = map;
		this.event = event;
	}

	public void run() {
		map.progressPanel.setVisibility(View.GONE);
		Toast.makeText(map, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}

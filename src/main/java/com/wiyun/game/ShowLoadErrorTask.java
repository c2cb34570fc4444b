package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.event.Event;

/**
 * The account list could not be loaded: the server's error shows.
 */
class ShowLoadErrorTask implements Runnable {
	private SwitchAccount activity;
	private Event event;

	ShowLoadErrorTask(SwitchAccount activity, Event event) {
		this.activity = activity;
		this.event = event;
	}

	public void run() {
		activity.progressPanel.setVisibility(View.GONE);
		Toast.makeText(activity, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}

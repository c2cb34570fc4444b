package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.event.Event;

/**
 * A failed log-in after the sign-up: the form is usable again and the server's error shows.
 */
class LoginErrorTask implements Runnable {
	private Login activity;
	private Event event;

	LoginErrorTask(Login activity, Event event) {
		this.activity = activity;
		this.event = event;
	}

	public void run() {
		activity.progressPanel.setVisibility(View.GONE);
		Utils.enableViews(activity.mainPanel);
		Toast.makeText(activity, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}

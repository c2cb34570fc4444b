package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.event.Event;

/**
 * A failed log-in with name or email and password: the form shows again with the server's error.
 */
class ShowLoginFailTask implements Runnable {
	private UseAnotherAccount activity;
	private Event event;

	ShowLoginFailTask(UseAnotherAccount activity, Event event) {
		this.activity = activity;
		this.event = event;
	}

	public void run() {
		activity.progressPanel.setVisibility(View.GONE);
		Toast.makeText(activity, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}

package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.event.Event;

/**
 * A failed log-in as a listed account: the list shows again with the server's error.
 */
class ShowLoginErrorTask implements Runnable {
	private SwitchAccount activity;
	private Event event;

	ShowLoginErrorTask(SwitchAccount activity, Event event) {
		this.activity = activity;
		this.event = event;
	}

	public void run() {
		activity.progressPanel.setVisibility(View.GONE);
		Toast.makeText(activity, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}

package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.event.Event;

/**
 * A failed binding: the form shows again with the server's error.
 */
class ShowBindErrorTask implements Runnable {
	private UseAnotherAccount activity;
	private Event event;

	ShowBindErrorTask(UseAnotherAccount activity, Event event) {
		this.activity = activity;
		this.event = event;
	}

	public void run() {
		activity.progressPanel.setVisibility(View.GONE);
		Toast.makeText(activity, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}

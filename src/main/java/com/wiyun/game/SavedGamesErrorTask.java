package com.wiyun.game;

import android.view.View;
import android.widget.Toast;

import com.wiyun.game.event.Event;

/**
 * The saved games couldn't be loaded: LoadGameDialog tells the error and takes input again.
 */
class SavedGamesErrorTask implements Runnable {
	private LoadGameDialog dialog;
	private Event event;

	SavedGamesErrorTask(LoadGameDialog dialog, Event event) {
		this.dialog = dialog;
		this.event = event;
	}

	public void run() {
		dialog.loadingPanel.setVisibility(View.GONE);
		Utils.enableViews(dialog.mainPanel);
		Toast.makeText(dialog, (String) event.data, Toast.LENGTH_SHORT).show();
	}
}

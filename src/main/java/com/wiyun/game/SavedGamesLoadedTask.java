package com.wiyun.game;

import android.view.View;

/**
 * A page of saved games has arrived: LoadGameDialog shows it and takes input again.
 */
class SavedGamesLoadedTask implements Runnable {
	private LoadGameDialog dialog;

	SavedGamesLoadedTask(LoadGameDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.loadingPanel.setVisibility(View.GONE);
		Utils.enableViews(dialog.mainPanel);
		dialog.refreshList();
	}
}

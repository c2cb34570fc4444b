package com.wiyun.game;

import android.view.View;

/**
 * A saved game was deleted: LoadGameDialog shows the list without it and takes input again.
 */
class SavedGameDeletedTask implements Runnable {
	private LoadGameDialog dialog;

	SavedGameDeletedTask(LoadGameDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		dialog.loadingPanel.setVisibility(View.GONE);
		Utils.enableViews(dialog.mainPanel);
		dialog.refreshList();
	}
}

package com.wiyun.game;

import android.view.View;

/**
 * The accounts have loaded: the list shows them.
 */
class RefreshAccountListTask implements Runnable {
	private SwitchAccount activity;

	RefreshAccountListTask(SwitchAccount activity) {
		this.activity = activity;
	}

	public void run() {
		activity.progressPanel.setVisibility(View.GONE);
		activity.adapter.notifyDataSetChanged();
	}
}

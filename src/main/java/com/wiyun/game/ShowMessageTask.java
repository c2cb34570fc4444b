package com.wiyun.game;

import android.view.View;
import android.widget.TextView;

/**
 * The server answered the account list with a message instead (no account is bound to this
 * device): the empty list shows it.
 */
class ShowMessageTask implements Runnable {
	private SwitchAccount activity;
	private String message;

	ShowMessageTask(SwitchAccount activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		activity.progressPanel.setVisibility(View.GONE);
		((TextView) activity.getListView().getEmptyView()).setText(message);
	}
}

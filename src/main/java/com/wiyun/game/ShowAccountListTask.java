package com.wiyun.game;

import android.content.Intent;

/**
 * A listed account has signed in and its profile is loaded: the sign-in ends, through
 * AccountRetrieval when binding is asked for and the account is unbound, and the list closes.
 */
class ShowAccountListTask implements Runnable {
	private SwitchAccount activity;

	ShowAccountListTask(SwitchAccount activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.promptBinding && !WiGame.getCurrentUser().isBound()) {
			Intent intent = new Intent(activity, AccountRetrieval.class);
			intent.putExtra("process_pending", true);
			activity.startActivity(intent);
		} else {
			WiGame.finishLogin();
		}
		activity.finish();
	}
}

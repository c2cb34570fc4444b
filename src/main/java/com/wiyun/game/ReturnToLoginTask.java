package com.wiyun.game;

/**
 * Goes back to the screen this one was opened from, and closes this one.
 */
class ReturnToLoginTask implements Runnable {
	private UseAnotherAccount activity;

	ReturnToLoginTask(UseAnotherAccount activity) {
		this.activity = activity;
	}

	public void run() {
		activity.returnToPrevious();
		activity.finish();
	}
}

package com.wiyun.game;

import com.wiyun.game.event.Event;

/**
 * A failed log-in as a listed account: the list shows again with the server's error.
 */
class ShowLoginErrorTask extends ShowLoadErrorTask {
	ShowLoginErrorTask(SwitchAccount activity, Event event) {
		super(activity, event);
	}
}

package com.wiyun.game;

import com.wiyun.game.event.Event;

/**
 * A failed binding: the form shows again with the server's error.
 */
class ShowBindErrorTask extends ShowLoginFailTask {
	ShowBindErrorTask(UseAnotherAccount activity, Event event) {
		super(activity, event);
	}
}

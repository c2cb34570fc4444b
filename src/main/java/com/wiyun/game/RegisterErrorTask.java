package com.wiyun.game;

import com.wiyun.game.event.Event;

/**
 * A failed sign-up: the form is usable again and the server's error shows.
 */
class RegisterErrorTask extends LoginErrorTask {
	RegisterErrorTask(Login activity, Event event) {
		super(activity, event);
	}
}

package com.wiyun.game;

import com.wiyun.game.event.Event;

/**
 * UserMap couldn't load the user: hides the progress and tells the error.
 */
class ShowUserErrorTask extends ShowNearbyErrorTask {
	ShowUserErrorTask(UserMap map, Event event) {
		super(map, event);
	}
}

package com.wiyun.game;

import com.wiyun.game.event.Event;

/**
 * UserMap couldn't load the users: hides the progress and tells the error.
 */
class ShowOverlayErrorTask extends ShowNearbyErrorTask {
	ShowOverlayErrorTask(UserMap map, Event event) {
		super(map, event);
	}
}

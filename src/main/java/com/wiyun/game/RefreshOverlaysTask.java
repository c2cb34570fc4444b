package com.wiyun.game;

/**
 * UserMap has the users' pins: hides the progress and redraws the map.
 */
class RefreshOverlaysTask extends RefreshMapTask {
	RefreshOverlaysTask(UserMap map) {
		super(map);
	}
}

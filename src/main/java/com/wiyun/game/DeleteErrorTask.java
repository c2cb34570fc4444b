package com.wiyun.game;

import com.wiyun.game.event.Event;

/**
 * The saved game couldn't be deleted: LoadGameDialog tells the error and takes input again.
 */
class DeleteErrorTask extends SavedGamesErrorTask {
	DeleteErrorTask(LoadGameDialog dialog, Event event) {
		super(dialog, event);
	}
}

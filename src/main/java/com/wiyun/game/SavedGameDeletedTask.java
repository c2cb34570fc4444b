package com.wiyun.game;

/**
 * A saved game was deleted: LoadGameDialog shows the list without it and takes input again.
 */
class SavedGameDeletedTask extends SavedGamesLoadedTask {
	SavedGameDeletedTask(LoadGameDialog dialog) {
		super(dialog);
	}
}

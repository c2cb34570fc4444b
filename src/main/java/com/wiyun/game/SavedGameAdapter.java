/*
 * Turns LoadGameDialog's savedGames into rows. It reads the list on every call, so after changing
 * it the dialog only notifies. LoadGameDialog.bindSlotView builds or rebinds each row.
 */
package com.wiyun.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wiyun.game.model.SavedGame;

/**
 * The rows of LoadGameDialog: one per saved game loaded so far.
 */
class SavedGameAdapter extends BaseAdapter {
	private LoadGameDialog dialog;

	SavedGameAdapter(LoadGameDialog dialog) {
		this.dialog = dialog;
	}

	public int getCount() {
		return dialog.savedGames.size();
	}

	public Object getItem(int position) {
		return dialog.savedGames.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed on for bindSlotView to reuse.
		return LoadGameDialog.bindSlotView(dialog, convertView, (SavedGame) getItem(position));
	}
}

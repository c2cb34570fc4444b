package com.wiyun.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * For LoadGameDialog: a screenshot that arrived is shown; a saved game that DownloadBlob has
 * loaded (and handed on in its broadcast) closes the dialog.
 */
class SavedGameReceiver extends BroadcastReceiver {
	private LoadGameDialog dialog;

	SavedGameReceiver(LoadGameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.wiyun.game.BLOB_DOWNLOADED".equals(intent.getAction())) {
			dialog.finish();
		} else {
			dialog.refreshList();
		}
	}
}

/*
 * Relays download and settings broadcasts to an OfferList screen: progress, start, failure and
 * success are handed to runOnUiThread as small runnables, while reload and title updates touch the
 * list's views directly in onReceive.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class OfferListReceiver extends BroadcastReceiver {
    
    OfferListReceiver(OfferList offerList) {
        super();
        this.list = offerList;
    }
    
    final OfferList list;
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Actions other than the six checked below are ignored.
        String act = intent.getAction();
        if ("com.wiyun.offer.ACTION_DOWNLOAD_PROGRESS".equals(act)) {
            // Missing extras default to 0 downloaded bytes and a total size of 100.
            int cur = intent.getIntExtra("downloaded_bytes", 0);
            list.runOnUiThread(new ProgressUpdater(this, cur));
        }
        else if ("com.wiyun.offer.ACTION_DOWNLOAD_START".equals(act)) {
            int size = intent.getIntExtra("total_size", 100);
            list.runOnUiThread(new ProgressMaxUpdater(this, size));
        }
        else if ("com.wiyun.offer.ACTION_DOWNLOAD_FAILED".equals(act)) {
            list.runOnUiThread(new OfferListHideProgress(this));
        }
        else if ("com.wiyun.offer.ACTION_DOWNLOAD_SUCCESS".equals(act)) {
            // On success the progress is hidden and the list closed, while a failure only hides
            // the progress.
            list.runOnUiThread(new OfferListHideProgressAndClose(this));
        }
        else if ("com.wiyun.offer.ACTION_RELOAD".equals(act)) {
            list.webView.stopLoading();
            list.webView.reload();
        }
        else if ("com.wiyun.offer.ACTION_SETTINGS_GOT".equals(act)) {
            list.titleView.setText(WiOffer.getTitle());
        }
    }
}

/*
 * Runnable that moves the receiver's list progress dialog to the downloaded amount and skips the
 * update while the dialog is null. ProgressMaxUpdater sets the matching maximum.
 */
package com.wiyun.offer;

final class ProgressUpdater implements Runnable {
    private final OfferListReceiver receiver;
    private final int downloaded;

    ProgressUpdater(OfferListReceiver receiver, int downloaded) {
        this.receiver = receiver;
        this.downloaded = downloaded;
    }

    @Override
    public final void run() {
        if (receiver.list.progressDialog != null) {
            receiver.list.progressDialog.setProgress(downloaded);
        }
    }
}

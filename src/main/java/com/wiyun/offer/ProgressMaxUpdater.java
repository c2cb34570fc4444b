/*
 * Runnable that sets the maximum of the receiver's list progress dialog to totalSize. It does
 * nothing while that dialog is null.
 */
package com.wiyun.offer;

final class ProgressMaxUpdater implements Runnable {
    private final OfferListReceiver receiver;
    private final int totalSize;

    ProgressMaxUpdater(OfferListReceiver receiver, int totalSize) {
        this.receiver = receiver;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {
        if (receiver.list.progressDialog != null) {
            receiver.list.progressDialog.setMax(totalSize);
        }
    }
}

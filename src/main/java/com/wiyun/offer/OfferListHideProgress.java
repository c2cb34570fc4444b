/*
 * Dismisses the offer wall's progress dialog, if there is one, and clears the field so that a
 * repeated run finds nothing to dismiss.
 */
package com.wiyun.offer;

final class OfferListHideProgress implements Runnable {
    private final OfferListReceiver receiver;

    OfferListHideProgress(OfferListReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        if (receiver.list.progressDialog != null) {
            receiver.list.progressDialog.dismiss();
            receiver.list.progressDialog = null;
        }
    }
}

package com.wiyun.offer;

/**
 * Download done: hides the progress, and closes the list when WiOffer is set to.
 */
final class OfferListHideProgressAndClose implements Runnable {
    private final OfferListReceiver receiver;

    OfferListHideProgressAndClose(OfferListReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        if (receiver.list.progressDialog != null) {
            receiver.list.progressDialog.dismiss();
            receiver.list.progressDialog = null;
        }
        if (WiOffer.shouldCloseWhenDownloaded()) {
            receiver.list.finish();
        }
    }
}

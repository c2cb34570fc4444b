/*
 * Dialog button handler that opens this dialog's offer through the notifier's offer list, ignoring
 * which button was pressed and passing an empty second argument.
 */
package com.wiyun.offer;

import android.content.DialogInterface;

final class OfferClickListener implements DialogInterface.OnClickListener {
    private final String offerId;
    private ConfirmDialogNotifier owner;

    OfferClickListener(ConfirmDialogNotifier notifier, String offerId) {
        owner = notifier;
        this.offerId = offerId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.offerList.startOfferIntent(offerId, "");
    }
}

/*
 * Shows a dialog that names the offer, its bonus and the coin name. OK hands the offer's id to an
 * OfferClickListener, and Cancel only closes the dialog.
 */
package com.wiyun.offer;

import android.app.AlertDialog;

import com.wiyun.offer.data.Offer;

/**
 * Asks the user to confirm an offer; yes starts it.
 */
final class ConfirmDialogNotifier implements Runnable {
    final OfferList offerList;
    private final Offer offer;

    ConfirmDialogNotifier(OfferList offerList, Offer offer) {
        this.offerList = offerList;
        this.offer = offer;
    }

    @Override
    public final void run() {
        // The OfferList activity is the dialog's context, so run must be called on its UI thread,
        // as confirmOffer does.
        new AlertDialog.Builder(offerList)
                .setTitle(offer.getName())
                .setMessage(String.format(StringResources.getLocalized("confirm_download"),
                        offer.getBonus(), WiOffer.getCoinName()))
                .setPositiveButton(StringResources.getLocalized("ok"), new OfferClickListener(this, offer.getOid()))
                .setNegativeButton(StringResources.getLocalized("cancel"), null)
                .show();
    }
}

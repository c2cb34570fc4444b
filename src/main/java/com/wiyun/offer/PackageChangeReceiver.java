/*
 * Reacts to package broadcasts by matching the package to a stored offer and reporting an install
 * or launch event through ApiClient.checkOffer. Status 1 offers are put in WiOffer.offers and
 * advance to pending status 3 or 2, while status 5 offers are re-reported only when their complete
 * event is 0 or less.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.wiyun.offer.data.Offer;
import com.wiyun.offer.data.OfferDatabase;

final class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

        boolean isUpgrading = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // Broadcasts flagged as replacing, as in an upgrade, are skipped.
        if (isUpgrading) {
            return;
        }
        Uri data = intent.getData();
        // A URI such as package:com.example yields com.example.
        String pkgName = data.getSchemeSpecificPart();
        final Offer offer = OfferDatabase.getOfferByPackage(pkgName);
        if (offer != null) {
            boolean triggered = false;
            // Statuses other than 1 and 5 are ignored.
            switch (offer.getStatus()) {
                case 1:
                    WiOffer.offers.put(offer.getOid(), offer);
                    if (offer.getCompleteEvent() > 1) {
                        try {
                            WiOffer.launchPackage(pkgName);
                            // Set right after the launch call, so a failure in the status update
                            // or the launch report still skips the install report below.
                            triggered = true;

                            OfferDatabase.setStatusPending(offer.getOid(), 3);
                            ApiClient.checkOffer(offer.getOid(), "launch");
                        }
                        catch (Exception e) {
                            // launch failed, the install event is reported below
                        }
                    }

                    if (!triggered) {
                        OfferDatabase.setStatusPending(offer.getOid(), 2);
                        ApiClient.checkOffer(offer.getOid(), "install");
                    }
                    break;
                case 5:
                    if (offer.getCompleteEvent() <= 0) {
                        WiOffer.offers.put(offer.getOid(), offer);
                        ApiClient.checkOffer(offer.getOid(), "install");
                    }
                    break;
            }
        }
    }
}

/*
 * Rewards a completed offer. The callback toasts the amount, adds it to Setting.RMBGolds and saves
 * settings at once, so the gold is stored even if the game ends right after.
 */
package com.selvilio.BandP;

import android.widget.Toast;

import com.selvilio.ui.game.Setting;
import com.wiyun.offer.WiOfferClient;

final class OfferCompletedClient extends WiOfferClient {
    private BandP activity;

    OfferCompletedClient(BandP act) {
        activity = act;
    }

    @Override
    public final void wyOfferCompleted(String offerId, String offerName, int amount) {
        Toast.makeText(activity,
                String.format("恭喜您在《北极熊大战企鹅》中获得 %d 金币!", amount),
                Toast.LENGTH_LONG).show();
        Setting.RMBGolds += amount;
        Setting.save();
    }

}

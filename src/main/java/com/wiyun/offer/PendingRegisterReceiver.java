package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives CHECK_PENDING_REGISTER, sent when another app reported an offer completed.
 */
final class PendingRegisterReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        WiOffer.checkPendingRegistrations();
    }
}

/*
 * Turns the activity's ad layout visible or invisible in response to show or hide messages. Code
 * on other threads can therefore change the ad through BandP.showAd and hideAd.
 */
package com.selvilio.BandP;

import android.os.Handler;
import android.os.Message;
import android.view.View;

//显示或隐藏广告
final class AdVisibilityHandler extends Handler {
    private BandP activity;

    AdVisibilityHandler(BandP act) {
        activity = act;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == BandP.MSG_SHOW_AD) {
            activity.adLayout.setVisibility(View.VISIBLE);
        } else if (msg.what == BandP.MSG_HIDE_AD) {
            activity.adLayout.setVisibility(View.INVISIBLE);
        }
    }

}

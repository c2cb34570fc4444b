/*
 * Runs on the given Looper and passes every message it receives to the static
 * WiOffer.handleMessage.
 */
package com.wiyun.offer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MessageHandler extends Handler {

    MessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        WiOffer.handleMessage(msg);
    }
}

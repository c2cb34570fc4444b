package com.mt.airad;

import android.os.Handler;
import android.os.Message;

/**
 * Gets fetchAd's states: 1 an answer came, 2 no ad to show. With no ad the shown one slides away.
 */
final class MessageHandler extends Handler {

    private AdController controller;
    
    MessageHandler(AdController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        
        if (msg.what == 2) {
            AdLayout layout = controller.getAdLayout();
            if (layout != null) {
                layout.hideAd();
            }
        }
    }
}

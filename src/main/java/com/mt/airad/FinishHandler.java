package com.mt.airad;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

/**
 * Gets the banner view at the end of each check. A view that came with the message is shown in
 * the current layout; with none, the ad on show stays.
 */
final class FinishHandler extends Handler {

    private AdController controller;
    
    FinishHandler(AdController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        
        if (msg.obj != null) {
            AdController.showInLayout(controller, (WebView) msg.obj);
        }
    }
}

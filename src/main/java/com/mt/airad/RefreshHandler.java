package com.mt.airad;

import android.os.Handler;
import android.os.Message;

/**
 * Puts freshly loaded banner images into the current layout, which then shows its banner.
 */
final class RefreshHandler extends Handler {

    private AdController controller;
    
    RefreshHandler(AdController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        
        AdLayout layout = controller.getAdLayout();
        if (layout != null) {
            layout.refresh();
            controller.notifyBannerShow(AdConfig.appId);
        }
    }
}

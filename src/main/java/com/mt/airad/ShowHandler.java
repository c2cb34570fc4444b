package com.mt.airad;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

/**
 * Takes the ad that fetchAd chose and loads its page on the UI thread.
 */
final class ShowHandler extends Handler {

    private AdController controller;
    
    ShowHandler(AdController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        
        controller.adLoader.fetch((HashMap) msg.obj);
    }
}

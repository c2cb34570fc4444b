package com.mt.airad;

import java.util.TimerTask;

/**
 * Tells the ad server the SDK is running.
 */
final class HeartbeatTask extends TimerTask {

    private AdController controller;
    
    HeartbeatTask(AdController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        controller.requester.sendHeartbeat();
    }
}

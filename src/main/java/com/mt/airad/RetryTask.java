package com.mt.airad;

import java.util.TimerTask;

/**
 * Fetches the next ad a moment after a check.
 */
final class RetryTask extends TimerTask {

    private AdController controller;
    
    RetryTask(AdController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        AdController.fetchAd(controller);
    }
}

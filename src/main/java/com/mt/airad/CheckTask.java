/*
 * Timer task whose every run hands its controller to AdController.checkBanner for one banner
 * check.
 */
package com.mt.airad;

import java.util.TimerTask;

/**
 * The periodic banner check.
 */
final class CheckTask extends TimerTask {

    private AdController controller;
    
    CheckTask(AdController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        AdController.checkBanner(controller);
    }
}

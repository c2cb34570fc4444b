/*
 * Timer task that, when it runs, sends one event name and value through the controller's
 * requester; both are fixed at construction.
 */
package com.mt.airad;

import java.util.TimerTask;

/**
 * Sends one event to the ad server.
 */
final class SendEventTask extends TimerTask {

    private AdController controller;
    private String event;
    private String eventValue;
    
    SendEventTask(AdController controller, String event, String eventValue) {
        this.controller = controller;
        this.event = event;
        this.eventValue = eventValue;
    }
    
    @Override
    public final void run() {
        controller.requester.sendEvent(event, eventValue);
    }
}

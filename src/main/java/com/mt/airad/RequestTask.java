/*
 * Timer task that loads the config once per run through AdController.loadConfig, passing the
 * refresh flag fixed when the task was built.
 */
package com.mt.airad;

import java.util.TimerTask;

/**
 * Loads the config on the controller's request thread.
 */
final class RequestTask extends TimerTask {

    private AdController controller;
    private boolean refresh;
    
    RequestTask(AdController controller, boolean refresh) {
        this.controller = controller;
        this.refresh = refresh;
    }
    
    @Override
    public final void run() {
        AdController.loadConfig(controller, refresh);
    }
}

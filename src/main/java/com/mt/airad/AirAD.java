package com.mt.airad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The library's public entry: the ad view an app puts in its layout. Each AirAD joins AdConfig's
 * list of current ads, and the first one creates the AdController that fills every AdLayout.
 */
public class AirAD extends FrameLayout {

    Activity activity;
    AdLayout adLayout;
    AdController controller;
    
    public AirAD(Context context) {
        this(context, null);
    }
    
    public AirAD(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        this.activity = (Activity) context;
        adLayout = new AdLayout(activity);
        addView(adLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        
        // The controller reads the current ad as soon as it is created, and its handlers belong
        // to the thread that creates it.
        AdConfig.getInstance().addCurrentAd(this);
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                controller = AdController.create(AirAD.this);
            }
        });
    }
    
    /**
     * The id the ad server knows the app by. It is needed before the first AirAD is created.
     */
    public static void setAppId(String appId) {
        AdConfig.appId = appId;
    }
    
    /**
     * The controller resumes only once its config is in, since resume() starts the checks that
     * loadConfig starts itself.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && controller != null && controller.config.running) {
            controller.resume();
        }
    }
}

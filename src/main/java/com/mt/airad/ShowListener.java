package com.mt.airad;

import android.view.animation.Animation;
import android.webkit.WebView;

import java.util.HashMap;

/**
 * bringToFront marks the view as the layout's new front ad: its show is reported once its show
 * animation ends.
 */
final class ShowListener implements Animation.AnimationListener {

    private boolean bringToFront;
    private WebView view;
    
    ShowListener(AdAnimator animator, boolean bringToFront, WebView view) {
        
        this.bringToFront = bringToFront;
        this.view = view;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
    }
    
    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public final void onAnimationEnd(Animation animation) {
        
        AdController controller = AdController.getInstance();
        if (bringToFront && controller != null && view.getTag() != null) {
            controller.notifyAdShow((String) ((HashMap) view.getTag()).get("ID"));
        }
    }
}

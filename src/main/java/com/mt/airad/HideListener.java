package com.mt.airad;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.util.HashMap;

/**
 * When a hidden ad's animation ends, its view leaves the layout, so the layout keeps at most the
 * four children AdAnimator handles, and the end of the ad's show is reported.
 */
final class HideListener implements Animation.AnimationListener {

    private View view;
    
    HideListener(AdAnimator animator, boolean[] forceRemove, View view) {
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
        
        // Posted, since the layout is still drawing its children when the animation ends.
        final ViewGroup layout = (ViewGroup) view.getParent();
        if (layout != null) {
            layout.post(new Runnable() {
                
                @Override
                public void run() {
                    layout.removeView(view);
                }
            });
        }
        
        AdController controller = AdController.getInstance();
        if (controller != null && view.getTag() != null) {
            controller.notifyAdShowFinished((String) ((HashMap) view.getTag()).get("ID"));
        }
    }
}

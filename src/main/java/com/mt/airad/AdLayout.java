package com.mt.airad;

import android.app.Activity;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * The ad area inside an AirAD. Its first child is the banner image and its last the ad corner
 * mark; the ad web views go between them, so AdAnimator finds the shown ad at child 1 and an
 * incoming one at child 2.
 */
final class AdLayout extends FrameLayout {

    private Activity activity;
    private AdAnimator animator;
    private ImageView banner;
    private ImageView corner;
    
    AdLayout(Activity activity) {
        
        super(activity);
        this.activity = activity;
        animator = new AdAnimator(activity);
        
        banner = new ImageView(activity);
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        corner = new ImageView(activity);
        addView(corner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        refresh();
    }
    
    /**
     * Inserts the ad's view before the corner mark, unless it is there already, and switches to
     * it. A click on the view opens the ad's link.
     */
    final void showAd(WebView view, HashMap ad) {
        
        if (view.getParent() == null) {
            addView(view, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        view.setOnClickListener(new MultiAdClickListener(new MultiAD(activity, (String) ad.get("LK"))));
        animator.switchAd(this, true);
    }
    
    // Slides the shown ad away
    final void hideAd() {
        animator.animateAdLayout(this);
    }
    
    // Takes up the banner images after they have been loaded
    final void refresh() {
        
        banner.setImageBitmap(AdConfig.bannerFg);
        corner.setImageBitmap(AdConfig.adCorner);
    }
}

/*
 * Stand-in for the ad mediation layout (outside code, not served by a registry; ad services are
 * not rebuilt here). It is a plain banner area that says where the ads would show.
 */
package com.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdViewLayout extends FrameLayout {

    public AdViewLayout(Activity context, String key) {
        super(context);
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(40, 40, 120));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}

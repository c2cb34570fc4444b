/*
 * Stand-in for the old analytics and online-configuration client (outside code, not served by a
 * registry). It keeps nothing and sends nothing; getConfigParams answers "" for a key it doesn't
 * hold, so the game's saved settings stay in force.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {
    public static void onError(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}

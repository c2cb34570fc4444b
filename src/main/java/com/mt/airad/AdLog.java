/*
 * Writes the SDK's lines to Android's log under one tag, with fixed texts for start, retry, stop
 * and no-ad.
 */
package com.mt.airad;

import android.util.Log;

/**
 * The SDK's log lines, all under the tag "AirAD".
 */
final class AdLog {

    private static final String TAG = "AirAD";
    
    static void init() {
        // Prints null as the app id when setAppId has not run before this call.
        info("AirAD started for app " + AdConfig.appId);
    }
    
    static void info(String message) {
        Log.i(TAG, message);
    }
    
    static void error(String message) {
        Log.e(TAG, message);
    }
    
    static void logRetry() {
        info("No answer from the ad server, retrying");
    }
    
    static void logStop() {
        info("AirAD stopped");
    }
    
    static void logNoAd() {
        info("No ad to show");
    }
}

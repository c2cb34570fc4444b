/*
 * Keeps one shared wrapper over the "airad" SharedPreferences file. It is built on the first
 * getInstance call from that context's application context, so later calls reuse it whatever
 * context they pass.
 */
package com.mt.airad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the SDK's SharedPreferences. Integers are stored as ints, anything else as its
 * string.
 */
final class AdPrefs {

    private static AdPrefs instance = null;
    
    private SharedPreferences preferences;
    
    private AdPrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("airad", Context.MODE_PRIVATE);
    }
    
    static synchronized AdPrefs getInstance(Context context) {
        
        if (instance == null) {
            instance = new AdPrefs(context);
        }
        return instance;
    }
    
    final void put(String key, Object value) {
        
        SharedPreferences.Editor editor = preferences.edit();
        // Only an Integer is stored as an int; a Long such as 5L is stored as the text "5", so
        // getInt reads back only values put as Integer.
        if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }
    
    // 0 when the key is absent
    final int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}

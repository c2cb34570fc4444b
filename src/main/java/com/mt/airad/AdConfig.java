package com.mt.airad;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton holding the settings and shared state: the app id, the four banner bitmaps, the ad
 * server's address, the list of current ads (the newest AirAD last, and current) and the queue
 * of ads still to show. Intervals are in milliseconds.
 */
final class AdConfig {

    private static AdConfig instance = null;
    
    static String appId = null;
    static Bitmap closeBitmap = null;
    static Bitmap bannerBg = null;
    static Bitmap bannerFg = null;
    static Bitmap adCorner = null;
    
    boolean running = false;
    int retryInterval = 30000;
    int refreshInterval = 30000;
    String host = defaultHost();
    String[] imageNames = new String[] {"close", "banner_bg", "banner_fg", "ad_conner"};
    // Relative to the SD card, ending in '/' because the image names are appended to it.
    String imageDir = "airad/images/";
    
    private LinkedList currentAds = new LinkedList();
    private LinkedList adQueue = new LinkedList();
    
    private AdConfig() {
    }
    
    static synchronized AdConfig getInstance() {
        
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }
    
    // The server's base address until an answer's HN replaces it
    private static String defaultHost() {
        return "http://" + System.getProperty("host.airad.mt.com", "airad.mt.com") + "/airad";
    }
    
    final synchronized void addCurrentAd(AirAD ad) {
        currentAds.add(ad);
    }
    
    final synchronized AirAD getCurrentAd() {
        
        if (currentAds.isEmpty()) {
            return null;
        }
        return (AirAD) currentAds.getLast();
    }
    
    final synchronized void removeCurrentAd() {
        
        if (!currentAds.isEmpty()) {
            currentAds.removeLast();
        }
    }
    
    /**
     * The list replaces the queue. Each entry is one ad's map, as AdRequester reads it from IDL.
     */
    final synchronized void setAdIds(List ads) {
        
        adQueue.clear();
        adQueue.addAll(ads);
    }
    
    final synchronized HashMap nextAd() {
        return (HashMap) adQueue.poll();
    }
    
    /**
     * Drops the current ads and the queue and goes back to the default server.
     */
    final synchronized void clear() {
        
        currentAds.clear();
        adQueue.clear();
        host = defaultHost();
    }
}

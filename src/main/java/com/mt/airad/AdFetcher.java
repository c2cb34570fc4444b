package com.mt.airad;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * Loads an ad's page from the ad server into the next pooled web view. The view keeps the ad's
 * map as its tag, and its AdWebViewClient shows it once the page has finished.
 */
final class AdFetcher {

    private AirAD airAd;
    
    AdFetcher(AirAD airAd) {
        this.airAd = airAd;
    }
    
    final void fetch(HashMap ad) {
        
        AdController controller = airAd.controller;
        WebView view = AdController.obtainWebView(controller);
        view.setTag(ad);
        view.loadUrl(controller.config.host + "/ad?id=" + ad.get("ID"));
    }
}

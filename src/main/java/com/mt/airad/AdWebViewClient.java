package com.mt.airad;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows an ad's view once its page has finished, and opens a link the user follows in the page
 * in the browser.
 */
final class AdWebViewClient extends WebViewClient {

    private AdController controller;
    private WebView view;
    
    AdWebViewClient(AdController controller, WebView view) {
        
        this.controller = controller;
        this.view = view;
    }
    
    @Override
    public final void onPageFinished(WebView webView, String url) {
        AdController.showInLayout(controller, view);
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        
        new MultiAD(view.getContext(), url).handleClick();
        return true;
    }
}

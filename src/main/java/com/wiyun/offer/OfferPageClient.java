package com.wiyun.offer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page asks for the offers when it has loaded; its "wioffer:" links name an offer id.
 */
final class OfferPageClient extends WebViewClient {
    private final OfferList offerList;

    OfferPageClient(OfferList offerList) {
        this.offerList = offerList;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (OfferList.PAGE_URL.equals(url)) {
            ApiClient.fetchOffers("", "");
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("wioffer:")) {
            offerList.confirmOffer(url.substring("wioffer:".length()));
            return true;
        }
        return false;
    }
}

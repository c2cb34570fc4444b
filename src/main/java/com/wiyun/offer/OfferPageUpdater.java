/*
 * Runs the page script showOffers(offersJson) by loading a javascript: URL into the offer list's
 * web view. The JSON is inserted as raw script text.
 */
package com.wiyun.offer;

/**
 * Hands the offers to the page's showOffers.
 */
final class OfferPageUpdater implements Runnable {
    private final OfferList offerList;
    private final String offersJson;

    OfferPageUpdater(OfferList offerList, String offersJson) {
        this.offerList = offerList;
        this.offersJson = offersJson;
    }

    @Override
    public final void run() {
        offerList.webView.loadUrl("javascript:showOffers(" + offersJson + ")");
    }
}

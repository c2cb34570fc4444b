/*
 * Stand-in for the Maps add-on's OverlayItem (com.google.android.maps): a point with a title, a
 * snippet and an optional marker of its own.
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;
    protected Drawable mMarker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
    }

    /** The item's own marker, or null for the overlay's default. */
    public Drawable getMarker(int stateBitset) {
        return mMarker;
    }
}

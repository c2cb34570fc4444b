/*
 * Stand-in for the Maps add-on's ItemizedOverlay (com.google.android.maps): draws the items that
 * populate() took from createItem(), each with its own marker or the default one, bottom centre on
 * the item's point.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private List<Item> populated = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        List<Item> items = new ArrayList<Item>();
        for (int i = 0, n = size(); i < n; i++) {
            items.add(createItem(i));
        }
        populated = items;
    }

    public final Item getItem(int position) {
        return populated.get(position);
    }

    protected static Drawable boundCenterBottom(Drawable marker) {
        int w = marker.getIntrinsicWidth(), h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h, w - w / 2, 0);
        return marker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass draws nothing in this stub, unlike the Maps add-on, whose
        // ItemizedOverlay draws each marker's shadow in that pass.
        if (shadow) {
            return;
        }
        Point at = new Point();
        for (Item item : populated) {
            Drawable marker = item.getMarker(0) != null ? item.getMarker(0) : defaultMarker;
            if (marker == null) {
                continue;
            }
            mapView.toPixels(item.getPoint(), at);
            canvas.save();
            canvas.translate(at.x, at.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }
}

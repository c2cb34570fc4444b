/*
 * Stand-in for the Maps add-on's MapView (com.google.android.maps; the Maps service isn't reached
 * here): a plain ground, and its overlays drawn on top at their points
 * (plain equirectangular projection around the centre: 256 * 2^zoom pixels for 360 degrees).
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public int getMaxZoomLevel() {
        return 19;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    void toPixels(GeoPoint point, Point out) {
        double scale = 256 * Math.pow(2, zoom) / 360E6;
        out.x = getWidth() / 2 + (int) ((point.getLongitudeE6() - center.getLongitudeE6()) * scale);
        out.y = getHeight() / 2 - (int) ((point.getLatitudeE6() - center.getLatitudeE6()) * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(200, 225, 195));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }
}

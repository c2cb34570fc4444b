/*
 * Stand-in for the Maps add-on's MapController (com.google.android.maps): moves and zooms its
 * MapView at once (no animation), shown at its next redraw.
 */
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(zoomLevel, mapView.getMaxZoomLevel()));
        return mapView.zoom;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}

/*
 * Stores every location fix in DeviceInfo and stops updates once a fix is accurate enough; the
 * provider callbacks do nothing.
 */
package com.wiyun.offer;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {

    @Override
    public final void onLocationChanged(Location location) {
        DeviceInfo.setLocation(location);
        
        // A fix within 1000 m unregisters this listener from every provider it was registered
        // with; fixes without an accuracy keep updates coming, and nothing is removed while
        // WiOffer.context is null.
        if (location.hasAccuracy() && location.getAccuracy() < 1000) {
            if (WiOffer.context != null) {
                LocationManager manager = (LocationManager) WiOffer.context.getSystemService(Context.LOCATION_SERVICE);
                manager.removeUpdates(this);
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}

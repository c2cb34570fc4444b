/*
 * Registers WiOffer.locationListener for GPS fixes, delivered through the calling thread's Looper.
 */
package com.wiyun.offer;

import android.content.Context;
import android.location.LocationManager;

final class GpsLocationRequester implements Runnable {

    @Override
    public final void run() {
        try {
            LocationManager manager = (LocationManager) WiOffer.context.getSystemService(
                    Context.LOCATION_SERVICE);
            // At most one fix per 600000 ms (10 minutes) or 1000 m; any failure is swallowed.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 600 * 1000, 1000, WiOffer.locationListener);
        }
        catch (Exception e) {
        }
    }

}

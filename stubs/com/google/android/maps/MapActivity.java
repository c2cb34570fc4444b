/*
 * Stand-in for the Maps add-on's MapActivity (com.google.android.maps, not served by a registry):
 * a plain Activity that hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    /** Whether the map shows route information, which the Maps service's terms ask to know. */
    protected abstract boolean isRouteDisplayed();
}

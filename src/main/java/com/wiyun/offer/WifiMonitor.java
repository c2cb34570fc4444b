/*
 * Keeps a process-wide Wi-Fi connected flag and exposes the system's default proxy settings.
 * initialize creates the single instance once: it registers a NetworkStateReceiver on the
 * application context for network state changes and sets the flag from the current supplicant
 * state. Later calls are ignored, so the first listener passed in is the one kept.
 */
package com.wiyun.offer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import org.apache.http.HttpHost;

final class WifiMonitor {

    private static WifiMonitor instance;

    private Context appContext;

    private BroadcastReceiver receiver = new NetworkStateReceiver(this);

    /**
     * Package-visible, so other classes in this package can read and change these fields;
     * isConnected reports connected.
     */
    ConnectionListener listener;

    boolean connected;

    private WifiMonitor(Context context, ConnectionListener listener) {
        // Registering on the application context ties the receiver to the application rather than
        // to the caller's component.
        this.appContext = context.getApplicationContext();
        this.listener = listener;

        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        appContext.registerReceiver(this.receiver, filter);

        connected = checkWifiConnected(context);
    }

    public static void initialize(Context context, ConnectionListener listener) {
        if (null == instance) {
            instance = new WifiMonitor(context, listener);
        }
    }

    public static boolean isConnected() {
        return ((null == instance) ? false : instance.connected);
    }

    public static boolean checkWifiConnected(Context context) {
        boolean yes = false;

        // Without ACCESS_WIFI_STATE this reports false and does not query WifiManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                // Connected means the supplicant has reached COMPLETED; earlier states count as
                // not connected.
                yes = info != null && info.getSupplicantState() == SupplicantState.COMPLETED;
            }
        }

        return yes;
    }

    public static boolean hasProxy() {
        return !TextUtils.isEmpty(android.net.Proxy.getDefaultHost());
    }

    public static HttpHost getProxyHost() {
        // Built from the system default host and port even when hasProxy is false, so callers
        // check hasProxy first.
        return new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
    }
}

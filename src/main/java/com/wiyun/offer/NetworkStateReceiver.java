/*
 * Follows connectivity broadcasts and tells the WifiMonitor's listener only when the connected
 * state flips, storing the new state in the monitor's connected field.
 */
package com.wiyun.offer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkStateReceiver extends BroadcastReceiver {
    
    private WifiMonitor netHelper;
    
    NetworkStateReceiver(WifiMonitor netHelper) {
        super();
        this.netHelper = netHelper;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo info =
             (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // Missing network info counts as disconnected; the broadcast's network type is not
        // checked.
        boolean connected = (info != null && info.isConnected());
        
        // Repeated broadcasts with the same state are ignored, and the state is stored even when
        // no listener is set.
        if (netHelper.connected != connected) {
            netHelper.connected = connected;
            if (connected) {
                if (netHelper.listener != null) {
                    netHelper.listener.onWifiConnected();
                }
            }
            else {
                if (netHelper.listener != null) {
                    netHelper.listener.onWifiDisconnected();
                }
            }
        }
    }
}

/*
 * Receives Wi-Fi connect and disconnect callbacks; WifiMonitor keeps one as its listener.
 */
package com.wiyun.offer;

public interface ConnectionListener {

    void onWifiConnected();

    void onWifiDisconnected();
}

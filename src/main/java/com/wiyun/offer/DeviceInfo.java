/*
 * Keeps the app key and secret and facts about the device and its network in static fields, for
 * building requests. The setters turn null into "". initialize does nothing until WiOffer has a
 * context, and until then the device id, UUID, carrier and operator stay "". The location is the
 * one value that can be null, and latitude and longitude then read as 0.
 */
package com.wiyun.offer;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The app key and secret, and what the requests tell about the device and its network. Every
 * string answers "" rather than null.
 */
public class DeviceInfo {
    private static String appKey = "";
    private static String appSecret = "";
    private static String deviceId = "";
    private static String deviceUuid = "";
    private static String carrierName = "";
    private static String networkOperator = "";
    private static Location location;

    static void setAppKey(String key) {
        appKey = key == null ? "" : key;
    }

    static void setAppSecret(String secret) {
        appSecret = secret == null ? "" : secret;
    }

    /**
     * Reads the device data through WiOffer's context.
     */
    static void initialize() {
        Context context = WiOffer.getContext();
        if (context == null) {
            return;
        }

        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = id == null ? "" : id;
        // A name-based (MD5) UUID over the Android id followed by the model, so the same two
        // inputs give the same UUID on every run, even when the id is "".
        deviceUuid = UUID.nameUUIDFromBytes(OfferUtils.toUtf8Bytes(deviceId + Build.MODEL)).toString();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a TelephonyManager, carrier and operator keep whatever values they already held.
        if (tm != null) {
            String name = tm.getNetworkOperatorName();
            carrierName = name == null ? "" : name;
            String operator = tm.getNetworkOperator();
            networkOperator = operator == null ? "" : operator;
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getSecretKey() {
        return appSecret;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * The WiGame user, when the app has one signed in.
     */
    public static String getUserId() {
        return WiOffer.getWiGameId();
    }

    static boolean isEmulator() {
        // True only when the build's product is one of these two SDK names; any other product
        // counts as a device.
        return "sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT);
    }

    static String getBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }

    static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * "wifi", else the active network's type name, or "" without a network.
     */
    static String getConnectionType() {
        // When WifiMonitor reports a connection, the system's active network is not looked at.
        if (WifiMonitor.isConnected()) {
            return "wifi";
        }

        Context context = WiOffer.getContext();
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getTypeName gives the platform's names such as "WIFI" or "MOBILE", in upper case unlike
        // the "wifi" above.
        return info == null ? "" : info.getTypeName();
    }

    static String getCarrierName() {
        return carrierName;
    }

    /**
     * The mobile network's operator code (country and network code).
     */
    static String getNetworkOperator() {
        return networkOperator;
    }

    static Location getLocation() {
        return location;
    }

    static void setLocation(Location loc) {
        location = loc;
    }

    static double getLatitude() {
        // With no location set, both coordinates read 0; only getLocation returning null tells
        // that apart from a real 0,0 position.
        return location == null ? 0 : location.getLatitude();
    }

    static double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }
}

package com.caltelix.get.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection.
 */
public class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 4;

    /**
     * TYPE_NONE when offline, TYPE_WIFI on Wi-Fi or Ethernet, TYPE_MOBILE on any other
     * connection (mobile data, which pages load from cache first on).
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // A network that exists but is not connected, e.g. one still connecting, counts as
        // offline.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_WIFI;
        }
        // Anything that is neither Wi-Fi nor Ethernet, e.g. Bluetooth tethering, counts as mobile.
        return TYPE_MOBILE;
    }

    /** 0 when offline, 1 when connected. */
    public static int getNetworkState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() ? 1 : 0;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, which the callers
        // treat as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}

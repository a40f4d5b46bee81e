/*
 * Reports the device brand, OS release, model, app version name and network type.
 */
package com.sdk.bradavex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.plugin.fitfun.FitfunSDK;

/**
 * Device facts that the login sends to the game server.
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure to read the package info gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The game activity's network: "wifi", "mobile" or "none".
     */
    public static String getNetType() {
        // Uses FitfunSDK.sGameActivity, so FitfunSDK.Init must already have run.
        ConnectivityManager manager = (ConnectivityManager) FitfunSDK.sGameActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that isn't connected, both give "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every type other than Wi-Fi, ethernet included, counts as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}

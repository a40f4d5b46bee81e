/*
 * Reads the device's ANDROID_ID from the secure settings.
 */
package com.plugin.systemtool;

import android.content.Context;
import android.provider.Settings;

public class SystemTool {

    /**
     * The device's ANDROID_ID.
     */
    public static String GetDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

/* Stand-in for the Mimo ad SDK (ads can't be had here): init logs and answers success. */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;

public class MimoSdk {

    public static final String TAG = "MimoSdk";

    public static void init(Context context, String appId, String appKey, String appToken, IMimoSdkListener listener) {
        Log.i(TAG, "init " + appId);
        listener.onSdkInitSuccess();
    }
}

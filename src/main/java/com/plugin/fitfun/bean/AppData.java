/*
 * Shows and hides one ProgressDialog, both through a main-looper Handler. Because each call is a
 * post, a hide made after a show always runs after it.
 */
package com.plugin.fitfun.bean;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * The loading dialog shown while a reward video is requested. Both calls run on the UI thread,
 * in the order they were made, whichever thread makes them.
 */
public class AppData {

    private static AppData sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mDialog;

    public static synchronized AppData getInstance() {
        if (sInstance == null) {
            sInstance = new AppData();
        }
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    public void showDialog(final Activity activity) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A second show replaces the first dialog instead of stacking a new one on it.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // The dialog has no title, only the fixed message text.
                mDialog = ProgressDialog.show(activity, null, "加载中...");
            }
        });
    }

    public void hideDialog() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                    // Cleared, so a repeated hide does nothing.
                    mDialog = null;
                }
            }
        });
    }
}

/*
 * Keeps a single static Toast, so each new text first cancels the one on screen.
 */
package com.miriria.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * One Toast at a time: a new text replaces the one on screen. Callable from any thread; the Toast
 * is shown on the UI thread.
 */
public class SingleToast {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showToast(final Context context, final String text) {
        // The whole swap runs on the main looper, so sToast is only read and written on the UI
        // thread and calls from other threads are ordered there.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                // The Toast is built on the application context rather than the caller's context.
                sToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }
}

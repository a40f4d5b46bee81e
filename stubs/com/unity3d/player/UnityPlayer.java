/*
 * Stand-in for the Unity engine's UnityPlayer (the engine can't be had here): a plain view, and
 * UnitySendMessage, by which the plug-in answers the game, logs what the game receives.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unity would call the GameObject's method; here it only logs.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}

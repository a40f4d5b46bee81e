/*
 * A process-wide holder for the UnityPlayer, set and read through the single instance.
 */
package com.plugin.fitfun.bean;

import com.unity3d.player.UnityPlayer;

/**
 * Holds the game activity's UnityPlayer.
 */
public class UnityData {

    private static UnityData sInstance;
    private UnityPlayer mUnityPlayer;

    public static synchronized UnityData getInstance() {
        if (sInstance == null) {
            sInstance = new UnityData();
        }
        return sInstance;
    }

    public void setUnityPlayer(UnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
    }

    public UnityPlayer getUnityPlayer() {
        // null until setUnityPlayer has run.
        return mUnityPlayer;
    }
}

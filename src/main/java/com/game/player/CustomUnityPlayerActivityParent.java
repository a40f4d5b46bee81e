/*
 * Unity player activity that hands its player to UnityData and starts FitfunSDK after the base
 * onCreate, and shuts FitfunSDK down before the base onDestroy.
 */
package com.game.player;

import android.os.Bundle;

import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.bean.UnityData;
import com.unity3d.player.UnityPlayerActivity;

public class CustomUnityPlayerActivityParent extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityData.getInstance().setUnityPlayer(mUnityPlayer);
        FitfunSDK.Init(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        FitfunSDK.Destroy();
        super.onDestroy();
    }
}

/*
 * Checks only what starting the launcher activity leaves behind, with no game call made: the
 * settings read, Mimo started, the Unity view moved into the activity, and the Mi platform told of
 * it.
 */
package com.plugin.fitfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.plugin.config.PluginConfig;
import com.plugin.fitfun.bean.UnityData;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

public class GameStartTest extends GameTestSupport {

    @Test
    public void appStartLoadsSettingsAndStartsAds() {
        assertEquals("localhost:18443", PluginConfig.getConfig("domain", null));
        // Index 0 means the Mimo init, made with the mimoAppId setting, is the first Mimo message
        // of the run.
        assertEquals("init " + PluginConfig.getConfig("mimoAppId", null), logs(MimoSdk.TAG).get(0));
    }

    @Test
    public void gameStartJoinsUnityAndChannel() {
        // The player view held by UnityData must sit directly in this activity's content frame.
        assertSame(activity.getWindow().getDecorView().findViewById(android.R.id.content), UnityData.getInstance().getUnityPlayer().getParent());
        assertSame(activity, FitfunSDK.sGameActivity);
        // getSDKURL puts the domain setting in place of the %s.
        assertEquals("https://localhost:18443/x", FitfunSDK.getSDKURL("https://%s/x"));
        assertEquals("onMainActivityCreate " + activity, logs(MiCommplatform.TAG).get(0));
        // Index 1 means the reward video worker's load, made with the rewardVideoADId setting, is
        // the second AdWorker message.
        assertEquals("load " + PluginConfig.getConfig("rewardVideoADId", null), logs(AdWorkerFactory.TAG).get(1));
    }
}

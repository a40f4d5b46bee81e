/*
 * Walks through one play session for a reader rather than checking it: nothing is asserted, and
 * every result is printed at the end. Each waitFor holds the next step back until an asynchronous
 * answer has shown up in the captured log, so the steps run in the order a game would make them.
 */
package com.plugin.fitfun;

import cn.jpush.android.api.JPushInterface;

import com.plugin.config.PluginConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

/**
 * The README's start: the launcher activity under Robolectric with the stand-in server, and the
 * game's part (log in, role info, role_login, pay, a reward video, real-name state, exit). Prints
 * what the game receives.
 */
public class GameExample extends GameTestSupport {

    @Test
    public void playTheGame() throws Exception {
        System.out.println("game server: " + PluginConfig.getConfig("domain", ""));
        login();
        FitfunSDK.SetUserInfo("USER_INFO_ID", "1001");
        FitfunSDK.SetUserInfo("USER_INFO_NAME", "Hero");
        FitfunSDK.SetUserInfo("USER_INFO_LEVEL", "12");
        FitfunSDK.SetAny("role_login", "");
        // The id 1001 set above reaches the Mi billing call as roleId. The wait is on that call
        // because the order first goes through the game server on another thread.
        FitfunSDK.Pay("extra", "1", "60 gems", "gems.60", 6.0f);
        waitFor(() -> logs(MiCommplatform.TAG).stream().anyMatch(m -> m.startsWith("miUniPay")));
        FitfunSDK.SetAny("ADInfo", "daily-chest");
        // The login result is already the first message, so a second one is the reward video
        // answer.
        waitFor(() -> gameReceived().size() > 1);
        String rnaInfo = FitfunSDK.GetAny("UpdateRnaInfo", "");
        FitfunSDK.Exit();
        gameReceived().forEach(m -> System.out.println("game received: " + m));
        logs(MiCommplatform.TAG).forEach(m -> System.out.println("Mi platform: " + m));
        logs(JPushInterface.TAG).forEach(m -> System.out.println("push: " + m));
        System.out.println("UpdateRnaInfo: " + rnaInfo);
        System.out.println("game activity finishing after exit: " + activity.isFinishing());
    }
}

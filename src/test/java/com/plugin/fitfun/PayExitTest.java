/*
 * Checks the pay path from FitfunSDK.Pay through the game server's order to the Mi billing call,
 * and that a bad sign stops it before Mi. It also checks that exit and the activity's end reach
 * the Mi platform and the ad worker.
 */
package com.plugin.fitfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miriria.utils.Logcat;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.stub.gameserver.GameServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;

import java.util.List;

public class PayExitTest extends GameTestSupport {

    /** Logs in and pays; returns once the order's answer reached the channel. */
    private void pay() throws Exception {
        login();
        FitfunSDK.SetUserInfo("USER_INFO_ID", "1001");
        FitfunSDK.Pay("extra", "1", "60 gems", "gems.60", 6.0f);
        // onCallBack under the Logcat tag marks the arrival of the order answer. The Mi call may
        // still be on its way, hence the further wait in the test below.
        waitFor(() -> logs(Logcat.TAG).contains("onCallBack"));
    }

    @Test
    public void payReachesMiPayWithTheServersOrder() throws Exception {
        pay();
        // Three Mi messages: onMainActivityCreate at start, then miLogin, then miUniPay.
        waitFor(() -> logs(MiCommplatform.TAG).size() == 3);
        String lastMiCall = logs(MiCommplatform.TAG).get(2);
        // Server log 0 is verify-mi and log 1 is the order; the regex keeps the orderid's word
        // characters from that order's answer.
        String order = logs(GameServer.TAG).get(1).replaceAll("(?s).*orderid=(\\w+).*", "$1");
        // Pay's 6.0f arrives as amount=6, and cpUserInfo is bradavex.
        assertTrue(lastMiCall, lastMiCall.startsWith("miUniPay cpOrderId=" + order + " cpUserInfo=bradavex amount=6 "));
        assertTrue(lastMiCall, lastMiCall.contains("roleId=1001"));
    }

    @Test
    public void badPaySecretReachesNoMiPay() throws Exception {
        server.setPaySecret("not-the-secret");
        pay();
        // Only onMainActivityCreate and miLogin: a failed order sign leaves out miUniPay.
        assertEquals(2, logs(MiCommplatform.TAG).size());
    }

    @Test
    public void exitFinishesTheGame() {
        FitfunSDK.Exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEndTellsMiAndRecyclesTheAdWorker() {
        // Runs the activity to its end as Android would, from pause through destroy.
        controller.pause().stop().destroy();
        List<String> mi = logs(MiCommplatform.TAG);
        List<String> ad = logs(AdWorkerFactory.TAG);
        // Both must be the last messages of their tags, so nothing of either is called after the
        // activity's destroy.
        assertEquals("onMainActivityDestory", mi.get(mi.size() - 1));
        assertTrue(ad.get(ad.size() - 1).startsWith("recycle"));
    }
}

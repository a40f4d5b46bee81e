/*
 * Common start for the test classes: before each test the shared HTTPS game server goes back to
 * its defaults, the Mi platform is told how to answer, and the launcher activity is built and run
 * through setup. Tests drive FitfunSDK and read results only from Robolectric's captured log,
 * where each SDK class writes under its own TAG. waitFor bridges the answers that arrive on server
 * threads and the main looper.
 */
package com.plugin.fitfun;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.game.player.CustomUnityPlayerActivityParent;
import com.sdk.bradavex.BradavexLove;
import com.stub.gameserver.GameServer;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the game as the launcher does, with the stand-in server, a Mi account "uid-1" and no
 * roles; the game's part is played through FitfunSDK's entry points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {

    protected GameServer server;
    protected ActivityController<CustomUnityPlayerActivityParent> controller;
    protected CustomUnityPlayerActivityParent activity;

    @Before
    public void startGame() throws Exception {
        // The server is one per JVM and keeps running between tests, so reset clears the roles,
        // secrets and adult value that a previous test set.
        server = GameServer.getInstance();
        server.reset();
        // MiCommplatform is a singleton too, so each test starts with a successful sign-in as
        // uid-1 and with payments answered PAY_CANCEL.
        MiCommplatform.getInstance().setLoginResult(0, new MiAccountInfo("uid-1", "session-1"));
        MiCommplatform.getInstance().setPayResult(MiCommplatform.PAY_CANCEL);
        // Without this, the static dialog would still point at one built in an earlier test.
        BradavexLove.merge_logindialog = null;
        // setup runs create, start and resume, so everything the activity does at start is logged
        // before the test's first step.
        controller = Robolectric.buildActivity(CustomUnityPlayerActivityParent.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper until done holds (requests answer on their own threads), then once more. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // 500 rounds with a 20 ms sleep give about ten seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                // Runs the work queued on the main looper as the condition turned true, such as a
                // dialog dismissal, before the caller asserts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // Robolectric clears the captured log between tests, so each list holds only this test's
        // messages, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the game received, as "object.method(message)". */
    protected static List<String> gameReceived() {
        return logs(UnityPlayer.TAG);
    }

    /** Logs in and returns the login result that the game received. */
    protected static String login() throws Exception {
        // Counting first lets a second login in the same test pick out its own result rather than
        // the first one.
        final int before = gameReceived().size();
        FitfunSDK.Login("");
        waitFor(() -> gameReceived().size() > before);
        return gameReceived().get(before);
    }
}

/*
 * Checks the reward video path: SetAny("ADInfo", key) asks the game server for an ad id and the ad
 * worker plays. Each time the game gets exactly one reward message, carrying the id or empty, and
 * the waiting dialog ends up closed.
 */
package com.plugin.fitfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RewardVideoTest extends GameTestSupport {

    /**
     * The start of every reward message: the object, the method and the open parenthesis.
     */
    private static final String REWARD = FitfunSDK.UNITY_OBJECT + "." + FitfunSDK.UNITY_REWARD_VIDEO_METHOD + "(";

    /** Asks for the ad of partKey; returns the reward that the game received. */
    private static String adInfo(String partKey) throws Exception {
        FitfunSDK.SetAny("ADInfo", partKey);
        waitFor(() -> !gameReceived().isEmpty());
        assertEquals(1, gameReceived().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return gameReceived().get(0);
    }

    @Test
    public void adInfoEndsWithTheAdIdAtTheGame() throws Exception {
        // \Q and \E quote the prefix's dots and parenthesis; the id is the partKey, an underscore
        // and the server's counter, as in chest_3.
        assertTrue(adInfo("chest").matches("\\Q" + REWARD + "\\Echest_\\d+\\)"));
    }

    @Test
    public void failedAnswerSendsNoReward() throws Exception {
        // An empty partKey gets "no partKey" from the server, so the game's reward message is
        // empty.
        assertEquals(REWARD + ")", adInfo(""));
    }

    @Test
    public void noReadyWorkerSendsNoReward() throws Exception {
        // With no ready worker after Destroy, even a good partKey ends in an empty reward message.
        FitfunSDK.Destroy();
        assertEquals(REWARD + ")", adInfo("chest"));
    }
}

/*
 * Covers the login paths. The game server's answer decides whether the game gets a result at once
 * (one role or none), gets it through the role screen (several roles), or gets none (bad sign),
 * while a failed Mi sign-in stops at a toast. The tests also check what role_login sends to push
 * and how the real-name state follows the login.
 */
package com.plugin.fitfun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.plugin.fitfun.activity.merge_Activity;
import com.sdk.bradavex.BradavexLove;
import com.stub.gameserver.GameServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestSupport {

    /**
     * Builds a role in the shape the server hands back: role("7") gives roleid 7, rolename name7,
     * level 9 and sex 1.
     */
    private static JSONObject role(String id) throws Exception {
        return new JSONObject().put("roleid", id).put("rolename", "name" + id).put("level", "9").put("sex", "1");
    }

    private static String roleOf(String loginResult) throws Exception {
        // The JSON runs from the first '(' to the last ')', so parentheses inside the JSON do not
        // cut it short.
        String json = loginResult.substring(loginResult.indexOf('(') + 1, loginResult.lastIndexOf(')'));
        // The result must be a call on the Unity login method; if not, the failing result is shown
        // as the message.
        assertTrue(loginResult, loginResult.startsWith(FitfunSDK.UNITY_OBJECT + "." + FitfunSDK.UNITY_LOGIN_METHOD));
        return new JSONObject(json).getString("roleid");
    }

    @Test
    public void oneRoleLogsStraightIn() throws Exception {
        server.setRoles("uid-1", new JSONArray().put(role("7")));
        assertEquals("7", roleOf(login()));
        // With one role no choice is needed, so the login dialog is already closed by the time the
        // result arrives.
        assertFalse(BradavexLove.merge_logindialog.isShowing());
    }

    @Test
    public void noRolesLogsInWithRoleZero() throws Exception {
        // After reset the server has no roles for uid-1, and the game is still logged in, with
        // roleid 0.
        assertEquals("0", roleOf(login()));
    }

    @Test
    public void severalRolesOpenTheRoleScreenAndTheChoiceLogsIn() throws Exception {
        server.setRoles("uid-1", new JSONArray().put(role("7")).put(role("8")));
        FitfunSDK.Login("");
        // No message reaches the game on this path, so the wait is for the role screen's intent
        // instead.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(gameReceived().isEmpty());
        // The role screen is started by hand from the captured intent, because Robolectric does
        // not launch it.
        merge_Activity screen = Robolectric.buildActivity(merge_Activity.class, intent).setup().get();
        assertEquals(2, screen.getListView().getCount());
        // Rows read rolename, level and sex of the role: for role("8") at position 1 that is
        // name8, 9 and 1.
        assertEquals("name8  Lv.9  1", screen.getListView().getItemAtPosition(1));
        shadowOf(screen.getListView()).performItemClick(1);
        // Clicking the row sends that role's login result to the game and closes the screen.
        assertEquals("8", roleOf(gameReceived().get(0)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badSignDismissesTheDialogAndSendsNoResult() throws Exception {
        login();
        // The first login passed. From here on, verify-mi's sign check fails for the second login.
        server.setAppSecret("not-the-secret");
        FitfunSDK.Login("");
        // Two server log lines mean both verify-mi requests were answered, yet the game still
        // holds only the first login's result.
        waitFor(() -> logs(GameServer.TAG).size() == 2 && !BradavexLove.merge_logindialog.isShowing());
        assertEquals(1, gameReceived().size());
    }

    @Test
    public void cancelledMiLoginShowsItsToast() throws Exception {
        // A non-zero code makes the Mi platform answer with no account.
        MiCommplatform.getInstance().setLoginResult(-12, null);
        FitfunSDK.Login("");
        // The toast is shown on the main looper, so one idle is enough before reading it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(" 取消登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleLoginSetsAliasAndTagsOnce() throws Exception {
        login();
        FitfunSDK.SetAny("role_login", "");
        FitfunSDK.SetAny("create_role", "");
        // Only two push messages follow role_login and create_role together: the alias and tags
        // are set once, not again for create_role.
        assertEquals(2, logs(JPushInterface.TAG).size());
        // The second message holds a set printed by setTags, and that set must end with these two
        // values.
        assertTrue(logs(JPushInterface.TAG).get(1).endsWith("[2882303761500000001, 10001]"));
    }

    @Test
    public void realNameStateFollowsTheLogin() throws Exception {
        // GetAny reports the state the last login left. With no login yet it gives "11"; after a
        // login answered with adult 408 it gives "1".
        assertEquals("11", FitfunSDK.GetAny("UpdateRnaInfo", ""));
        server.setAdult("408");
        login();
        assertEquals("1", FitfunSDK.GetAny("UpdateRnaInfo", ""));
    }

    @Test
    public void switchAccountLogsInAgain() throws Exception {
        login();
        FitfunSDK.SwitchAccount("");
        waitFor(() -> gameReceived().size() == 2);
        // SwitchAccount signs in with Mi again and sends a second login result to the game.
        assertEquals(2, logs(MiCommplatform.TAG).stream().filter(m -> m.startsWith("miLogin")).count());
    }
}

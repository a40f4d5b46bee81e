/*
 * Connects the Unity game to its channel. Init stores the game activity and creates the one
 * BradavexLove instance, and every other static entry point forwards to that instance's hooks. The
 * channel calls back into loginCallbackHandle, SetDomain and the protected helpers, which read the
 * settings from PluginConfig, the user info the game set and the last openid. The openid and login
 * flag are per instance, while the activity and domain are static.
 */
package com.plugin.fitfun;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.miriria.utils.Logcat;
import com.miriria.utils.SingleToast;
import com.plugin.config.PluginConfig;
import com.sdk.bradavex.BradavexLove;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel layer between the game and its channel. The game reaches each feature through
 * the public static entry points; the channel (BradavexLove) does the work in the abstract hooks.
 * Results go to the game by UnityPlayer.UnitySendMessage.
 */
public abstract class FitfunSDK {

    /** The game object that receives the results. */
    public static final String UNITY_OBJECT = "FitfunSDK";
    /** Login result: JSON {gameid, openid, sessionid, bGuest, roleid}. */
    public static final String UNITY_LOGIN_METHOD = "OnLoginResult";
    /** Reward video result: the ad id, or "" for none. */
    public static final String UNITY_REWARD_VIDEO_METHOD = "OnRewardVideoResult";

    /**
     * Set only by Init; the toasts, the loading dialog and SystemUtil.getNetType all use it, so
     * they need Init to have run.
     */
    public static Activity sGameActivity;

    /**
     * Every static entry point dereferences this, so calling one before Init throws a
     * NullPointerException.
     */
    private static FitfunSDK sInstance;
    /**
     * Empty until SetDomain, so getSDKURL before then puts an empty host into the URL.
     */
    private static String sDomain = "";

    /** 0 until a login, 1 once the login result went to the game; the channel moves it on. */
    protected int loginValue = 0;
    private String mOpenID;
    private final Map<String, String> mUserInfo = new HashMap<String, String>();

    // The game's entry points.

    public static void Init(Activity activity, Bundle savedInstanceState) {
        sGameActivity = activity;
        // Each Init makes a new instance, which drops the previous user info and openid.
        sInstance = new BradavexLove();
        sInstance.initialize(savedInstanceState);
    }

    public static void Login(String extra) {
        sInstance.showLogin(extra);
    }

    public static void SwitchAccount(String extra) {
        sInstance.switchAccount(extra);
    }

    public static void Pay(String extra, String productId, String productDesc, String strPrice, float price) {
        sInstance.showChangeWithPrice(extra, productId, productDesc, strPrice, price);
    }

    public static void Exit() {
        sInstance.callExit();
    }

    public static void SetAny(String type, String content) {
        sInstance.bradavexSetAny(type, content);
    }

    public static String GetAny(String type, String options) {
        return sInstance.bradavexGetAny(type, options);
    }

    /** The role's user info, by keys such as USER_INFO_ID, USER_INFO_NAME, USER_INFO_LEVEL. */
    public static void SetUserInfo(String key, String value) {
        sInstance.mUserInfo.put(key, value);
        // The channel is told after every single key, not once per batch.
        sInstance.onUserInfoUpdate();
    }

    public static void Destroy() {
        sInstance.destroy();
    }

    // What the channel uses.

    /**
     * Sends the game the login result and keeps its openid. Called by the channel and by the
     * role choice screen.
     */
    public static void loginCallbackHandle(String gameid, String openid, String sessionid, boolean bGuest, String roleid) {
        // Both login fields are set before the message goes out, so the channel already sees the
        // new openid when the game reacts.
        sInstance.mOpenID = openid;
        sInstance.loginValue = 1;
        JSONObject result = new JSONObject();
        try {
            result.put("gameid", gameid);
            result.put("openid", openid);
            result.put("sessionid", sessionid);
            result.put("bGuest", bGuest);
            result.put("roleid", roleid);
        } catch (JSONException e) {
            // If a put fails, the result is still sent with the fields added before it.
            Logcat.showError("login result: " + e);
        }
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_LOGIN_METHOD, result.toString());
    }

    /** The format filled with the game server's domain. */
    public static String getSDKURL(String format) {
        // A format with one %s and the domain D gives the format with D in place of %s;
        // ADutils.AD_URL is built this way.
        return String.format(format, sDomain);
    }

    /** An empty domain takes the "domain" setting. */
    protected void SetDomain(String domain) {
        // A null or empty domain uses the "domain" setting, and setUrl always receives the
        // resolved value.
        sDomain = TextUtils.isEmpty(domain) ? PluginConfig.getConfig("domain", "") : domain;
        setUrl(sDomain);
    }

    protected String getAppId() {
        return PluginConfig.getConfig("appId", "");
    }

    protected String getAppKey() {
        return PluginConfig.getConfig("appKey", "");
    }

    protected String getAppSecrect() {
        return PluginConfig.getConfig("appSecret", "");
    }

    protected String getPaySecrect() {
        return PluginConfig.getConfig("paySecret", "");
    }

    protected String getServerID() {
        return PluginConfig.getConfig("gameId", "");
    }

    /** The openid of the last login. */
    protected String getOpenID() {
        return mOpenID;
    }

    /** The user info that the game gave under key, or "". */
    protected String getUserInfo(String key) {
        String value = mUserInfo.get(key);
        // A key the game never set gives "", never null.
        return value == null ? "" : value;
    }

    protected void showToastVew(String text) {
        SingleToast.showToast(sGameActivity, text);
    }

    /** Forgets the login and shows the channel's login again. */
    protected void ReLoginGame() {
        // The openid and flag are cleared before showLogin, so the new login starts from
        // loginValue 0.
        mOpenID = null;
        loginValue = 0;
        showLogin("");
    }

    // The channel's hooks.

    protected abstract void initialize(Bundle saveInstanceState);

    /**
     * Reached from Login and from ReLoginGame, which passes "".
     */
    protected abstract void showLogin(String paramString);

    protected abstract void showSetting();

    protected abstract void switchAccount(String strExtra);

    /**
     * Pay forwards its arguments here unchanged and in the same order.
     */
    protected abstract void showChangeWithPrice(String strExtra, String productid, String productDesc, String strPrice, float priceFloat);

    protected abstract void callExit();

    /**
     * Gets the domain SetDomain settled on.
     */
    protected abstract void setUrl(String domain);

    protected abstract String getSDKTag();

    protected abstract String getChannelId();

    /**
     * Called after every SetUserInfo; getUserInfo already returns the new value when this runs.
     */
    protected abstract void onUserInfoUpdate();

    protected abstract void showShare(String arg);

    protected abstract void showCharge(String extra, String productId, String productDesc);

    protected abstract void showGoogleGameDialog();

    protected abstract void unlockGoogleGameAchievements(String achievementId);

    protected abstract void submitGoogleGameLeaderBoardlevel(int level, String leaderboardId);

    protected abstract void bradavexSetAny(String type, String content);

    protected abstract String bradavexGetAny(String type, String options);

    protected abstract void destroy();

    protected abstract void ExitApp();

    protected abstract void setGameid(String gameid);

    protected abstract void backPressed();

    protected abstract void activityResult(int requestCode, int resultCode, Intent data);

    protected abstract void saveInstanceState(Bundle outState);

    protected abstract void newIntent(Intent intent);

    protected abstract void restart();

    protected abstract void start();

    protected abstract void resume();

    protected abstract void pause();

    protected abstract void stop();

    protected abstract void configurationChanged(Configuration newConfig);
}

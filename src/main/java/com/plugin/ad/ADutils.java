/*
 * Starts a reward-video request to the game server and passes the chosen ad id to the game. A
 * request shows the loading dialog, then posts partKey, objId and timestamp on a RequestThread,
 * and the caller's callback decides what comes next.
 */
package com.plugin.ad;

import com.myjava.utils.RequestThread;
import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.bean.AppData;
import com.unity3d.player.UnityPlayer;

/**
 * The game server's reward video request, and the reward result to the game.
 */
public class ADutils {

    /**
     * The %s is filled with the game server's domain by FitfunSDK.getSDKURL, so SetDomain must run
     * before a request.
     */
    private static final String AD_URL = "https://%s/webservice/android_rewardvideo.fhtml";

    private static ADutils sInstance;

    public static synchronized ADutils getInstance() {
        if (sInstance == null) {
            sInstance = new ADutils();
        }
        return sInstance;
    }

    /**
     * Shows the loading dialog on the game activity and asks the server for the ad of partKey;
     * callBack gets the answer.
     */
    public void rewardVideoRequest(String partKey, String objId, String timestamp, RequestThread.RespCallBack callBack) {
        // showDialog only posts to the UI thread, so the dialog appears after this returns;
        // nothing in this method hides it.
        AppData.getInstance().showDialog(FitfunSDK.sGameActivity);
        RequestThread request = new RequestThread(FitfunSDK.getSDKURL(AD_URL), callBack);
        request.SetParam("partKey", partKey);
        request.SetParam("objId", objId);
        request.SetParam("timestamp", timestamp);
        // callBack runs on the request thread.
        request.start();
    }

    /**
     * The reward to the game: the ad id, or "" for none.
     */
    public void sendMsg(String adId) {
        // The game object and method names are fixed in FitfunSDK.
        UnityPlayer.UnitySendMessage(FitfunSDK.UNITY_OBJECT, FitfunSDK.UNITY_REWARD_VIDEO_METHOD, adId);
    }
}

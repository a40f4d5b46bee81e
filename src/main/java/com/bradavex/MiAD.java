/*
 * Wraps the Mimo reward-video SDK as a process-wide singleton. After initApplication sets up the
 * SDK, initRewardVideo creates the worker and starts loading. playRewardVideo first asks ADutils
 * for a server-side grant, and adDataCallback shows the ad only when that grant succeeds and an ad
 * is ready. adListener then reports the stored ad id through ADutils.sendMsg when the ad is
 * dismissed, and reloads. Every failure path hides the dialog and sends an empty id instead.
 */
package com.bradavex;

import android.app.Activity;
import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.miriria.utils.Logcat;
import com.miriria.utils.SingleToast;
import com.myjava.utils.RequestThread;
import com.plugin.ad.ADutils;
import com.plugin.fitfun.FitfunSDK;
import com.plugin.fitfun.bean.AppData;
import com.xiaomi.ad.common.pojo.AdType;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiAD {

    /**
     * Created by initRewardVideo and null until then, so onDestroy and loadRewardVideo only print
     * the resulting exception if called earlier.
     */
    private IRewardVideoAdWorker mAdWorker;

    /**
     * Ad id from the latest successful grant, sent on dismissal; a dismissal before any grant
     * sends the empty string.
     */
    private String mAdId = "";

    /**
     *
     *  Application 创建时调用初始化
     */
    public void initApplication(Context context, String onlineAppId) {
        MimoSdk.init(context, onlineAppId, "fake_app_key", "fake_app_token", new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                Logcat.showDebug("AD 广告初始化成功");
            }

            @Override
            public void onSdkInitFailed() {
                Logcat.showDebug("AD 广告初始化失败！");
            }
        });
    }

    // 创建激励视频广告
    public void initRewardVideo(Activity activity, String codeId) {
        try {
            mAdWorker = AdWorkerFactory.getRewardVideoAdWorker(activity.getApplicationContext(), codeId, AdType.AD_REWARDED_VIDEO);
            mAdWorker.setListener(adListener);
            loadRewardVideo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            mAdWorker.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载激励视频广告
     */
    private void loadRewardVideo() {
        try {
            // 回收当前广告后重新load
            mAdWorker.recycle();
            // Asks for a new ad only when the worker reports none ready.
            if (!mAdWorker.isReady()) {
                mAdWorker.load();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求广告数据，成功后展示激励视频
     * @param partKey
     * @param objId
     * @param timestamp
     */
    public void playRewardVideo(String partKey, String objId, String timestamp) {
        // Showing waits for adDataCallback; this call only starts the server request.
        ADutils.getInstance().rewardVideoRequest(partKey, objId, timestamp, adDataCallback);
    }

    private RequestThread.RespCallBack adDataCallback = new RequestThread.RespCallBack() {
        @Override
        public void onCallBack(int code, String msg, JSONArray objmsg, JSONObject jdata) {
            try {
                // Code 1 is the only success. Any other code, a missing adId (getString throws) or
                // any other exception ends in the same hide-dialog and empty-id path.
                if(code == 1) {
                    mAdId = jdata.getString("adId");
                    // Checks for null too, since playRewardVideo can run before initRewardVideo.
                    if(mAdWorker != null && mAdWorker.isReady()) {
                        mAdWorker.show();
                    }
                    else {
                        Logcat.showDebug("AD 没有可显示的激励视频广告");
                        AppData.getInstance().hideDialog();
                        ADutils.getInstance().sendMsg("");
                    }
                }
                else {
                    Logcat.showDebug("AD 返回失败，msg=" + msg);
                    AppData.getInstance().hideDialog();
                    ADutils.getInstance().sendMsg("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppData.getInstance().hideDialog();
                ADutils.getInstance().sendMsg("");
            }
        }
    };

    /**
     * 激励视频广告加载、播放回调
     */
    private MimoRewardVideoListener adListener = new MimoRewardVideoListener() {
        // 激励视频广告成功展示时触发该方法。
        @Override
        public void onAdPresent() {
            Logcat.showDebug("AD 当前视频广告");
        }

        @Override
        public void onAdClick() {
            Logcat.showDebug("AD 点击视频广告");

        }

        // 激励视频广告被关闭时触发该方法，此时发放奖励并重新加载。
        @Override
        public void onAdDismissed() {
            Logcat.showDebug("AD 关闭视频广告");
            Logcat.showDebug("AD 发激励视频奖励");
            // Reward and reload happen on dismissal, not in onVideoComplete, which only logs.
            ADutils.getInstance().sendMsg(mAdId);
            loadRewardVideo();
        }

        // 激励视频广告视频文件播放完成的时候会调用该方法。
        @Override
        public void onVideoComplete() {
            Logcat.showDebug("AD 视频广告播放完成");
        }

        // 激励视频广告展示，用户点击暂停时触发该方法。
        @Override
        public void onVideoPause() {
            Logcat.showDebug("AD 暂停视频广告");
        }

        // 激励视频广告开始播放时触发该方法。
        @Override
        public void onVideoStart() {
            // The waiting dialog is hidden once playback actually starts; failure paths hide it
            // themselves.
            AppData.getInstance().hideDialog();
            Logcat.showDebug("AD 开始播放视频广告");
        }

        // 当接口成功，展示失败的时候回调该方法。
        @Override
        public void onAdFailed(String msg) {
            String message = "AD 视频错误,msg=" + msg;
            Logcat.showDebug(message);
            // ERROR_NO_AD is only logged; any other error also shows a toast on the game activity.
            if(!msg.equals("ERROR_NO_AD")) {
                SingleToast.showToast(FitfunSDK.sGameActivity, message);
            }
            AppData.getInstance().hideDialog();
            ADutils.getInstance().sendMsg("");
        }

        @Override
        public void onAdLoaded(int num) {
            Logcat.showDebug("AD 加载视频广告,num=" + num);
        }

        // 激励下载广告的回调
        @Override
        public void onStimulateSuccess() {
            Logcat.showDebug("AD 激励下载广告的回调");
        }
    };

    private static MiAD sInstance = null;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public synchronized static MiAD getInstance() {
        if (sInstance == null) {
            sInstance = new MiAD();
        }
        return sInstance;
    }
}

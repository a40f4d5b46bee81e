/*
 * Stand-in for the Mimo ad SDK's worker factory. Its reward video worker is ready after load()
 * (which calls onAdLoaded) and not after recycle() or a show; show() plays through onAdPresent,
 * onVideoStart, onVideoComplete and onAdDismissed. Each call is logged.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.util.Log;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static final String TAG = "AdWorker";

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String codeId, AdType adType) {
        return new RewardVideoAdWorker(codeId);
    }

    private static class RewardVideoAdWorker implements IRewardVideoAdWorker {
        private final String mCodeId;
        private MimoRewardVideoListener mListener;
        private boolean mReady;

        RewardVideoAdWorker(String codeId) {
            mCodeId = codeId;
        }

        @Override
        public void setListener(MimoRewardVideoListener listener) {
            mListener = listener;
        }

        @Override
        public boolean isReady() {
            return mReady;
        }

        @Override
        public void load() {
            Log.i(TAG, "load " + mCodeId);
            mReady = true;
            // onAdLoaded comes at once inside load() here, while the Mimo SDK answers only after
            // fetching an ad.
            mListener.onAdLoaded(1);
        }

        @Override
        public void show() {
            Log.i(TAG, "show " + mCodeId);
            mReady = false;
            mListener.onAdPresent();
            mListener.onVideoStart();
            mListener.onVideoComplete();
            mListener.onAdDismissed();
        }

        @Override
        public void recycle() {
            Log.i(TAG, "recycle " + mCodeId);
            mReady = false;
        }
    }
}

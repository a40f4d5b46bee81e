/* Stand-in for the Mimo ad SDK's reward video listener. */
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onVideoComplete();

    void onVideoPause();

    void onVideoStart();

    void onAdFailed(String msg);

    void onAdLoaded(int num);

    void onStimulateSuccess();
}

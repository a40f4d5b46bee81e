/*
 * Stand-in for the Xiaomi game center SDK's platform (sign-in, billing and exit can't be had
 * here). Sign-in answers with the code and account its caller set beforehand (0 and a stand-in
 * account by default); billing answers unpaid (-18004) unless a test's own call sets another
 * code; exit answers 10001. Each call is logged.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {

    public static final String TAG = "MiCommplatform";
    public static final int PAY_CANCEL = -18004;
    public static final int EXIT_CONFIRMED = 10001;

    private static MiCommplatform sInstance;

    private int mLoginCode;
    private MiAccountInfo mAccount;
    private int mPayCode;

    private MiCommplatform() {
        setLoginResult(0, new MiAccountInfo("stand-in-uid", "stand-in-session"));
        setPayResult(PAY_CANCEL);
    }

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    /** What the next sign-ins answer. */
    public void setLoginResult(int code, MiAccountInfo account) {
        mLoginCode = code;
        mAccount = account;
    }

    /** What the next payments answer. */
    public void setPayResult(int code) {
        mPayCode = code;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate " + activity);
    }

    public void onMainActivityDestory() {
        Log.i(TAG, "onMainActivityDestory");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin " + mLoginCode);
        // Answers at once with the preset code, unlike the Xiaomi SDK, which shows its sign-in
        // screen first.
        listener.finishLoginProcess(mLoginCode, mLoginCode == 0 ? mAccount : null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo);
        listener.finishPayProcess(mPayCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit");
        // Confirms at once, without the exit dialog that the Xiaomi SDK shows.
        listener.onExit(EXIT_CONFIRMED);
    }
}

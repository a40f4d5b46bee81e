/* Stand-in for the Xiaomi game center SDK's purchase: keeps what the plug-in sets. */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {

    private String mCpOrderId;
    private String mCpUserInfo;
    private int mAmount;
    private Bundle mExtraInfo;

    public void setCpOrderId(String cpOrderId) {
        mCpOrderId = cpOrderId;
    }

    public void setCpUserInfo(String cpUserInfo) {
        mCpUserInfo = cpUserInfo;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "cpOrderId=" + mCpOrderId + " cpUserInfo=" + mCpUserInfo + " amount=" + mAmount + " extra=" + mExtraInfo;
    }
}

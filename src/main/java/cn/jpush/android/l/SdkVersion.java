/*
 * Holds the SDK version name and code, and reports the third-party flag, defaulting to true if
 * reading it throws.
 */
package cn.jpush.android.l;

import cn.jpush.android.local.JPushConstants;

public class SdkVersion {

    public static String VERSION_NAME = "3.5.7";
    public static int VERSION_CODE = 357;
    public static boolean isThirdEnable() {
        try {
            return JPushConstants.THIRD_ENABLE;
        } catch (Throwable unused) {
            return true;
        }
    }
}

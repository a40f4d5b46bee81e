/* Stand-in for JPush's constants: the third-party push flag that SdkVersion reads at run time. */
package cn.jpush.android.local;

public class JPushConstants {
    public static boolean THIRD_ENABLE = false;
}

/*
 * Measures the screen notch height in pixels for the current activity, and can set how a window
 * lays out around the cutout. CutoutScreenData first checks that the decor view fills the real
 * display height, and returns 0 if it does not. Otherwise notchsupport tries brand-specific
 * detection through system properties, system features, reflection and resources. On Android P and
 * later, a zero result falls through to the DisplayCutout bounding rects. getCutoutScreenValue
 * stores the result in mCutoutScreenmValue, and judgeIsFullScreen leaves the measured decor height
 * in viewHeight.
 */
package com.miriria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.List;

public class CutoutScreenUtil {

    /**
     * Pixels from the last getCutoutScreenValue call; 0 until then, when not full screen, or when
     * no notch is found.
     */
    public int mCutoutScreenmValue;
    /**
     * Decor view height recorded by the latest judgeIsFullScreen call.
     */
    public int viewHeight;
    private Context mContext;

    private static CutoutScreenUtil sInstance;

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static CutoutScreenUtil getInstance() {
        if(sInstance == null) {
            synchronized (CutoutScreenUtil.class) {
                if(sInstance == null) {
                    sInstance = new CutoutScreenUtil();
                }
            }
        }
        return sInstance;
    }

    public void setMode(Activity activity) {
        // The cutout layout modes exist only from API 28, so older versions leave the window
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            // Short-edges mode lets content extend into the cutout along the short screen edges.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    public void setModeNever(Activity activity) {//禁止使用刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            activity.getWindow().setAttributes(layoutParams);
        }
    }

    public int CutoutScreenData(Activity activity) {
        mContext = activity.getApplicationContext();
        // The brand check runs first; DisplayCutout is consulted only on P and later, and only
        // when the brand check gives 0. Example: on Android 9, a Xiaomi reporting a notch_height
        // of 89 px returns 89 at once, while an unlisted brand gives 0 and falls through to
        // getNotchParams.
        if (judgeIsFullScreen(activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int temp = notchsupport(mContext);
                if (temp == 0) {
                    return getNotchParams(activity);
                } else {
                    return temp;
                }
            } else {
                return notchsupport(mContext);
            }
        } else {
            return 0;
        }
    }
    
    
    public void getCutoutScreenValue(Activity activity) {
        mCutoutScreenmValue = CutoutScreenData(activity);
    }
    
    /**
     * android p以后，通过getRootWindowInsets().getDisplayCutout()获取刘海屏机型
     */
    private int getNotchParams(Activity activity) {
        Logcat.showDebug("mActivity:" + activity);
        View decorView = activity.getWindow().getDecorView();
        Logcat.showDebug("decorView:" + decorView);
        // getRootWindowInsets returns null while the decor view is not attached, so this needs an
        // attached window.
        DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
        Logcat.showDebug("displayCutout:" + displayCutout);
        int abnormHeight = 0;
        if (displayCutout != null) {
            //安全区域距离屏幕左边的距离 SafeInsetLeft
            Logcat.showDebug("安全区域距离屏幕左边的距离 SafeInsetLeft:" + displayCutout.getSafeInsetLeft());
            //安全区域距离屏幕右部的距离 SafeInsetRight
            Logcat.showDebug("安全区域距离屏幕右部的距离 SafeInsetRight:" + displayCutout.getSafeInsetRight());
            //安全区域距离屏幕顶部的距离 SafeInsetTop
            Logcat.showDebug("安全区域距离屏幕顶部的距离 SafeInsetTop:" + displayCutout.getSafeInsetTop());
            //安全区域距离屏幕底部的距离 SafeInsetBottom
            Logcat.showDebug("安全区域距离屏幕底部的距离 SafeInsetBottom:" + displayCutout.getSafeInsetBottom());
            // 获取刘海区域，集合为空说明不是刘海屏
            List<Rect> rects = displayCutout.getBoundingRects();
            if (rects == null || rects.size() == 0) {
                Logcat.showDebug("不是刘海屏");
            } else {
                Logcat.showDebug("刘海屏数量:" + rects.size());
                for (Rect rect : rects) {
                    Logcat.showDebug("刘海屏区域：" + rect);
                    Logcat.showDebug("刘海屏高度：" + rect.height());
                    // Each rect overwrites the value, so the last rect's height wins; for rects of
                    // height 90 then 60 the result is 60.
                    abnormHeight = rect.height();
                }
            }
        } else {
            Logcat.showDebug("非刘海屏");
        }
        Logcat.showDebug("开始返回");
        return abnormHeight;
    }
    
    
    /**
     * 按手机品牌获取刘海屏高度，单位px，无刘海屏时返回0
     */
    public int notchsupport(Context context) {
        int notchLength = 0;
        // The brand is matched lowercased, so HUAWEI and Huawei both select the first case; brands
        // not listed get 0.
        switch (Build.BRAND.toLowerCase()) {
            case "huawei":   //华为
                if (hasNotchInScreenEMUI(context)) {
                    // Index 1 is the height; if reflection fails, the default {0, 0} gives 0.
                    notchLength = getNotchSizeEMUI(context)[1];
                } else {
                    notchLength = 0;
                }
                break;
            case "xiaomi":   //小米
                // Reads the system property ro.miui.notch with default 0; only the value 1 counts
                // as a notch.
                boolean hasNotchInScreen = 1 == getNotchMIUI("ro.miui.notch", 0);
                // 小米刘海屏判断.
                if (hasNotchInScreen) {
                    int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                    // getIdentifier returns 0 when the framework has no such dimen, leaving the
                    // length at 0.
                    if (resourceId > 0) {
                        // 通过dimen文件获取刘海高度
                        notchLength = context.getResources().getDimensionPixelSize(resourceId);
                    }
                } else {
                    notchLength = 0;
                }
                break;
            case "vivo":    //vivo
                boolean hasNotchInScreenVivo = hasNotchAtVivo(context);
                if (hasNotchInScreenVivo) {
                    // A fixed 27 dp converted with the device density; at density 3.0 this is
                    // (int)(81 + 0.5) = 81 px.
                    notchLength = dp2px(context, 27);
                } else {
                    notchLength = 0;
                }
                break;
            case "oppo":    //oppo
                PackageManager pm = context.getPackageManager();
                boolean hasNotchInOppo = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");    /* 如果返回 true 则表示是刘海屏 */
                if (hasNotchInOppo) {
                    // oppo 刘海高度按 80 px 计算
                    notchLength = 80;
                } else {
                    notchLength = 0;
                }
                break;
            default:
                notchLength = 0;
            
        }
        Logcat.showError("notchLength=" + notchLength);
        return notchLength;
    }
    
    /**
     * 华为是否有刘海屏
     */
    private boolean hasNotchInScreenEMUI(Context context) {
        // Calls the vendor's static hasNotchInScreen by reflection; on any failure the result
        // stays false. The return inside finally also discards any throwable the call raised.
        boolean inScreen = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            inScreen = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logcat.showError("hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logcat.showError("hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Logcat.showError("hasNotchInScreen Exception");
        } finally {
            return inScreen;
        }
    }
    
    
    /**
     * 获取华为刘海尺寸，数组长度为2
     * int[0]值为刘海宽度    int[1]值为刘海高度
     */
    private int[] getNotchSizeEMUI(Context context) {
        // Kept as the result when the vendor class or method is missing or the call throws.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logcat.showError("getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logcat.showError("getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Logcat.showError("getNotchSize Exception");
        } finally {
            Logcat.showDebug("ret=" + ret);
            return ret;
        }
    }
    
    /**
     * 读取整数类型的系统属性，失败时返回默认值
     */
    private int getNotchMIUI(String key, int defaultValue) {
        int value = defaultValue;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // Static method, so invoke gets a null receiver; any failure leaves the default value.
            value = (int) getInt.invoke(null, key, defaultValue);
        } catch (Exception e) {
            Log.e("MainActivity", "Platform error: " + e.toString());
        } finally {
            return value;
        }
    }
    
    
    /**
     * 是否有vivo刘海屏
     */
    private boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // Same reflection pattern as the Huawei check; any failure yields false.
            ret = (boolean) get.invoke(FtFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }
    
    /**
     * dp 转 px
     */
    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 10 dp at density 2.75 gives 28 px.
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * 判断是否已经全屏
     */
    public boolean judgeIsFullScreen(Activity activity) {
        // getHeight is 0 before layout, so calling this too early reports not full screen.
        viewHeight = activity.getWindow().getDecorView().getHeight();
        Logcat.showDebug("judgeIsFullScreen getHeight=" + viewHeight);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics measures the whole display including system bar areas; the window counts
        // as full screen only when its decor height equals that exactly, for example 2340 against
        // 2340.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        Logcat.showDebug("viewHeight=" + viewHeight);
        Logcat.showDebug("realHeight=" + realHeight);
        if (realHeight == viewHeight) {
            //全屏
            Logcat.showDebug("全屏");
            return true;
        }
        //非全屏
        Logcat.showDebug("非全屏");
        return false;
    }
}

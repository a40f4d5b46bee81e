/*
 * Looks up resource ids by name and type in the app's own package; getIdentifier gives 0 when no
 * such resource exists.
 */
package com.cundong.utils;

import android.content.Context;

/**
 * Resource ids by name, in the app's own package.
 */
public class ResourceUtil {

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

/* Stand-in for JPush's API (push can't be had here): keeps and logs the alias and tags. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    public static final String TAG = "JPushInterface";

    private static String sAlias;
    private static Set<String> sTags;

    /**
     * No receiver gets a result here, unlike JPush.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
        Log.i(TAG, "setAlias " + sequence + " " + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        sTags = tags;
        Log.i(TAG, "setTags " + sequence + " " + tags);
    }
}

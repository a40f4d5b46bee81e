/*
 * Registers the player with JPush: the openid as alias, and the app id and game id as tags.
 */
package com.plugin.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Sets the push alias and tags of the logged-in player.
 */
public class TagAliasOperatorHelper {

    private static TagAliasOperatorHelper sInstance;
    /**
     * Each JPush call takes its own sequence number; the first call uses 1 and 2, the second 3 and
     * 4.
     */
    private int mSequence;

    /**
     * Lazily creates the one instance under the class lock.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TagAliasOperatorHelper();
        }
        return sInstance;
    }

    /**
     * Alias: the player's openid; tags: the app id and the game id.
     */
    public synchronized void initConfiguration(Context context, String appId, String gameid, String openid) {
        JPushInterface.setAlias(context, ++mSequence, openid);
        Set<String> tags = new LinkedHashSet<String>();
        // A set, so an appId equal to gameid gives a single tag.
        tags.add(appId);
        tags.add(gameid);
        JPushInterface.setTags(context, ++mSequence, tags);
    }
}

/*
 * Loads the asset properties file once and answers lookups with a default for any missing key.
 */
package com.plugin.config;

import android.content.Context;

import com.miriria.utils.Logcat;

import java.io.InputStream;
import java.util.Properties;

/**
 * The plug-in's settings: assets/plugin_config.properties, loaded once.
 */
public class PluginConfig {

    public static final String CONFIG_FILE = "plugin_config.properties";

    private static Properties sConfig;

    public static synchronized void load(Context context) {
        // Only the first call reads the asset; later calls return at once.
        if (sConfig != null) {
            return;
        }
        Properties config = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            config.load(in);
            in.close();
        } catch (Exception e) {
            Logcat.showError("PluginConfig: " + CONFIG_FILE + " unreadable: " + e);
        }
        // An empty Properties is kept even when reading fails, so no later load retries and every
        // getConfig returns its default.
        sConfig = config;
    }

    public static String getConfig(String key, String defaultValue) {
        // Before load has run, every key gives defaultValue.
        return sConfig == null ? defaultValue : sConfig.getProperty(key, defaultValue);
    }
}

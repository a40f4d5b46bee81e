/*
 * Marks, with an empty file in the app's files folder, that the MultiDex install has finished for
 * the current version. installFinish creates the file, and isInstallFinish checks whether it
 * exists.
 */
package com.plugin.crash;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.miriria.utils.Logcat;

import java.io.File;

/**
 * Records, in a file that every process of the app can read, that MultiDex is installed for this
 * version of the app.
 */
public class FitfunMultidexManager {

    private static FitfunMultidexManager sInstance;

    public static synchronized FitfunMultidexManager getInstance() {
        if (sInstance == null) {
            sInstance = new FitfunMultidexManager();
        }
        return sInstance;
    }

    public void installFinish(Context context) {
        try {
            // createNewFile returns false without error when the file is already there, so
            // repeated calls are harmless.
            getRecord(context).createNewFile();
        } catch (Exception e) {
            Logcat.showError("multidex record: " + e);
        }
    }

    public boolean isInstallFinish(Context context) {
        return getRecord(context).exists();
    }

    private File getRecord(Context context) {
        // If the package info can't be read, the name falls back to "multidex_installed_", which
        // is shared by all versions.
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode 12 with versionName "1.2" gives "multidex_installed_12_1.2", so a new
            // version starts with no record.
            version = info.versionCode + "_" + info.versionName;
        } catch (Exception e) {
            Logcat.showError("multidex record version: " + e);
        }
        return new File(context.getFilesDir(), "multidex_installed_" + version);
    }
}

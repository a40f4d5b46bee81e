/*
 * Sets the app up in two phases. attachBaseContext, on VMs before Lollipop and outside the
 * ":loaddex" process, starts MultidexLoadResActivity and polls the version record until it appears
 * or 60 s pass, then installs MultiDex. onCreate then loads the settings and starts the ad SDK
 * with the "mimoAppId" setting.
 */
package com.plugin.fitfun;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.support.multidex.MultiDex;

import com.bradavex.MiAD;
import com.game.player.MultidexLoadResActivity;
import com.plugin.config.PluginConfig;
import com.plugin.crash.FitfunMultidexManager;

/**
 * The game's Application: loads the plug-in's settings and starts the ad SDK. On a VM without
 * MultiDex support, the first start of a version shows the MultiDex loading screen in its own
 * process and waits for it before installing MultiDex here.
 */
public class FitfunApplication extends Application {

    private static final long MULTIDEX_WAIT_MS = 60000;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Lollipop and later load every dex natively, and the ":loaddex" process must not wait for
        // a record that only it will write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || isLoadDexProcess(base)) {
            return;
        }
        FitfunMultidexManager manager = FitfunMultidexManager.getInstance();
        if (!manager.isInstallFinish(base)) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-Activity
            // context.
            base.startActivity(new Intent(base, MultidexLoadResActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            long end = SystemClock.uptimeMillis() + MULTIDEX_WAIT_MS;
            // Checks every 200 ms; after the deadline MultiDex is installed here anyway, with or
            // without a record.
            while (!manager.isInstallFinish(base) && SystemClock.uptimeMillis() < end) {
                SystemClock.sleep(200);
            }
        }
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The settings must be loaded before getConfig, or "mimoAppId" would fall back to "".
        PluginConfig.load(this);
        MiAD.getInstance().initApplication(this, PluginConfig.getConfig("mimoAppId", ""));
    }

    private static boolean isLoadDexProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                // Decided by the process whose pid is this one; with no match, false.
                return process.processName.endsWith(":loaddex");
            }
        }
        return false;
    }
}

/*
 * Shows a loading layout with no transition animation while a background task installs MultiDex,
 * then closes the activity and ends the process.
 */
package com.game.player;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;

import com.cundong.utils.ResourceUtil;
import com.miriria.utils.Logcat;
import com.plugin.crash.FitfunMultidexManager;

public class MultidexLoadResActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int nullAnim = ResourceUtil.getAnimId(this, "bradavex_null_anim");
        overridePendingTransition(nullAnim, nullAnim);
        setContentView(ResourceUtil.getLayoutId(this, "bradavex_layout_load"));
        new LoadDexTask().execute();
    }

    // 加载dex期间屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    class LoadDexTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                MultiDex.install(getApplication());
                Logcat.showDebug("loadDex install finish");
                // Reached only when install does not throw; errors are logged and the task still
                // finishes normally.
                FitfunMultidexManager.getInstance().installFinish(getApplication());
            } catch (Exception e) {
                Logcat.showError("loadDex" + e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            Logcat.showDebug("loadDex get install finish");
            finish();
            // onPostExecute runs on the main thread after doInBackground returns, whether or not
            // install succeeded, so the process exits in both cases.
            System.exit(0);
        }
    }
}

/*
 * Checks that MultidexLoadResActivity shows a progress bar and installs MultiDex in a background
 * task, writing the version record only when that task runs. The task is captured and then run on
 * a separate thread.
 */
package com.game.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.GF.dgcncn.hwyad.mi.R;
import com.miriria.utils.Logcat;
import com.plugin.crash.FitfunMultidexManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultidexLoadResActivityTest {

    @Test
    public void screenInstallsMultiDexOffTheMainThreadAndRecordsIt() throws Exception {
        // The background task is held here; its result (finish and process exit) is never run.
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is captured in the list instead of being run, so the test controls when
        // it happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        MultidexLoadResActivity screen = Robolectric.buildActivity(MultidexLoadResActivity.class).setup().get();
        // The screen opens with the bradavex_null_anim enter transition.
        assertEquals(R.anim.bradavex_null_anim, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content layout is the progress bar.
        assertTrue(layout.getChildAt(0) instanceof ProgressBar);
        // Before the task runs there is no version record, so just showing the screen does not
        // mark the install as done.
        assertFalse(FitfunMultidexManager.getInstance().isInstallFinish(screen));

        // Runs the captured task on its own thread, away from the main looper.
        Thread task = new Thread(background.get(0));
        task.start();
        task.join();
        // After the task, the record exists and the finish line has been logged under Logcat.TAG.
        assertTrue(FitfunMultidexManager.getInstance().isInstallFinish(screen));
        assertTrue(ShadowLog.getLogsForTag(Logcat.TAG).stream().anyMatch(l -> l.msg.equals("loadDex install finish")));
    }
}

/*
 * Tests the notch helpers, path and storage helpers, unzipping from assets, the one-time copy of
 * the test image and the JPush flag, under Robolectric. The CutoutScreenUtil singleton is shared
 * by all tests in this class.
 */
package com.miriria.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.DisplayCutout;
import android.view.InsetsState;
import android.view.ViewRootImpl;
import android.view.WindowManager;

import cn.jpush.android.l.SdkVersion;
import cn.jpush.android.local.JPushConstants;

import com.game.player.CustomUnityPlayerActivityParent;
import com.sdk.bradavex.MIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * Every file in these tests goes under this application's files folder.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final CutoutScreenUtil cutout = CutoutScreenUtil.getInstance();

    @Test
    @Config(qualifiers = "xxhdpi")
    public void notchHeightByBrand() {
        ShadowBuild.setBrand("OPPO");
        shadowOf(context.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // An OPPO device with the heteromorphism feature gives 80.
        assertEquals(80, cutout.notchsupport(context));
        ShadowBuild.setBrand("vivo");
        // For vivo, the test FtFeature answers its notch feature as true, which gives 81.
        assertEquals(81, cutout.notchsupport(context));
        ShadowBuild.setBrand("nokia");
        // A brand without a notch rule gives 0.
        assertEquals(0, cutout.notchsupport(context));
    }

    @Test
    public void fullScreenNotchFromDisplayCutoutAndCutoutModes() {
        Activity activity = Robolectric.buildActivity(CustomUnityPlayerActivityParent.class).setup().get();
        ViewRootImpl root = activity.getWindow().getDecorView().getViewRootImpl();
        // The copied insets state gets a top cutout 40 px deep, with a bounding rect from x 100 to
        // 200 and y 0 to 40.
        InsetsState state = new InsetsState(root.getInsetsController().getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(0, 40, 0, 0), null, new Rect(100, 0, 200, 40), null, null));
        root.getInsetsController().onStateChanged(state);
        // Running the main looper delivers the new state to the window before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        cutout.getCutoutScreenValue(activity);
        // The stored value is the cutout's top inset, 40.
        assertEquals(40, cutout.mCutoutScreenmValue);

        cutout.setMode(activity);
        // setMode lets content extend into the short edges, and setModeNever switches it back to
        // never.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        cutout.setModeNever(activity);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void storagePathJoinMoveAndFreeSize() throws Exception {
        // The two parts are joined with exactly one slash, whichever side has it.
        assertEquals("/a/b/c.txt", MiscUtils.praseFileFullPath("/a/b", "/c.txt"));
        assertEquals("/a/b/c.txt", MiscUtils.praseFileFullPath("/a/b/", "c.txt"));
        // An empty folder gives null.
        assertNull(MiscUtils.praseFileFullPath("", "c.txt"));

        File src = new File(context.getFilesDir(), "src.txt");
        File dest = new File(context.getFilesDir(), "moved/dest.txt");
        Files.write(src.toPath(), "data".getBytes(StandardCharsets.UTF_8));
        // Move creates the missing "moved" folder and leaves no source behind.
        assertTrue(MiscUtils.Move(src.getPath(), dest.getPath()));
        assertFalse(src.exists());
        assertEquals("data", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.UTF_8));
        // A second move fails because the source is gone.
        assertFalse(MiscUtils.Move(src.getPath(), dest.getPath()));

        // The arguments are the path, 100 blocks, 50 free and 25 available; the shadow's block
        // size is 4096 bytes.
        ShadowStatFs.registerStats(context.getFilesDir(), 100, 50, 25);
        // 25 available blocks × 4096 bytes / 1024 gives 100, so the size is in KB and counts only
        // the available blocks.
        assertEquals(25 * 4096 / 1024, MiscUtils.getDirectoryFreeSize(context.getFilesDir()));
        // dest, a plain file with no registered stats, gives -1.
        assertEquals(-1, MiscUtils.getDirectoryFreeSize(dest));
    }

    @Test
    public void unzipFromAssetsReportsAndKeepsExistingFiles() throws Exception {
        File target = new File(context.getFilesDir(), "unzip");
        File kept = new File(target, "data/b.txt");
        kept.getParentFile().mkdirs();
        // The file is written before the unzip to check that an existing file is not overwritten.
        Files.write(kept.toPath(), "keep".getBytes(StandardCharsets.UTF_8));
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because Handler recycles the Message after handleMessage
                // returns.
                messages.add(Message.obtain(msg));
            }
        };
        UnzipFromAssets.unZip(context, "unzip_test.zip", target.getPath(), false, handler, 1);
        // The messages are only delivered once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UnzipFromAssets.UNZIP_START, messages.get(0).what);
        Message progress = messages.get(messages.size() - 2);
        assertEquals(UnzipFromAssets.UNZIP_PROGRESS, progress.what);
        // The last progress report carries 6.
        assertEquals(6, progress.getData().getInt("Progress"));
        assertEquals(UnzipFromAssets.UNZIP_END, messages.get(messages.size() - 1).what);
        // a.txt is extracted at its full 65536 bytes.
        assertEquals(65536, new File(target, "data/a.txt").length());
        assertEquals("keep", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        // Entries whose parent folders have no entry of their own.
        assertEquals("nested", new String(Files.readAllBytes(new File(target, "data/deep/c.txt").toPath()), StandardCharsets.UTF_8));
        // A folder entry with no files is still created as a folder.
        assertTrue(new File(target, "empty/inner").isDirectory());
    }

    @Test
    public void testImageIsCopiedOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Copies the testImg.png asset to misdktest/testImg.png on external storage.
        MIUtils.intiTestImg(context);
        File copy = new File(Environment.getExternalStorageDirectory(), "misdktest/testImg.png");
        InputStream asset = context.getAssets().open("testImg.png");
        assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        Files.write(copy.toPath(), new byte[] {1});
        MIUtils.intiTestImg(context);
        // The second call leaves an existing copy alone, so the one-byte content stays.
        assertEquals(1, copy.length());
    }

    @Test
    public void pushFlagFollowsJPush() {
        // SdkVersion.isThirdEnable reads JPushConstants.THIRD_ENABLE, and the last value set here
        // stays in place after the test.
        JPushConstants.THIRD_ENABLE = true;
        assertTrue(SdkVersion.isThirdEnable());
        JPushConstants.THIRD_ENABLE = false;
        assertFalse(SdkVersion.isThirdEnable());
    }
}

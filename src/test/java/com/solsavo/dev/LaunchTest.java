/*
 * Checks what launching and finishing MainActivity do under Robolectric: which module fields are
 * created and later cleared, the window flags set, and the log lines each module writes, counted
 * through ShadowLog. The static helpers logs and click are shared with the other test classes of
 * this package. Counts of exactly 1 show that setup runs each hook once and not once per lifecycle
 * pass.
 */
package com.solsavo.dev;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Returns a count rather than a boolean, so callers can assert a line was written exactly
     * once; matching is by equal tag and a message containing text.
     */
    static long logs(String tag, String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.tag.equals(tag) && l.msg.contains(text)).count();
    }

    /** Clicks a button of the latest dialog and runs what the click posts. */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Clicks post their handlers to the main looper; without this idle, callers would read
        // results before those handlers had run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchSetsUpEveryModuleOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.inApp);
        assertNotNull(main.push);
        assertNotNull(main.newsbanner);
        assertNotNull(main.activeUser);
        assertNotNull(main.chartboostManager);
        assertNotNull(main.adManager);
        // The step stored in the adlatteData preferences must reach 100 during launch; the default
        // of 0 would mean the step never ran.
        assertEquals(100, main.getSharedPreferences("adlatteData", Context.MODE_PRIVATE).getInt("step", 0));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, main.getWindow().getDecorView().getSystemUiVisibility());
        assertEquals(1, logs("Tracer", "activity cpi"));
        assertEquals(1, logs("GreeReward", "action 4368 install"));
        assertEquals(1, logs("Flurry", "session started"));
    }

    @Test
    public void pauseAndResumeAlternateAndFinishTearsDown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Clearing keep-screen-on first lets the check after resume show that resume sets the flag
        // again.
        main.unsetNoSleep();
        controller.pause();
        // onPause runs twice here, through the controller and directly, yet one paused line is
        // expected, so a second pause with no resume between is not logged again; the same holds
        // for resume.
        main.onPause();
        assertEquals(1, logs("InApp", "paused"));
        controller.resume();
        main.onResume();
        assertEquals(1, logs("InApp", "resumed"));
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // With the hub initialized, finish must uninitialize it, which the log count at the end
        // checks.
        main.s3eDaldavel_HubInitialize("group", "game", false);
        // A file placed in the cache dir must be gone after finish, so finish clears the cache
        // before the process is killed.
        java.io.File cached = new java.io.File(main.getCacheDir(), "cached");
        try { assertTrue(cached.createNewFile()); } catch (java.io.IOException e) { throw new AssertionError(e); }
        main.finish();
        assertFalse(cached.exists());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(main.isFinishing());
        // finish must null push, newsbanner and activeUser; inApp and the ad fields are left
        // unchecked.
        assertNull(main.push);
        assertNull(main.newsbanner);
        assertNull(main.activeUser);
        assertEquals(1, logs("DALDAVEL HUB JNI", "type:hub uninitialize, Result: 0"));
        assertEquals(1, logs("Flurry", "session ended"));
    }
}

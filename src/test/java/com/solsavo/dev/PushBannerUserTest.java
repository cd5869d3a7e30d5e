/*
 * Exercises the push, news banner and active-user bridges of MainActivity under Robolectric. The
 * tests expect local pushes to fire on the main looper clock, so wait advances that clock and runs
 * what has come due, and notifications counts what the shadow NotificationManager holds. find
 * looks only at direct children of the content view for a TextView with the given text, which is
 * where the banner view is expected. Dialogs are answered through LaunchTest.click, which idles
 * the looper after the press.
 */
package com.solsavo.dev;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.solsavo.dev.LaunchTest.click;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldavel.module.push.Push;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PushBannerUserTest {
    MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Delays add up across calls within a test: wait(5) then wait(6) puts the clock 11 seconds
     * after registration.
     */
    void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    int notifications() {
        return shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * Returns null when no direct child matches; views nested deeper are never searched.
     */
    TextView find(String text) {
        ViewGroup content = main.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View v = content.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        }
        return null;
    }

    @Test
    public void pushSettingsAreKept() {
        // Push is on (1) by default.
        assertEquals(1, main.s3eDaldavel_Push_getPush());
        main.s3eDaldavel_Push_setPush(0);
        main.s3eDaldavel_Push_setSound(0);
        main.s3eDaldavel_Push_setVib(1);
        // A fresh Push over the same context reads the new values back, so the setters must
        // persist them rather than only hold them in memory.
        Push again = new Push(main);
        assertEquals(0, again.getPush());
        assertEquals(0, again.getSound());
        assertEquals(1, again.getVib());
    }

    @Test
    public void duePushNotifiesAndReachesTheHandler() {
        // Registering a local push clears the flag set here, so a true flag later can only come
        // from a delivered push.
        main.s3eDaldavel_Push_setIsCallback(true);
        main.s3eDaldavel_Push_registerLocalpush(1, "Savior", "Energy full", "ticker", "title", "icon", "a", "m", 5);
        assertFalse(main.s3eDaldavel_Push_getIsCallback());
        // This overload takes an extra date string; its push would come due at 10 seconds but is
        // removed at 5.
        main.s3eDaldavel_Push_registerLocalpush(2, "Savior", "Boss", "ticker", "title", "icon", "a", "m", 10, "20261216");
        main.s3eDaldavel_Push_registerLocalpush(3, "Savior", "Gift", "ticker", "title", "icon", "a", "m", 20);
        main.s3eDaldavel_Push_registerCallbackHandler();
        // At 5 seconds only push 1 is due: one notification, its ID recorded, and pushes 2 and 3
        // still pending.
        wait(5);
        assertEquals(1, notifications());
        assertEquals(1, main.s3eDaldavel_Push_getLocalID());
        assertEquals(2, main.s3eDaldavel_Push_getLocalRemainPush());
        assertTrue(main.s3eDaldavel_Push_getIsCallback());

        main.s3eDaldavel_Push_unRegisterLocalpush(2);
        // At 11 seconds push 2 would have fired, but it was unregistered, so the count stays 1.
        wait(6);
        assertEquals(1, notifications());

        // Without the handler, push 3 still notifies at 20 seconds (the clock ends at 21) but no
        // longer changes the local ID, which stays 1.
        main.s3eDaldavel_Push_unRegisterCallbackHandler();
        wait(10);
        assertEquals(2, notifications());
        assertEquals(1, main.s3eDaldavel_Push_getLocalID());
    }

    @Test
    public void pushOffOrNotRunningStopsNotificationAndCallback() {
        main.s3eDaldavel_Push_registerCallbackHandler();
        // With running-time delivery and push both off, the 1-second push gives no notification,
        // no local ID and no callback flag.
        main.s3eDaldavel_Push_setOperationOnRunning(false);
        main.s3eDaldavel_Push_setPush(0);
        main.s3eDaldavel_Push_registerLocalpush(4, "Savior", "Energy", "t", "c", "i", "a", "m", 1);
        wait(2);
        assertEquals(0, notifications());
        assertEquals(0, main.s3eDaldavel_Push_getLocalID());
        assertFalse(main.s3eDaldavel_Push_getIsCallback());
    }

    @Test
    public void serverPushReachesTheHandler() {
        main.s3eDaldavel_Push_registerLocalpush(5, "Savior", "Energy", "t", "c", "i", "a", "m", 60);
        main.s3eDaldavel_Push_registerCallbackHandler();
        // A broadcast with this receive action and an int userdata extra counts as a server push;
        // idle runs the receiver, which records 77 and sets the flag, while the 60-second local
        // push is not yet due.
        main.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("userdata", 77));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(77, main.s3eDaldavel_Push_getGCMID());
        assertEquals(1, main.s3eDaldavel_Push_getGCMRemainPush());
        assertTrue(main.s3eDaldavel_Push_getIsCallback());
    }

    @Test
    public void newsBannerShowsHidesAndIsRefused() {
        // Init with id 7 adds a view reading News 7 and sets 5; suspend and resume only toggle its
        // visibility, while hide sets 6 and removes the view.
        main.s3eDaldavel_NewsBanner_Init(320, 50, 7);
        assertEquals(5, main.s3eDaldavel_NewsBanner_getCallbackValue());
        assertNotNull(find("News 7"));
        main.s3eDaldavel_NewsBanner_Suspend();
        assertEquals(View.GONE, find("News 7").getVisibility());
        main.s3eDaldavel_NewsBanner_Resume();
        assertEquals(View.VISIBLE, find("News 7").getVisibility());
        main.s3eDaldavel_NewsBanner_Hide();
        assertEquals(6, main.s3eDaldavel_NewsBanner_getCallbackValue());
        assertNull(find("News 7"));
        // ForceShow after hide sets the value back to 5.
        main.s3eDaldavel_NewsBanner_ForceShow(true);
        assertEquals(5, main.s3eDaldavel_NewsBanner_getCallbackValue());
        main.s3eDaldavel_NewsBanner_Destroy();
        assertNull(find("News 7"));
        main.s3eDaldavel_NewsBanner_setCallbackValue(0);
        assertEquals(0, main.s3eDaldavel_NewsBanner_getCallbackValue());
        assertFalse(main.s3eDaldavel_NewsBanner_getVersion().isEmpty());

        // Init with id 0 sets 3 instead of 5, and Show leaves it at 3.
        main.s3eDaldavel_NewsBanner_Init(320, 50, 0);
        assertEquals(3, main.s3eDaldavel_NewsBanner_getCallbackValue());
        main.s3eDaldavel_NewsBanner_Show();
        assertEquals(3, main.s3eDaldavel_NewsBanner_getCallbackValue());
    }

    @Test
    public void activeUserTermsAndVersionCheck() {
        // With a logged-in user and the agreement UI enabled, start shows the terms dialog, and OK
        // stores agreed in the activeuser preferences.
        main.s3eDaldavel_ActiveUser_setLogged(true);
        main.s3eDaldavel_ActiveUser_setEnableUserAgreeUI();
        main.s3eDaldavel_ActiveUser_start();
        assertEquals("Terms of use", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(main.getSharedPreferences("activeuser", Context.MODE_PRIVATE).getBoolean("agreed", false));

        // With the version-check listener set, start shows the installed version and OK opens the
        // store page for this package; sessions reads 2 because start has now run twice.
        main.s3eDaldavel_ActiveUser_setAppVersionCheckListener();
        main.s3eDaldavel_ActiveUser_start();
        assertEquals("Installed version 1.0.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.solsavo.dev", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(2, main.getSharedPreferences("activeuser", Context.MODE_PRIVATE).getInt("sessions", 0));

        main.s3eDaldavel_ActiveUser_showUserAgreeTerms();
        assertEquals("Terms of use", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(main.s3eDaldavel_ActiveUser_getVersion().isEmpty());
        main.s3eDaldavel_ActiveUser_destroy();
        // getNextStartedActivity already took the store intent above, so null means this start
        // after destroy launched nothing.
        main.s3eDaldavel_ActiveUser_start();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}

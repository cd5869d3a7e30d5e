/*
 * Checks the interstitial, banner, tracker and event-log bridge calls on a freshly launched
 * MainActivity. The interstitial and banner tests read the callback code each module keeps after
 * every step; the tracker tests count log lines through LaunchTest.logs and read the referrer
 * stored in preferences. The click helper from LaunchTest presses buttons on the latest alert
 * dialog.
 */
package com.solsavo.dev;

import static org.junit.Assert.*;
import static com.solsavo.dev.LaunchTest.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.daldavel.ad.mopub.ADType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTrackersTest {
    MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void interstitialLoadsShowsClosesAndClicks() {
        // Loading before install reports code 4 and shows no dialog.
        main.s3eDaldavel_Chartboost_loadInterstitial();
        assertEquals(4, main.s3eDaldavel_Chartboost_CallbackMsg());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // After install, loading shows a dialog; the negative button reports 5.
        main.s3eDaldavel_Chartboost_install("app", "signature");
        main.s3eDaldavel_Chartboost_loadInterstitial();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(5, main.s3eDaldavel_Chartboost_CallbackMsg());

        // While disabled, show opens nothing, so the latest dialog is still the one from before;
        // once enabled, show plus the positive button reports 6.
        main.s3eDaldavel_Chartboost_setEnable(false);
        main.s3eDaldavel_Chartboost_showInterstitial();
        assertSame(ad, ShadowAlertDialog.getLatestAlertDialog());
        main.s3eDaldavel_Chartboost_setEnable(true);
        main.s3eDaldavel_Chartboost_showInterstitial();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(6, main.s3eDaldavel_Chartboost_CallbackMsg());
    }

    @Test
    public void adBannersAreCreatedPlacedAndSized() {
        DisplayMetrics dm = main.getResources().getDisplayMetrics();
        // The 640x960 game resolution is what getAdSize scales its results to below.
        main.s3eDaldavel_Mopub_setGameResolution(640, 960);
        main.s3eDaldavel_Mopub_setMopubID(ADType.AD_TYPE_BANNER, "unit-banner");
        // No unit id was set for the rect type, so creating it fails, while the banner with an id
        // loads and is added as the last child of the content view.
        main.s3eDaldavel_Mopub_adCreate(ADType.AD_TYPE_RECT, Gravity.TOP);
        assertEquals(ADType.AD_FAILED, main.s3eDaldavel_Mopub_CallbackMsg());
        main.s3eDaldavel_Mopub_adCreate(ADType.AD_TYPE_BANNER, Gravity.BOTTOM);
        assertEquals(ADType.AD_LOADED, main.s3eDaldavel_Mopub_CallbackMsg());
        FrameLayout content = main.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        // Banner height is 50 dp turned into pixels with the screen density.
        assertEquals(Math.round(50 * dm.density), ad.getLayoutParams().height);

        // Per the asserts, the first value becomes the top margin, the third the left margin and
        // the last the height.
        main.s3eDaldavel_Mopub_setAdProperty(ADType.AD_TYPE_BANNER, 10, 20, 30, 40, 300, 60);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(10, lp.topMargin);
        assertEquals(30, lp.leftMargin);
        assertEquals(60, lp.height);
        // All three visibility setters act on whichever ad type they are given, here the banner.
        main.s3eDaldavel_Mopub_setVisibleAdBanner(ADType.AD_TYPE_BANNER, 0);
        assertEquals(View.GONE, ad.getVisibility());
        main.s3eDaldavel_Mopub_setVisibleAdPad(ADType.AD_TYPE_BANNER, 1);
        assertEquals(View.VISIBLE, ad.getVisibility());
        main.s3eDaldavel_Mopub_setVisibleAdRect(ADType.AD_TYPE_BANNER, 0);
        assertEquals(View.GONE, ad.getVisibility());

        // Resetting the code to 0 shows that a refresh while paused reports nothing, and a refresh
        // after resume reports loaded again.
        main.MopubCallbackMsg = 0;
        main.s3eDaldavel_Mopub_pause();
        main.s3eDaldavel_Mopub_refreshAdBanner(ADType.AD_TYPE_BANNER);
        assertEquals(0, main.s3eDaldavel_Mopub_CallbackMsg());
        main.s3eDaldavel_Mopub_resume();
        main.s3eDaldavel_Mopub_refreshAdBanner(ADType.AD_TYPE_BANNER);
        assertEquals(ADType.AD_LOADED, main.s3eDaldavel_Mopub_CallbackMsg());
        main.s3eDaldavel_Mopub_setAutoRefreshState(false);

        // Width is 320 dp scaled from screen pixels to the 640-wide game resolution; at density
        // 1.0 on a 320-pixel-wide screen that gives 320 * 1 * 640 / 320 = 640.
        assertEquals(Math.round(320 * dm.density * 640 / dm.widthPixels), main.s3eDaldavel_Mopub_getAdSize(ADType.AD_TYPE_BANNER, 1, 0));
        assertEquals(Math.round(250 * dm.density * 960 / dm.heightPixels), main.s3eDaldavel_Mopub_getAdSize(ADType.AD_TYPE_RECT, 0, 1));
        assertEquals(dm.widthPixels, main.s3eDaldavel_Mopub_getScreenSize(0));
        assertEquals(dm.heightPixels, main.s3eDaldavel_Mopub_getScreenSize(1));

        main.s3eDaldavel_Mopub_destroy(ADType.AD_TYPE_BANNER);
        // Destroying the banner removes its view from the layout.
        assertNull(ad.getParent());
        main.s3eDaldavel_Mopub_reportAppDownload();
        assertEquals(1, LaunchTest.logs("ADManager", "app download reported for com.solsavo.dev"));
    }

    @Test
    public void trackersAndFlurryEvents() {
        main.s3eDaldavel_Fiksu_uploadRegistrationEvent("player1");
        main.s3eDaldavel_Inmobi_reportCustomGoal("tutorial");
        main.s3eDaldavel_Igaw_activity("stage1");
        main.s3eDaldavel_GreeReward_Action(1, "level", 2, "x");
        // The referrer broadcast is handled on the main looper, so it reaches preferences only
        // after idle().
        main.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage("com.solsavo.dev").putExtra("referrer", "utm_source=test"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LaunchTest.logs("Fiksu", "registration player1"));
        assertEquals(1, LaunchTest.logs("IMAdTracker", "goal tutorial"));
        assertEquals(1, LaunchTest.logs("Tracer", "activity stage1"));
        assertEquals(1, LaunchTest.logs("GreeReward", "action 1 level item 2 x"));
        assertEquals("utm_source=test", main.getSharedPreferences("partytrack", Context.MODE_PRIVATE).getString("referrer", null));

        // Setting a parameter before an event has been started throws a NullPointerException.
        try {
            main.FlurryLogEventSetParameter("k", "v");
            fail();
        } catch (NullPointerException expected) {
        }
        main.FlurrySetUserID("U7");
        main.FlurryLogEvent("open");
        assertEquals(1, LaunchTest.logs("Flurry", "event open user U7"));
        // Parameters gathered between start and end are logged with the ended event.
        main.FlurryLogEventStart();
        main.FlurryLogEventSetParameter("stage", "3");
        main.FlurryLogEventSetParameter("boss", "yes");
        main.FlurryLogEventEnd("clear");
        assertEquals(1, LaunchTest.logs("Flurry", "boss=yes"));
        assertEquals(1, LaunchTest.logs("Flurry", "stage=3"));
        // After stop, a new event is logged as dropped instead of being sent.
        main.FlurryStop();
        main.FlurryLogEvent("late");
        assertEquals(1, LaunchTest.logs("Flurry", "no session, event dropped: late"));
    }
}

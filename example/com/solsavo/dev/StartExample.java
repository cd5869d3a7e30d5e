/*
 * Drives the game bridge the way the engine would, inside a Robolectric device that has a
 * phone-state permission, a device id and one account. It launches MainActivity, then calls the
 * hub, in-app and ad-reward bridge methods in order and prints each result. The ad-reward call
 * talks to a local AdServer, so the test pumps the main looper until two requests have arrived.
 * The server is shut down whether or not the run succeeds.
 */
package com.solsavo.dev;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.Arrays;

import kr.co.ixmenex.api.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example: Robolectric plays the device and launches MainActivity; this class plays
 * the engine, making a few bridge calls as the game does and printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Object arrays are printed element by element through Arrays.toString; any other value goes
     * through string concatenation, so null prints as "null".
     */
    static void print(String call, Object result) {
        System.out.println("[engine] " + call + " -> " + (result instanceof Object[] ? Arrays.toString((Object[]) result) : result));
    }

    @Test
    public void run() throws Exception {
        AdServer server = new AdServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The permission, device id and account are set before the activity is built, so they
            // are already in place when launch code reads them.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
            shadowOf(AccountManager.get(app)).addAccount(new Account("player@mail.example", "com.google"));

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Reads the step value that launch stored in the adlatteData preferences, with 0 when
            // no step was stored.
            print("adlatte step after launch", main.getSharedPreferences("adlatteData", Context.MODE_PRIVATE).getInt("step", 0));

            print("s3eDaldavel_HubInitialize", main.s3eDaldavel_HubInitialize("solsavo", "savior", false));
            print("s3eDaldavel_HubGuestAcquireUid", main.s3eDaldavel_HubGuestAcquireUid());
            print("  error code / uid / did", main.s3eDaldavel_getHubErrorCode() + " / " + main.s3eDaldavel_getHubUID() + " / " + main.s3eDaldavel_getHubDID());

            print("s3eDaldavel_InAppInitialize", main.s3eDaldavel_InAppInitialize(0, new String[] { "gem_10", "gem_50" }, "SAVIOR", true));
            main.s3eDaldavel_InAppStoreStart();
            print("s3eDaldavel_InAppIsCallback", main.s3eDaldavel_InAppIsCallback());
            print("s3eDaldavel_InApp_getItemlist", main.s3eDaldavel_InApp_getItemlist());

            // The reward action answers through main-thread callbacks and network requests, so its
            // results are read only after the wait loop below.
            main.s3eDaldavel_Adlatte_action();
            // Waits at most 15 seconds for the server to record two requests, idling the main
            // looper on every pass so posted callbacks run.
            long end = System.currentTimeMillis() + 15000;
            while (server.received.size() < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One more pause and idle delivers callbacks posted after the second request arrived.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            print("ad server received", server.received);
            print("adlatte step after s3eDaldavel_Adlatte_action", main.getSharedPreferences("adlatteData", Context.MODE_PRIVATE).getInt("step", 0));
        } finally {
            // Runs even when a step throws, so the local server never outlives the test.
            server.stop();
        }
    }
}

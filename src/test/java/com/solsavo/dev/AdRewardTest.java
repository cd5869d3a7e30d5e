/*
 * Exercises the ad-reward step machine that MainActivity keeps in its adlatteData preferences,
 * against a local AdServer. Each test swaps in its own RunAdlatte callback that records every
 * result as "ok/step/message", then drives start() and s3eDaldavel_Adlatte_action() and checks the
 * recorded results, the stored step and network flag, and the requests the server received.
 * Results that arrive through the network are waited for by polling with the main looper idled.
 */
package com.solsavo.dev;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kr.co.ixmenex.api.AdServer;
import kr.co.ixmenex.api.RunAdlatte;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRewardTest {
    AdServer server;
    MainActivity main;
    /**
     * Each entry is ok, step and message joined by "/", in arrival order.
     */
    final List<String> results = new ArrayList<String>();

    @Before
    public void device() throws Exception {
        server = new AdServer();
        Application app = RuntimeEnvironment.getApplication();
        // An account is added before every test, so only the device id differs between the
        // launches.
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@mail.example", "com.google"));
    }

    @After
    public void stop() {
        server.stop();
    }

    void launch(boolean withDeviceId) {
        Application app = RuntimeEnvironment.getApplication();
        if (withDeviceId) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // Left out when withDeviceId is false, which leaves the device with no id to send.
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Removing the callback set during launch first means only results produced after launch
        // are recorded.
        main.mRunAdlatte.removeRunAdlatteCallBack();
        main.mRunAdlatte.setRunAdlatteCallBack(new RunAdlatte.RunAdlatteCallback() {
            public void onResult(boolean ok, Integer step, String message) {
                results.add(ok + "/" + step + "/" + message);
            }
        });
    }

    SharedPreferences prefs() {
        return main.getSharedPreferences("adlatteData", Context.MODE_PRIVATE);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each pass, then idles once more after a
     * short sleep so late callbacks are seen. It returns on timeout too, leaving the asserts to
     * fail.
     */
    void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void actionIsRewardedOnceThenRefused() throws Exception {
        launch(true);
        // Launch alone moves the step to 100; the action moves it to 200 at once, before any
        // reply.
        assertEquals(100, prefs().getInt("step", 0));
        main.s3eDaldavel_Adlatte_action();
        assertEquals(200, prefs().getInt("step", 0));
        until(() -> results.contains("true/200/1"));
        assertEquals(List.of("true/200/1"), results);
        // The first request carries the package scheme and the account; the second carries enckey
        // and repeats the first request's device_id.
        assertEquals("com.solsavo.dev", server.received.get(0).get("scheme"));
        assertEquals("player@mail.example", server.received.get(0).get("email_address"));
        assertNotNull(server.received.get(1).get("enckey"));
        assertEquals(server.received.get(0).get("device_id"), server.received.get(1).get("device_id"));

        // A second action still sends two requests, making four in total, but the server refuses
        // it, the step becomes -110 and the message is -20200.
        main.s3eDaldavel_Adlatte_action();
        until(() -> results.size() == 2);
        assertEquals("false/-110/-20200", results.get(1));
        assertEquals(-110, prefs().getInt("step", 0));
        // At step -110 both start and action report -1 at once and send no further request, so the
        // count stays at 4.
        main.mRunAdlatte.start();
        main.s3eDaldavel_Adlatte_action();
        assertEquals(List.of("false/-110/-1", "false/-110/-1"), results.subList(2, 4));
        assertEquals(4, server.received.size());
    }

    @Test
    public void noDeviceIdStillSendsAndRefusalCancelsTheReward() throws Exception {
        launch(false);
        // Without a device id, two failures with step -1 are reported at once, then the single
        // request that was sent brings back -100 / -10100 and clears isNetworkConnect.
        main.s3eDaldavel_Adlatte_action();
        assertEquals(List.of("false/-1/CPE_SDK_0003", "false/-1/CPE_SDK_0003"), results);
        until(() -> results.size() == 3);
        assertEquals("false/-100/-10100", results.get(2));
        assertFalse(prefs().getBoolean("isNetworkConnect", true));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.received.size());
        assertEquals("com.solsavo.dev", server.received.get(0).get("scheme"));
        // The request is still sent, with an empty device_id.
        assertEquals("", server.received.get(0).get("device_id"));
    }

    @Test
    public void unreachableServerReportsRequestErrors() throws Exception {
        // The server is stopped before launch, so every request fails to connect.
        server.stop();
        launch(true);
        main.s3eDaldavel_Adlatte_action();
        // Nothing here marks the end of the work, so the test waits a fixed 2 seconds instead of
        // polling a condition.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A connection failure keeps the step at 200 and reports -2000.
        assertEquals(List.of("false/200/-2000"), results);
        assertFalse(prefs().getBoolean("isNetworkConnect", true));
    }

    @Test
    public void stepMachineOfStartAndAction() throws Exception {
        launch(true);
        assertEquals(List.of(), results);
        // At step 100 start reports -1 twice without sending anything.
        main.mRunAdlatte.start();
        assertEquals(List.of("false/100/-1", "false/100/-1"), results);
        results.clear();

        // Forcing step 300 makes both the action and start report -20200 and set the step to -110.
        prefs().edit().putInt("step", 300).commit();
        main.s3eDaldavel_Adlatte_action();
        assertEquals(List.of("false/-110/-20200"), results);
        prefs().edit().putInt("step", 300).commit();
        main.mRunAdlatte.start();
        assertEquals("false/-110/-20200", results.get(1));

        // From step 0 with isNetworkConnect true, the action sets step 200, yet start sends
        // nothing while that flag stays true.
        prefs().edit().putInt("step", 0).putBoolean("isNetworkConnect", true).commit();
        main.s3eDaldavel_Adlatte_action();
        assertEquals(200, prefs().getInt("step", 0));
        main.mRunAdlatte.start();
        Thread.sleep(300);
        assertEquals(0, server.received.size());

        // Clearing the flag lets start send the two requests and reach a rewarded result.
        prefs().edit().putBoolean("isNetworkConnect", false).commit();
        main.mRunAdlatte.start();
        until(() -> results.contains("true/200/1"));
        assertEquals(2, server.received.size());
    }
}

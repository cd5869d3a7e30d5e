/*
 * Drives the hub sign-in bridge of MainActivity under Robolectric, calling its s3eDaldavel_Hub
 * methods as a caller of the bridge would and reading each result back through its getters rather
 * than through callbacks. Before every test, launch builds a new activity and initializes its hub
 * with a non-empty group and game. Most getters are read right after the call with no looper
 * idling, so the tests expect requests to have finished when the call returns. One test replaces
 * the private pepper_ client by reflection to feed replies that lack fields.
 */
package com.solsavo.dev;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.solsavo.dev.LaunchTest.click;

import android.app.AlertDialog;

import com.daldavel.peppermint.Peppermint;
import com.daldavel.peppermint.PeppermintCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * Reassigned by launch before each test, so a signed-in UID or session key from one test
     * cannot reach another.
     */
    MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Initialize returns 0 on success; the auth and request calls in every test below depend
        // on this having run.
        assertEquals(0, main.s3eDaldavel_HubInitialize("solsavo", "savior", false));
    }

    @Test
    public void signInThenLogoutTwice() {
        assertEquals(0, main.s3eDaldavel_HubAuth());
        assertEquals(0, main.s3eDaldavel_getHubErrorCode());
        // Account UIDs are expected to start with U and device IDs with the robolectric- prefix;
        // guest UIDs in later tests start with G instead.
        assertTrue(main.s3eDaldavel_getHubUID().startsWith("U"));
        assertTrue(main.s3eDaldavel_getHubDID().startsWith("robolectric-"));
        assertFalse(main.s3eDaldavel_getHubSessionKey().isEmpty());
        // The first logout succeeds with code 0; the second finds no session and must report 401
        // with "not signed in", so logout keeps no success state once signed out.
        assertEquals(0, main.s3eDaldavel_HubLogout());
        assertEquals(0, main.s3eDaldavel_getHubErrorCode());
        main.s3eDaldavel_HubLogout();
        assertEquals(401, main.s3eDaldavel_getHubErrorCode());
        assertEquals("not signed in", main.s3eDaldavel_getHubErrorMsg());
        // Uninitialize, unlike logout, returns 0 again when repeated.
        assertEquals(0, main.s3eDaldavel_HubUninitialize());
        assertEquals(0, main.s3eDaldavel_HubUninitialize());
    }

    @Test
    public void initializeRefusesEmptyGroupOrGame() {
        // An empty group is refused with -1, and after that refusal auth also returns -1 and the
        // error code reads -1 rather than a hub status.
        assertEquals(-1, main.s3eDaldavel_HubInitialize("", "savior", false));
        assertEquals(-1, main.s3eDaldavel_HubAuth());
        assertEquals(-1, main.s3eDaldavel_getHubErrorCode());
        assertEquals(-1, main.s3eDaldavel_HubInitialize("solsavo", "", false));
    }

    @Test
    public void guestAcquireKeepsSessionKeyAndBindsWithCurrentKeyOnly() {
        main.s3eDaldavel_HubAuth();
        String key = main.s3eDaldavel_getHubSessionKey(), account = main.s3eDaldavel_getHubUID();
        // Acquiring a guest replaces the UID but keeps the key from the account sign-in, and that
        // key is the one the bind below must be given.
        main.s3eDaldavel_HubGuestAcquireUid();
        String guest = main.s3eDaldavel_getHubUID();
        assertNotEquals(account, guest);
        assertEquals(key, main.s3eDaldavel_getHubSessionKey());

        // A key other than the current session key fails with 403 and a non-empty message, and the
        // guest UID stays in place.
        main.s3eDaldavel_HubGuestBind(guest, "wrong");
        assertEquals(403, main.s3eDaldavel_getHubErrorCode());
        assertFalse(main.s3eDaldavel_getHubErrorMsg().isEmpty());
        assertEquals(guest, main.s3eDaldavel_getHubUID());

        // The current key binds with code 0 and changes neither the UID nor the key.
        main.s3eDaldavel_HubGuestBind(guest, key);
        assertEquals(0, main.s3eDaldavel_getHubErrorCode());
        assertEquals(guest, main.s3eDaldavel_getHubUID());
        assertEquals(key, main.s3eDaldavel_getHubSessionKey());
    }

    @Test
    public void asyncRequestsFillTheGetters() {
        // Before auth, device/registered gives false and user/me gives 401; after auth both
        // succeed, so these paths need a session.
        main.s3eDaldavel_HubAsyncRequest("device/registered", null);
        assertFalse(main.s3eDaldavel_getHubAsync_Boolean());
        main.s3eDaldavel_HubAsyncRequest("user/me", "{}");
        assertEquals(401, main.s3eDaldavel_getHubErrorCode());

        main.s3eDaldavel_HubAuth();
        main.s3eDaldavel_HubAsyncRequest("device/registered", null);
        assertTrue(main.s3eDaldavel_getHubAsync_Boolean());
        main.s3eDaldavel_HubAsyncRequest("user/me", "{}");
        assertEquals(0, main.s3eDaldavel_getHubErrorCode());
        // The user/me reply fills the e-mail from the UID and the country from the default Locale
        // of the running JVM.
        assertEquals(main.s3eDaldavel_getHubUID() + "@hub.example", main.s3eDaldavel_getHubEMail());
        assertEquals(java.util.Locale.getDefault().getCountry(), main.s3eDaldavel_getHubCountry());

        // guest/create swaps in a new G-prefixed UID; guest/auth then gives true for that UID and
        // false for one it never issued.
        main.s3eDaldavel_HubAsyncRequest("guest/create", null);
        String guest = main.s3eDaldavel_getHubUID();
        assertTrue(guest.startsWith("G"));
        main.s3eDaldavel_HubAsyncRequest("guest/auth", "{\"guest_uid\":\"" + guest + "\"}");
        assertTrue(main.s3eDaldavel_getHubAsync_Boolean());
        main.s3eDaldavel_HubAsyncRequest("guest/auth", "{\"guest_uid\":\"nobody\"}");
        assertFalse(main.s3eDaldavel_getHubAsync_Boolean());

        main.s3eDaldavel_HubAsyncRequest("user/me/notifications", null);
        assertFalse(main.s3eDaldavel_getHubAsync_Boolean());
        // friendRequests is static and outlives the test, so it is set back to 0 before the
        // assertion; a failing assert then cannot leave it at 1 for later tests.
        Peppermint.friendRequests = 1;
        main.s3eDaldavel_HubAsyncRequest("user/me/notifications", null);
        Peppermint.friendRequests = 0;
        assertTrue(main.s3eDaldavel_getHubAsync_Boolean());

        // A path the hub does not know gives 404.
        main.s3eDaldavel_HubAsyncRequest("no/such/path", null);
        assertEquals(404, main.s3eDaldavel_getHubErrorCode());
    }

    @Test
    public void unparseableJsonIsNeverSent() {
        main.s3eDaldavel_HubAuth();
        // Malformed JSON stops the request with -1 before it is sent, so the error code is -1 and
        // the message empty, not the 404 this unknown path would give.
        assertEquals(-1, main.s3eDaldavel_HubAsyncRequest("no/such/path", "{bad json"));
        assertEquals(-1, main.s3eDaldavel_getHubErrorCode());
        assertEquals("", main.s3eDaldavel_getHubErrorMsg());
    }

    @Test
    public void replyLackingAFieldLeavesMinusOne() throws Exception {
        // The replacement client answers auth at once with a uid but no session key, and its
        // asyncRequest echoes the request body back as the reply, so each body below is the reply
        // the activity parses.
        java.lang.reflect.Field hub = MainActivity.class.getDeclaredField("pepper_");
        hub.setAccessible(true);
        hub.set(main, new Peppermint(main) {
            @Override
            public int auth(PeppermintCallback cb) {
                try {
                    cb.run(new JSONObject("{\"error_code\":0,\"uid\":\"U1\"}"));
                } catch (org.json.JSONException e) {
                    throw new AssertionError(e);
                }
                return 0;
            }

            @Override
            public int asyncRequest(String path, JSONObject body, PeppermintCallback cb) {
                cb.run(body);
                return 0;
            }
        });
        main.s3eDaldavel_HubAuth();
        // The auth reply carries error_code 0, yet the code reads -1 because the reply lacks a
        // field the activity reads.
        assertEquals(-1, main.s3eDaldavel_getHubErrorCode());
        main.s3eDaldavel_HubAsyncRequest("device/registered", "{\"error_code\":0,\"type\":\"device/registered\",\"is_registered\":true}");
        // An echoed reply with is_registered true sets the boolean getter.
        assertTrue(main.s3eDaldavel_getHubAsync_Boolean());
        main.s3eDaldavel_HubAsyncRequest("user/me", "{\"error_code\":0,\"type\":\"user/me\",\"uid\":\"U1\"}");
        // This user/me reply holds only uid, so the code is -1 and the boolean getter reads false
        // again instead of keeping true from the previous request.
        assertEquals(-1, main.s3eDaldavel_getHubErrorCode());
        assertFalse(main.s3eDaldavel_getHubAsync_Boolean());
    }

    @Test
    public void dialogSignsInOnOkAndErrsOnCancel() {
        main.s3eDaldavel_HubshowDialog("Sign in");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sign in", shadowOf(dialog).getTitle().toString());
        // click idles the main looper so the result the dialog posts is in place before the
        // getters run; cancel gives code 1 and "cancelled".
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, main.s3eDaldavel_getHubErrorCode());
        assertEquals("cancelled", main.s3eDaldavel_getHubErrorMsg());

        main.s3eDaldavel_HubshowDialog("Sign in");
        // OK signs in as HubAuth does, filling a U-prefixed UID and a session key.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, main.s3eDaldavel_getHubErrorCode());
        assertTrue(main.s3eDaldavel_getHubUID().startsWith("U"));
        assertFalse(main.s3eDaldavel_getHubSessionKey().isEmpty());
    }
}

/*
 * Walks the three carrier billing bridges through cancel, error and success. Each purchase call
 * starts a billing activity that the test builds from the started intent, then answers through its
 * dialog or its result. Whether a payment goes through is set by static flags on the billing
 * libraries, which are cleared after every test. Engine events are checked as counts of matching
 * log lines from LaunchTest.logs.
 */
package com.solsavo.dev;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.solsavo.dev.LaunchTest.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.feelingk.iap.IAPActivity;
import com.feelingk.lguiab.LguIAPLib;
import com.kt.olleh.inapp.KTInAppActivity;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarrierBillingTest {
    MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The payment flags are static, so without this reset a paid state would carry into the next
     * test.
     */
    @After
    public void unpaid() {
        IAPActivity.setPaymentMade(false);
        KTInAppActivity.setPaymentMade(false);
        LguIAPLib.setPaymentMade(false);
    }

    /**
     * Counts grow across a test, so a second matching event shows up as 2.
     */
    static long engine(String event) {
        return LaunchTest.logs("s3e", event);
    }

    <T extends Activity> T started(Class<T> cls) {
        // Takes the next started intent, checks it targets the expected class and builds that
        // activity from the same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    SKT buyPotion() {
        main.s3eSKTpopPurchaseDlg("P1", "Potion");
        return started(SKT.class);
    }

    @Test
    public void sktPurchaseCancelErrorAndSuccess() {
        // Before init every SKT query returns 0 or null and starts no activity.
        assertEquals(0, main.s3eSKTsendItemWholeAuth());
        assertEquals(0, main.s3eSKTsendItemAuth("P1"));
        assertEquals(0, main.s3eSKTsendItemUse("P1"));
        assertNull(main.s3eSKTsendBPData("data", 4));
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals(1, main.s3eSKTIAPLIBInit("APP1", "", 0));
        SKT skt = buyPotion();
        assertEquals("Potion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Cancelling the purchase dialog reports the cancel event and finishes the activity.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, engine("NativeDlgPurchaseCancel"));
        assertTrue(skt.isFinishing());

        skt = buyPotion();
        // Confirming while the payment flag is false reports an error instead of a completed
        // purchase.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, engine("NativeDlgError"));

        IAPActivity.setPaymentMade(true);
        skt = buyPotion();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, engine("NativeItemPurchaseComplete"));
        assertTrue(skt.isFinishing());

        skt = buyPotion();
        // A cancelled result or an unknown request code leaves the activity open; only an OK
        // result for request 880917 completes the purchase.
        skt.onActivityResult(880917, Activity.RESULT_CANCELED, null);
        skt.onActivityResult(1, Activity.RESULT_OK, null);
        assertFalse(skt.isFinishing());
        skt.onActivityResult(880917, Activity.RESULT_OK, null);
        assertEquals(2, engine("NativeItemPurchaseComplete"));
        assertTrue(skt.isFinishing());
    }

    @Test
    public void sktQueriesAnswerFromOwnedItems() {
        // A null IP reaches the started intent as the string "null".
        main.s3eSKTIAPLIBInit("APP1", null, 0);
        main.s3eSKTsendItemWholeAuth();
        Intent shared = shadowOf(main).peekNextStartedActivity();
        assertEquals("null", shared.getStringExtra("IP"));
        started(SKT.class);
        // With nothing owned, the whole query reports error 1 0.
        assertEquals(1, engine("NativeError 1 0"));

        IAPActivity.setPaymentMade(true);
        buyPotion();
        click(AlertDialog.BUTTON_POSITIVE);
        main.s3eSKTsendItemWholeAuth();
        assertEquals("P1", shadowOf(main).peekNextStartedActivity().getStringExtra("PID"));
        started(SKT.class);
        assertEquals(1, engine("NativeWholeQuery P1 Potion"));

        main.s3eSKTsendItemAuth("P1");
        started(SKT.class);
        assertEquals(1, engine("NativeItemAuthInfo null APP1:P1:1 1"));
        main.s3eSKTsendItemUse("P1");
        started(SKT.class);
        assertEquals(1, engine("NativeItemUseQuery P1 Potion 0"));
        // The first use consumes the item, so a second use reports the error again.
        main.s3eSKTsendItemUse("P1");
        started(SKT.class);
        assertEquals(2, engine("NativeError 1 0"));
    }

    @Test
    public void sktBpDataReachesTheServerGivenToInit() throws Exception {
        // The accept timeout of 2 seconds is how the test proves that nothing connects.
        try (ServerSocket bp = new ServerSocket(0)) {
            bp.setSoTimeout(2000);
            main.s3eSKTIAPLIBInit("APP1", "", bp.getLocalPort());
            // An empty IP means no connection is made even though the SKT activity starts.
            main.s3eSKTsendBPData("ignored", 7);
            started(SKT.class);
            try {
                bp.accept().close();
                fail("sent with no IP");
            } catch (java.net.SocketTimeoutException expected) {
            }

            main.s3eSKTIAPLIBInit("APP1", "127.0.0.1", bp.getLocalPort());
            // sendBPData returns null at once; the payload is sent only when the started activity
            // runs.
            assertNull(main.s3eSKTsendBPData("bp-payload", 10));
            java.util.concurrent.atomic.AtomicReference<String> got = new java.util.concurrent.atomic.AtomicReference<>();
            Thread server = new Thread(() -> {
                // Reads to end of stream, so the client must close its side before this accept
                // thread can finish.
                try (Socket s = bp.accept()) {
                    got.set(new String(s.getInputStream().readAllBytes()));
                    s.getOutputStream().write("ack".getBytes());
                } catch (Exception e) {
                    got.set(e.toString());
                }
            });
            server.start();
            started(SKT.class);
            server.join(3000);
            assertEquals("bp-payload", got.get());
        }
    }

    /** KAF that records the result set when finish() is first called, as a device hands it on. */
    public static class KAFProbe extends KAF {
        /**
         * 99 marks that finish() has not yet been seen, so only the result at the first finish is
         * kept.
         */
        int resultAtFinish = 99;

        @Override
        public void finish() {
            if (resultAtFinish == 99) resultAtFinish = shadowOf(this).getResultCode();
            super.finish();
        }
    }

    @Test
    public void ktPurchaseResultReachesMainActivity() throws Exception {
        main.s3eDaldavel_HubInitialize("solsavo", "savior", false);
        assertEquals(1, main.s3eKAFInit());
        assertEquals(1, main.s3eKAFbuyItemDlg("KTAPP", "ITEM9"));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The purchase intent carries Function 8.
        assertEquals(8, intent.getIntExtra("Function", 0));
        // A device hands the started activity a copy of the intent.
        KAF kaf = Robolectric.buildActivity(KAF.class, new Intent(intent)).setup().get();
        assertTrue(kaf.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(kaf).getResultCode(), shadowOf(kaf).getResultIntent());
        assertEquals(Activity.RESULT_OK, main.getIsInAppResult());
        // An unpaid purchase still returns RESULT_OK; the message is the unpaid text encoded as
        // KSC5601 bytes.
        assertArrayEquals("결제되지 않았습니다: KTAPP/ITEM9".getBytes("KSC5601"), main.getInAppResultMsg());

        KTInAppActivity.setPaymentMade(true);
        main.s3eKAFbuyItemDlg("KTAPP", "ITEM9");
        intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Built from the very intent object, not a copy, to capture the result at the first
        // finish.
        KAFProbe paid = Robolectric.buildActivity(KAFProbe.class, intent).setup().get();
        assertEquals(Activity.RESULT_OK, paid.resultAtFinish);
        shadowOf(main).receiveResult(intent, shadowOf(paid).getResultCode(), shadowOf(paid).getResultIntent());
        assertEquals(Activity.RESULT_OK, main.getIsInAppResult());
        // A paid purchase leaves an empty message.
        assertArrayEquals(new byte[0], main.getInAppResultMsg());

        // A result after both modules are gone still reaches the game.
        main.s3eDaldavel_HubUninitialize();
        main.s3eDaldavel_InAppUninitialize();
        KTInAppActivity.setPaymentMade(false);
        main.s3eKAFbuyItemDlg("KTAPP", "ITEM9");
        intent = shadowOf(main).getNextStartedActivityForResult().intent;
        kaf = Robolectric.buildActivity(KAF.class, new Intent(intent)).setup().get();
        shadowOf(main).receiveResult(intent, shadowOf(kaf).getResultCode(), shadowOf(kaf).getResultIntent());
        assertArrayEquals("결제되지 않았습니다: KTAPP/ITEM9".getBytes("KSC5601"), main.getInAppResultMsg());
    }

    @Test
    public void lgtPurchaseCancelErrorAndSuccess() {
        // Buying before init returns 0 and starts nothing.
        assertEquals(0, main.s3eLGTbuyItemDlg("LGAPP", "ITEM1"));
        assertEquals(1, main.s3eLGTInit("LGAPP"));
        main.s3eLGTbuyItemDlg("LGAPP", "ITEM1");
        LGT lgt = started(LGT.class);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, engine("NativelguIABonDlgPurchaseCancel"));
        assertTrue(lgt.isFinishing());

        main.s3eLGTbuyItemDlg("LGAPP", "ITEM1");
        started(LGT.class);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, engine("NativelguIABonError 1 0"));
        // An error also shows a toast with the result code and status.
        assertEquals("onError ResultCode=1 Status=0", ShadowToast.getTextOfLatestToast());

        LguIAPLib.setPaymentMade(true);
        main.s3eLGTbuyItemDlg("LGAPP", "ITEM1");
        started(LGT.class);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, engine("NativelguIABonItemPurchaseComplete"));
    }
}

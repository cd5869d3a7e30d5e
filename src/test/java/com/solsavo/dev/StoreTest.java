/*
 * Drives the in-app purchase bridge of MainActivity with a freshly launched activity and the
 * static InApp payment switch. Results are read through s3eDaldavel_InAppIsCallback; as these
 * tests see it, 1 means item list ready, 2 buy success, 3 failure, 4 cancel, 5 restore success, 6
 * a finished purchase and 7 BuyFinish with nothing pending. The last test calls the callbacks
 * GET_ITEM_LIST, BUY_SUCCESS and the others directly to show how odd values are stored.
 */
package com.solsavo.dev;

import static org.junit.Assert.*;

import com.daldavel.module.inapp.InApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    MainActivity main;

    @Before
    public void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * setPaymentMade is static, so without this reset a paid state from one test would let
     * purchases succeed in the next.
     */
    @After
    public void unpaid() {
        InApp.setPaymentMade(false);
    }

    @Test
    public void itemListAfterStoreStart() {
        // An empty product list or an empty store name is refused with -1; only the third call
        // initializes.
        assertEquals(-1, main.s3eDaldavel_InAppInitialize(0, new String[0], "SAVIOR", true));
        assertEquals(-1, main.s3eDaldavel_InAppInitialize(0, new String[] { "gem" }, "", true));
        assertEquals(0, main.s3eDaldavel_InAppInitialize(0, new String[] { "gem_10", "gem_50" }, "SAVIOR", true));
        main.s3eDaldavel_InAppStoreStart();
        assertEquals(1, main.s3eDaldavel_InAppIsCallback());
        assertEquals(2, main.s3eDaldavel_InApp_getItemlistCount());
        // The list is flat, four strings per product (id, price, id again, id with the store
        // name), so two products give eight strings.
        assertArrayEquals(new String[] { "gem_10", "1,100 KRW", "gem_10", "gem_10 / SAVIOR",
                "gem_50", "2,200 KRW", "gem_50", "gem_50 / SAVIOR" }, main.s3eDaldavel_InApp_getItemlist());
        main.s3eDaldavel_InAppSetLogged(false);
        main.s3eDaldavel_InAppOnActivePaused();
        main.s3eDaldavel_InAppOnActiveResumed();
        main.s3eDaldavel_InAppUseTestServer();
        // After these four calls the callback state reads 0, so the item-list result no longer
        // shows.
        assertEquals(0, main.s3eDaldavel_InAppIsCallback());

        main.s3eDaldavel_InAppStoreEnd();
        // A buy after StoreEnd fails with 3, and the third fail string gives the reason.
        main.s3eDaldavel_InAppBuyItem("gem_10", 1, "U1", "order");
        assertEquals(3, main.s3eDaldavel_InAppIsCallback());
        assertEquals("store not started", main.s3eDaldavel_InApp_getFailString()[2]);

        // Uninitialize nulls inApp, and the next initialize and store start work again with one
        // product.
        main.s3eDaldavel_InAppUninitialize();
        assertNull(main.inApp);
        assertEquals(0, main.s3eDaldavel_InAppInitialize(0, new String[] { "gem_99" }, "SAVIOR", false));
        main.s3eDaldavel_InAppStoreStart();
        assertEquals(1, main.s3eDaldavel_InApp_getItemlistCount());
    }

    @Test
    public void purchaseFailsCancelsThenSucceedsOncePaid() {
        main.s3eDaldavel_InAppInitialize(0, new String[] { "sword", "shield" }, "SAVIOR", true);
        main.s3eDaldavel_InAppStoreStart();
        // Unpaid, a known product is cancelled with 4 and a cancel string naming it.
        main.s3eDaldavel_InAppBuyItem("sword", 1, "U1", "o1");
        assertEquals(4, main.s3eDaldavel_InAppIsCallback());
        assertEquals("payment not made for sword", main.s3eDaldavel_InApp_getCancelString());

        // A product not in the list fails with 3; the fail strings are "1", the product and the
        // reason.
        main.s3eDaldavel_InAppBuyItem("axe", 1, "U1", "o2");
        assertEquals(3, main.s3eDaldavel_InAppIsCallback());
        assertArrayEquals(new String[] { "1", "axe", "unknown product" }, main.s3eDaldavel_InApp_getFailString());
        // A later cancel replaces the cancel string but leaves the last fail string, so each
        // result kind keeps its own last value.
        main.s3eDaldavel_InAppBuyItem("shield", 1, "U1", "o2");
        assertEquals("payment not made for shield", main.s3eDaldavel_InApp_getCancelString());
        assertEquals("unknown product", main.s3eDaldavel_InApp_getFailString()[2]);

        main.s3eDaldavel_InAppBuyFinish();
        assertEquals(7, main.s3eDaldavel_InAppIsCallback());

        InApp.setPaymentMade(true);
        // Once paid, the buy gives 2; the success strings hold product, key and order id, and the
        // single-field getters agree, with quantity 2.
        main.s3eDaldavel_InAppBuyItem("sword", 2, "U1", "o3");
        assertEquals(2, main.s3eDaldavel_InAppIsCallback());
        String[] bought = main.s3eDaldavel_InApp_getBuySuccessString();
        assertEquals("sword", bought[0]);
        assertEquals("o3", bought[2]);
        assertEquals("sword", main.s3eDaldavel_InAppGetCallbackPid());
        assertEquals(2, main.s3eDaldavel_InAppGetCallbackQuantity());
        assertEquals("U1", main.s3eDaldavel_InAppGetCallbackUid());
        assertEquals(bought[1], main.s3eDaldavel_InAppGetCallbackKey());

        // The first BuyFinish after a success gives 6 and keeps the key; the second finds nothing
        // pending and gives 7, like the one after the cancel.
        main.s3eDaldavel_InAppBuyFinish();
        assertEquals(6, main.s3eDaldavel_InAppIsCallback());
        assertEquals(bought[1], main.s3eDaldavel_InAppGetCallbackKey());
        main.s3eDaldavel_InAppBuyFinish();
        assertEquals(7, main.s3eDaldavel_InAppIsCallback());

        // Restore returns the bought key as the only restore string; the balance log counts one
        // purchase for U1.
        main.s3eDaldavel_InAppRestoreItem("sword");
        assertEquals(5, main.s3eDaldavel_InAppIsCallback());
        assertArrayEquals(new String[] { bought[1] }, main.s3eDaldavel_InApp_getRestoreSuccessString());
        main.s3eDaldavel_InAppRequestBalance("U1");
        assertEquals(1, LaunchTest.logs("InApp", "balance of U1: 1 purchases"));
        main.s3eDaldavel_InAppSetIsCallback(0);
        assertEquals(0, main.s3eDaldavel_InAppIsCallback());
    }

    @Test
    public void callbacksWithMissingOrWrongStateValues() {
        // GET_ITEM_LIST with a null value sets the state to 0 yet still records the product id.
        main.GET_ITEM_LIST("p", 1, "u", "t", null);
        assertEquals(0, main.s3eDaldavel_InAppIsCallback());
        assertEquals("p", main.s3eDaldavel_InAppGetCallbackPid());

        // BUY_SUCCESS with null sets 2 with null success strings, while a value that is not a
        // string array gives 0, as does RESTORE_SUCCESS with an Integer.
        main.BUY_SUCCESS("p", 1, "u", "t", null);
        assertEquals(2, main.s3eDaldavel_InAppIsCallback());
        assertNull(main.s3eDaldavel_InApp_getBuySuccessString());
        main.BUY_SUCCESS("p", 1, "u", "t", "not an array");
        assertEquals(0, main.s3eDaldavel_InAppIsCallback());
        main.RESTORE_SUCCESS("p", 1, "u", "t", 5);
        assertEquals(0, main.s3eDaldavel_InAppIsCallback());

        // BUY_CANCELED with a non-string value still gives 4 with an empty cancel string, and
        // BUY_FAILED with null still gives 3.
        main.BUY_CANCELED("p", 1, "u", "t", 5);
        assertEquals(4, main.s3eDaldavel_InAppIsCallback());
        assertEquals("", main.s3eDaldavel_InApp_getCancelString());

        main.BUY_FAILED("p", 1, "u", "t", null);
        assertEquals(3, main.s3eDaldavel_InAppIsCallback());
    }
}

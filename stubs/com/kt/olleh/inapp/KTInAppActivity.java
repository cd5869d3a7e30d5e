/*
 * Stand-in for the KT carrier billing library. It answers unpaid: purchase gives OnError with a
 * code and message unless a test has called setPaymentMade(true), which gives OnResultPurchase;
 * nothing else sets it.
 */
package com.kt.olleh.inapp;

import android.app.Activity;

public class KTInAppActivity extends Activity {
    private static boolean paymentMade = false;
    private OnInAppListener listener;

    /** The billing switch: only a test calls this. */
    public static void setPaymentMade(boolean made) {
        paymentMade = made;
    }

    public void init(OnInAppListener listener) {
        this.listener = listener;
    }

    public void purchase(String appID, String itemID) {
        if (paymentMade) listener.OnResultPurchase("0");
        else listener.OnError("E01", "결제되지 않았습니다: " + appID + "/" + itemID);
    }
}

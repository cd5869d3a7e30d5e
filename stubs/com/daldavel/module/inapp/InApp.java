/*
 * Stand-in for the store (in-app billing) module. It answers unpaid: a purchase is cancelled with
 * a message unless a test has called setPaymentMade(true); nothing else sets it. Products, their
 * purchases and the purchase waiting for BuyFinish are kept in memory.
 */
package com.daldavel.module.inapp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InApp {
    private static boolean paymentMade = false;
    private static final List<String[]> purchases = new ArrayList<String[]>();

    private final InAppCallback callback;
    private List<String> products = new ArrayList<String>();
    private String gamecode;
    private boolean started = false;
    private String[] waiting = null;

    /** The billing switch: only a test calls this. */
    public static void setPaymentMade(boolean made) {
        paymentMade = made;
    }

    public InApp(Activity activity, InAppCallback callback) {
        this.callback = callback;
    }

    public String getVersion() {
        return "inapp-standin-1.0";
    }

    public void setLogged(boolean logged) {
        Log.i("InApp", "logged " + logged);
    }

    public int iapInitialize(int type, String[] products, String gamecode, boolean debug) {
        if (products == null || products.length == 0 || gamecode == null || gamecode.isEmpty()) return -1;
        this.products = Arrays.asList(products);
        this.gamecode = gamecode;
        return 0;
    }

    public void iapUninitialize() {
        products = new ArrayList<String>();
        started = false;
    }

    public void iapStoreStart() {
        started = true;
        InAppCallback.ItemList[] items = new InAppCallback.ItemList[products.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new InAppCallback.ItemList();
            items[i].productID = products.get(i);
            items[i].formattedString = String.format("%,d KRW", 1100 * (i + 1));
            items[i].localizedTitle = products.get(i);
            items[i].localizedDescription = products.get(i) + " / " + gamecode;
        }
        callback.GET_ITEM_LIST(null, 0, null, null, items);
    }

    public void iapStoreEnd() {
        started = false;
    }

    public void iapBuyItem(String pid, int quantity, String uid, String orderKey) {
        if (!started || !products.contains(pid)) {
            callback.BUY_FAILED(pid, quantity, uid, null,
                    new InAppCallback.ErrorStateValue(started ? "1" : "2", pid, started ? "unknown product" : "store not started"));
        } else if (!paymentMade) {
            callback.BUY_CANCELED(pid, quantity, uid, null, "payment not made for " + pid);
        } else {
            String transID = "T" + (purchases.size() + 1);
            waiting = new String[] { pid, String.valueOf(quantity), uid, transID };
            purchases.add(waiting);
            callback.BUY_SUCCESS(pid, quantity, uid, transID, new String[] { pid, transID, orderKey });
        }
    }

    public void iapBuyFinish() {
        if (waiting == null) {
            callback.SEND_LOG_FAILED(null, 0, null, null, null);
        } else {
            callback.SEND_LOG_SUCCESS(waiting[0], Integer.parseInt(waiting[1]), waiting[2], waiting[3], null);
            waiting = null;
        }
    }

    public void iapRestoreItem(String pid) {
        List<String> transIDs = new ArrayList<String>();
        for (String[] p : purchases) if (p[0].equals(pid)) transIDs.add(p[3]);
        callback.RESTORE_SUCCESS(pid, transIDs.size(), null, null, transIDs.toArray(new String[0]));
    }

    public void iapRequestBalance(String uid) {
        int count = 0;
        for (String[] p : purchases) if (p[2] != null && p[2].equals(uid)) count++;
        Log.i("InApp", "balance of " + uid + ": " + count + " purchases");
    }

    public void iapUseTestServer() {
        Log.i("InApp", "using the test server; purchases stay unpaid");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("InApp", "onActivityResult " + requestCode);
    }

    public void onActivityPaused() {
        Log.i("InApp", "paused");
    }

    public void onActivityResumed() {
        Log.i("InApp", "resumed");
    }
}

/*
 * Stand-in for the SKT carrier billing library. It answers unpaid: Buy in the purchase dialog
 * gives onDlgError unless a test has called setPaymentMade(true); nothing else sets it. Items
 * bought are owned (in memory) and answer the auth, use and whole queries. sendBPData sends the
 * bytes to the BP server at BP_IP:BP_Port and returns its reply.
 */
package com.feelingk.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

public class IAPActivity extends Activity {
    public static final int ERROR_NO_ITEM = 1;
    private static boolean paymentMade = false;
    private static final Map<String, Integer> owned = new LinkedHashMap<String, Integer>();
    private static final Map<String, String> names = new LinkedHashMap<String, String>();
    private IAPLibSetting setting;

    /** The billing switch: only a test calls this. */
    public static void setPaymentMade(boolean made) {
        paymentMade = made;
    }

    public void IAPLibInit(IAPLibSetting setting) {
        this.setting = setting;
    }

    public void popPurchaseDlg(final String pid, final String desc, String tid, String bpInfo) {
        final IAPLib.OnClientListener l = setting.ClientListener;
        new AlertDialog.Builder(this).setTitle(desc).setMessage(pid)
                .setNegativeButton("Cancel", (d, w) -> l.onDlgPurchaseCancel())
                .setPositiveButton("Buy", (d, w) -> {
                    if (!paymentMade) {
                        l.onDlgError();
                    } else if (l.onItemQueryComplete()) {
                        owned.put(pid, count(pid) + 1);
                        names.put(pid, desc);
                        l.onItemPurchaseComplete();
                    }
                })
                .show();
    }

    public void sendItemWholeAuth() {
        if (owned.isEmpty()) {
            setting.ClientListener.onError(ERROR_NO_ITEM, 0);
            return;
        }
        ItemAuth[] items = new ItemAuth[owned.size()];
        int i = 0;
        for (String pid : owned.keySet()) items[i++] = new ItemAuth(pid, names.get(pid));
        setting.ClientListener.onWholeQuery(items);
    }

    public void sendItemAuth(String pid) {
        byte[] token = count(pid) == 0 ? null : (setting.AppID + ":" + pid + ":" + count(pid)).getBytes();
        setting.ClientListener.onItemAuthInfo(new ItemAuthInfo(count(pid), null, token));
    }

    public void sendItemUse(String pid) {
        if (count(pid) == 0) {
            setting.ClientListener.onError(ERROR_NO_ITEM, 0);
            return;
        }
        owned.put(pid, count(pid) - 1);
        setting.ClientListener.onItemUseQuery(new ItemUse(pid, names.get(pid), count(pid)));
        if (count(pid) == 0) owned.remove(pid);
    }

    public byte[] sendBPData(byte[] data) {
        if (setting.BP_IP == null || setting.BP_IP.isEmpty()) return null;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(setting.BP_IP, setting.BP_Port), 3000);
            socket.setSoTimeout(3000);
            socket.getOutputStream().write(data);
            socket.shutdownOutput();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) reply.write(buf, 0, n);
            return reply.toByteArray();
        } catch (Exception e) {
            Log.i("IAPActivity", "BP server not reached: " + e);
            return null;
        }
    }

    private static int count(String pid) {
        Integer n = owned.get(pid);
        return n == null ? 0 : n;
    }
}

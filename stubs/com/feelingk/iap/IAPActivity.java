/*
 * Stand-in for the SKT carrier billing library. It answers unpaid: Buy in the purchase dialog
 * gives onDlgError unless a test has called setPaymentMade(true); nothing else sets it. Items
 * bought are owned (kept in the app's preferences) and answer the auth, use and whole queries. sendBPData sends the
 * bytes to the BP server at BP_IP:BP_Port and returns its reply.
 */
package com.feelingk.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Log;

import com.feelingk.iap.net.ItemAuth;
import com.feelingk.iap.net.ItemAuthInfo;
import com.feelingk.iap.net.ItemUse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class IAPActivity extends Activity {
    public static final int ERROR_NO_ITEM = 1;
    private static boolean paymentMade = false;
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
                        owned().edit().putInt(pid, count(pid) + 1).putString("name." + pid, desc).commit();
                        l.onItemPurchaseComplete();
                    }
                })
                .show();
    }

    public void sendItemWholeAuth() {
        List<ItemAuth> items = new ArrayList<ItemAuth>();
        for (String pid : owned().getAll().keySet()) {
            if (!pid.startsWith("name.") && count(pid) > 0) items.add(new ItemAuth(pid, name(pid)));
        }
        if (items.isEmpty()) setting.ClientListener.onError(ERROR_NO_ITEM, 0);
        else setting.ClientListener.onWholeQuery(items.toArray(new ItemAuth[0]));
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
        owned().edit().putInt(pid, count(pid) - 1).commit();
        setting.ClientListener.onItemUseQuery(new ItemUse(pid, name(pid), count(pid)));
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

    private SharedPreferences owned() {
        return getSharedPreferences("iap", MODE_PRIVATE);
    }

    private int count(String pid) {
        return owned().getInt(pid, 0);
    }

    private String name(String pid) {
        return owned().getString("name." + pid, pid);
    }
}

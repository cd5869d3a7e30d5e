/*
 * Stand-in for the push module. Settings are kept in the app's preferences; a local push falls
 * due on the main looper after timeStamp seconds, posts its notification when push is on and,
 * with a handler registered and operation on running, calls onReceivedLocalPush. A server push
 * arrives as the broadcast com.google.android.c2dm.intent.RECEIVE with the int extra "userdata".
 */
package com.daldavel.module.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Push {
    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private final Map<Integer, Runnable> pending = new HashMap<Integer, Runnable>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final SharedPreferences prefs;
    private boolean operationOnRunning = false;
    private PushCallback callback;
    private BroadcastReceiver receiver;

    public Push(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    public void setOperationOnRunning(boolean running) {
        operationOnRunning = running;
    }

    public void setPush(int push) { prefs.edit().putInt("push", push).commit(); }
    public void setSound(int sound) { prefs.edit().putInt("sound", sound).commit(); }
    public void setVib(int vib) { prefs.edit().putInt("vib", vib).commit(); }
    public int getPush() { return prefs.getInt("push", 1); }
    public int getSound() { return prefs.getInt("sound", 1); }
    public int getVib() { return prefs.getInt("vib", 1); }

    public void registerLocalpush(int id, String title, String msg, String tickerText, String contentTitle,
            String iconName, String action, String message, Long timeStamp) {
        registerLocalpush(id, title, msg, tickerText, contentTitle, iconName, action, message, timeStamp, null);
    }

    public void registerLocalpush(final int id, final String title, final String msg, final String tickerText,
            final String contentTitle, String iconName, String action, String message, Long timeStamp, String sendTime) {
        unRegisterLocalpush(id);
        Runnable due = new Runnable() {
            public void run() {
                pending.remove(id);
                if (getPush() == 1) showNotification(id, title, msg, tickerText);
                if (callback != null && operationOnRunning) callback.onReceivedLocalPush(id, pending.size());
            }
        };
        pending.put(id, due);
        prefs.edit().putString("sendTime." + id, sendTime).commit();
        handler.postDelayed(due, timeStamp * 1000);
    }

    public void unRegisterLocalpush(int id) {
        Runnable due = pending.remove(id);
        if (due != null) handler.removeCallbacks(due);
    }

    public void registerCallbackHandler(PushCallback cb) {
        unRegisterCallbackHandler();
        callback = cb;
        receiver = new BroadcastReceiver() {
            public void onReceive(Context c, Intent intent) {
                if (callback != null) callback.onReceivedGCMPush(intent.getIntExtra("userdata", 0), pending.size());
            }
        };
        context.registerReceiver(receiver, new IntentFilter(RECEIVE), Context.RECEIVER_EXPORTED);
    }

    public void unRegisterCallbackHandler() {
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = null;
        callback = null;
    }

    public void destroy() {
        unRegisterCallbackHandler();
        for (Runnable due : pending.values()) handler.removeCallbacks(due);
        pending.clear();
    }

    private void showNotification(int id, String title, String msg, String tickerText) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
        Notification n = new Notification.Builder(context, "push")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(msg).setTicker(tickerText)
                .setDefaults((getSound() == 1 ? Notification.DEFAULT_SOUND : 0) | (getVib() == 1 ? Notification.DEFAULT_VIBRATE : 0))
                .build();
        nm.notify(id, n);
        Log.i("Push", "local push " + id + " shown");
    }
}

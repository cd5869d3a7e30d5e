/*
 * Stand-in for the analytics SDK: a session is open between onStartSession and onEndSession;
 * events are logged inside one and dropped, with a log line, outside one.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static String session = null;
    private static String userId = null;

    public static void onStartSession(Context context, String apiKey) {
        session = apiKey;
        Log.i("Flurry", "session started for " + context.getPackageName());
    }

    public static void onEndSession(Context context) {
        session = null;
        Log.i("Flurry", "session ended");
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    /**
     * Events only go to the log here, while the real Flurry SDK stores them and sends them to its
     * servers.
     */
    public static void logEvent(String event, Map<String, String> params) {
        if (session == null) {
            Log.i("Flurry", "no session, event dropped: " + event);
        } else {
            Log.i("Flurry", "event " + event + " user " + userId + " params " + params);
        }
    }
}

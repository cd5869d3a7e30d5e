/* Stand-in for the install-tracking SDK: logs the registration event. */
package com.fiksu.asotracking;

import android.content.Context;
import android.util.Log;

public class FiksuTrackingManager {
    /**
     * The real SDK sends this event to its tracking service; this one only writes a log line.
     */
    public static void uploadRegistrationEvent(Context context, String username) {
        Log.i("Fiksu", "registration " + username + " from " + context.getPackageName());
    }
}

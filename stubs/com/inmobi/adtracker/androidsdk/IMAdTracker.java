/* Stand-in for the ad-tracking SDK: logs each custom goal. */
package com.inmobi.adtracker.androidsdk;

import android.util.Log;

public class IMAdTracker {
    private static final IMAdTracker instance = new IMAdTracker();

    public static IMAdTracker getInstance() {
        return instance;
    }

    public void reportCustomGoal(String goal) {
        Log.i("IMAdTracker", "goal " + goal);
    }
}

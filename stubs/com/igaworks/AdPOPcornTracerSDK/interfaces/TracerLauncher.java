/* Stand-in for the tracer SDK: logs its start and each activity. */
package com.igaworks.AdPOPcornTracerSDK.interfaces;

import android.content.Context;
import android.util.Log;

public class TracerLauncher {
    public static void init(Context context) {
        Log.i("Tracer", "init " + context.getPackageName());
    }

    public static void activity(String name, Context context) {
        Log.i("Tracer", "activity " + name);
    }
}

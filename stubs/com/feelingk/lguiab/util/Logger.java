/* Stand-in for the LG U+ billing library's logger. */
package com.feelingk.lguiab.util;

import android.util.Log;

public class Logger {
    public static void i(String message) {
        Log.i("lguiab", message);
    }
}

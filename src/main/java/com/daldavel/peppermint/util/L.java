/*
 * Thin static helper that passes a tag and message straight to android.util.Log at info level.
 */
package com.daldavel.peppermint.util;

import android.util.Log;

/**
 * Log helper for the hub module's utilities.
 */
public class L {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}

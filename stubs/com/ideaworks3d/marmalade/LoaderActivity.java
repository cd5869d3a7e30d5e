/*
 * Stand-in for the game engine's loader activity. The engine itself is not here: this activity
 * only loads the engine stand-in's native library (stubs/native/s3e.c), which receives the
 * events that SKT and LGT pass to their native methods and logs them under the tag "s3e".
 */
package com.ideaworks3d.marmalade;

import android.app.Activity;

public class LoaderActivity extends Activity {
    static {
        System.loadLibrary("s3e");
    }
}

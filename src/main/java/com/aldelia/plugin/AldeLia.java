/*
 * Posts r to run later on the main thread, even when called from it.
 */
package com.aldelia.plugin;

import android.os.Handler;
import android.os.Looper;

public class AldeLia {
    public static void runOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

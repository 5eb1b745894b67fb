/*
 * Thin layer over android.util.Log: isDebugLogging asks about the fixed tag only, while d writes
 * under the caller's tag without checking it.
 */
package com.iflytek.common.util.log;

import android.util.Log;

public class Logging {

    private static final String TAG = "MagicBoard";

    /**
     * Debug logs are written when the platform allows DEBUG for this tag
     * ({@code adb shell setprop log.tag.MagicBoard DEBUG}).
     */
    public static boolean isDebugLogging() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

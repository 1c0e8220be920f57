/*
 * Stand-in for Bugly's logger: a is the log tag, d logs a debug line under it.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

public class x {
    public static String a = "CrashReport";

    public static void d(String message) {
        Log.d(a, message);
    }
}

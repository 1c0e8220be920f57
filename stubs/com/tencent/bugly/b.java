/*
 * Stand-in for Bugly's entry point: a is true while reporting is enabled, a(a_2) registers a
 * module and a(Context, String, boolean) initializes every registered module for the app id.
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.proguard.x;

import java.util.ArrayList;
import java.util.List;

public class b {
    public static boolean a = true;
    private static final List<a_2> modules = new ArrayList<>();

    public static synchronized void a(a_2 module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public static synchronized void a(Context context, String appId, boolean debug) {
        for (a_2 module : modules) {
            module.initialized = true;
        }
        Log.i(x.a, "crash reporting initialized for " + appId + (debug ? " (debug)" : ""));
    }
}

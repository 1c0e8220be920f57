/*
 * Stand-in for Bugly's crash module: the one module PreferenceUtil registers. It counts as
 * initialized once b.a(Context, String, boolean) has run with it registered.
 */
package com.tencent.bugly;

public class CrashModule extends a_2 {
    public static final CrashModule e = new CrashModule();

    public static CrashModule getInstance() {
        return e;
    }

    public boolean hasInitialized() {
        return initialized;
    }
}

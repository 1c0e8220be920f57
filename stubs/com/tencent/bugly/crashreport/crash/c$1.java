/*
 * Stand-in for Bugly's task that reports a caught throwable: it logs the throwable with its
 * thread under x.a, where Bugly would upload it.
 */
package com.tencent.bugly.crashreport.crash;

import android.util.Log;

import com.tencent.bugly.proguard.x;

public class c$1 implements Runnable {
    private final Thread thread;
    private final Throwable throwable;

    public c$1(c handler, boolean isNative, Thread thread, Throwable throwable, String extraMessage,
               byte[] extraData, boolean isAsync) {
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        Log.e(x.a, "caught exception in thread " + thread.getName(), throwable);
    }
}

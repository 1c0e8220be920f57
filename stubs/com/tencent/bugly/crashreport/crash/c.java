/*
 * Stand-in for Bugly's crash handler: a() is the one handler, v its task queue, which runs each
 * queued task in turn on the main looper. It holds no anonymous class, so that its c$1.class does
 * not clash with the class c$1.
 */
package com.tencent.bugly.crashreport.crash;

import android.os.Handler;
import android.os.Looper;

public class c {
    private static final c instance = new c();
    public final TaskQueue v = new TaskQueue();

    public static c a() {
        return instance;
    }

    public static class TaskQueue {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void a(Runnable task) {
            handler.post(task);
        }
    }
}

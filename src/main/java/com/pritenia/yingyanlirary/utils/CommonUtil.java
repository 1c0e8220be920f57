/*
 * Two Android helpers: a check for a running service by class name and a null-or-empty string
 * test.
 */
package com.pritenia.yingyanlirary.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class CommonUtil {

    /**
     * Whether a service of the given class name is among ActivityManager's running services.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service reported; names must match exactly, so
        // pass the full class name.
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }
}

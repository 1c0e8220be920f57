/*
 * Static helpers used across the app. They cover a default SharedPreferences store, Bugly
 * crash-report setup, a manual exception poster that checks readiness before queuing, WeChat API
 * registration, and a ReadableMap integer reader. The preference helpers share the static
 * mSharedPreferences, so init must run before any put or get call or those calls throw a
 * NullPointerException.
 */
package com.pritenia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.react.bridge.JSApplicationCausedNativeException;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.a_2;
import com.tencent.bugly.b;
import com.tencent.bugly.crashreport.crash.c;
import com.tencent.bugly.crashreport.crash.c$1;
import com.tencent.bugly.proguard.x;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import javax.annotation.Nonnull;

/**
 * SharedPreferences工具类
 */
public class PreferenceUtil {

	public static SharedPreferences mSharedPreferences;
	public static SharedPreferences.Editor mEditor;
	public static IWXAPI wx_api;

	public static void init(Context mContext) {
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	public static void putString(String key, String value) {
		// Every write takes a fresh editor, stores it in the shared mEditor field and applies it
		// asynchronously.
		mEditor = mSharedPreferences.edit();
		mEditor.putString(key, value);
		mEditor.apply();
	}

	public static void putBoolean(String key, boolean value) {
		mEditor = mSharedPreferences.edit();
		mEditor.putBoolean(key, value);
		mEditor.apply();
	}

	public static Boolean getBoolean(String key, boolean defaultValue) {
		return mSharedPreferences.getBoolean(key, defaultValue);
	}

	/**
	 * bugly初始化
	 */
	public static void initCrashReport(Context context, String app_id, boolean isDebug) {
		// A null context makes this a silent no-op.
		if (context != null) {
			a_2 strategy = CrashModule.e;
			strategy.id = 1004;
			b.a(strategy);
			b.a(context, app_id, isDebug);
		}
	}

	public static void initLogin(Context mContext, String appId) {
		wx_api = WXAPIFactory.createWXAPI(mContext, appId, true);
		wx_api.registerApp(appId);
	}

	/**
	 * bugly网络上报CatchException
	 *
	 * @param throwable 抛出的异常
	 */
	public static void postCatchedException(Throwable throwable) {
		Thread thread = Thread.currentThread();

		// The guards run in order: disabled, not initialized, then null throwable. Each of them
		// only logs. Only a non-null throwable that passes both checks is queued together with the
		// calling thread.
		if (!b.a) {
			Log.w(x.a, "Can not post crash caught because bugly is disable.");
		} else if (!CrashModule.getInstance().hasInitialized()) {
			Log.e(x.a, "CrashReport has not been initialed! pls to call method 'initCrashReport' first!");
		} else if (throwable == null) {
			x.d("throwable is null, just return");
		} else {
			if (thread == null) {
				thread = Thread.currentThread();
			}

			c crash = c.a();
			crash.v.a(new c$1(crash, false, thread, throwable, null, null, false));
		}
	}

	/**
	 * Turns NoSuchKeyException into JSApplicationCausedNativeException carrying the caller's
	 * message, so a missing required option is reported as a JavaScript-side error. Other
	 * exceptions from getInt are not caught.
	 */
	public static int getInt(ReadableMap options, @Nonnull String name, String errorMessage) {
		try {
			return options.getInt(name);
		} catch (NoSuchKeyException e) {
			throw new JSApplicationCausedNativeException(errorMessage);
		}
	}
}

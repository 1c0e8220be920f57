/*
 * React Native bridge module whose init call, from JavaScript, hops to the main thread. There it
 * starts crash reporting and then the YingYan channel. The YingYan step runs only when an attached
 * activity exists and is not finishing.
 */
package com.pritenia.rnmethod;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pritenia.ChannelImpl;
import com.pritenia.util.PreferenceUtil;

public class SDKInitMethod extends ReactContextBaseJavaModule {

	public SDKInitMethod(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void init() {
		// Posting to the main looper runs both initializations on the UI thread whatever thread
		// the bridge calls init from. isSafeContext is therefore checked when the Runnable runs,
		// not when init is called.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				initCrashReport();
				initYingYan();
			}
		});
	}

	/**
	 * bugly初始化
	 *
	 */
	public void initCrashReport() {
		PreferenceUtil.initCrashReport(getReactApplicationContext(), "YOUR_BUGLY_APP_ID", false);
	}

	/**
	 * 鹰眼初始化
	 *
	 */
	public void initYingYan() {
		if (isSafeContext()) {
			ChannelImpl.instance.yingYanInit(getCurrentActivity());
		}
	}

	public Boolean isSafeContext() {
		return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
	}

	@Override
	public String getName() {
		return "SDKInitMethod";
	}
}

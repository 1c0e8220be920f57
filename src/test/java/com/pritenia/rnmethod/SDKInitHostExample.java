/*
 * Does the React Native host's part when JavaScript calls NativeModules.SDKInitMethod.init(), with
 * Robolectric as the Android host, and prints what came of it. Run it with
 * mvn -B test -Dtest=SDKInitHostExample
 */
package com.pritenia.rnmethod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.pritenia.yingyanlirary.YingYanClient;
import com.tencent.bugly.CrashModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SDKInitHostExample {

	@Test
	public void javaScriptCallsInit() throws Exception {
		ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
		// onHostResume makes a resumed activity the context's current one, which init needs for
		// the trace client.
		reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
		// Walks the package's modules as the host does and picks the one named SDKInitMethod.
		for (NativeModule module : new SDKInitPackage().createNativeModules(reactContext)) {
			if (module.getName().equals("SDKInitMethod")) {
				Method init = module.getClass().getMethod("init");
				// JavaScript can reach only methods marked @ReactMethod, so init runs only when it
				// carries the annotation.
				if (init.isAnnotationPresent(ReactMethod.class)) {
					init.invoke(module);
				}
			}
		}
		// Runs work init posted to the main looper before anything is printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("crash reporting initialized: " + CrashModule.getInstance().hasInitialized());
		// Prints whether the static trace client was set; without a current activity it stays
		// null.
		System.out.println("trace client created: " + (YingYanClient.mClient != null));
	}
}

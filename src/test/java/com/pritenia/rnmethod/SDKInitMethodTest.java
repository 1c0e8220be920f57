/*
 * Checks SDKInitMethod.init through SDKInitPackage: crash reporting starts either way, while the
 * static trace client is set only when the context's current activity exists and is not finishing.
 */
package com.pritenia.rnmethod;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.pritenia.yingyanlirary.YingYanClient;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.a_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SDKInitMethodTest {
	private ReactApplicationContext reactContext;

	@Before
	public void setUp() throws Exception {
		// The crash module instance is shared across tests, so its field named initialized,
		// declared on a_2, is set back to false by reflection.
		Field initialized = a_2.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(CrashModule.getInstance(), false);
		// The static trace client is cleared for the same reason.
		YingYanClient.mClient = null;
		reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
	}

	/**
	 * Takes the package's first module, calls init, then idles the main looper so posted work has
	 * run.
	 */
	private void callInit() {
		((SDKInitMethod) new SDKInitPackage().createNativeModules(reactContext).get(0)).init();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initStartsCrashReportingAndTheTraceClient() {
		reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
		callInit();
		assertTrue(CrashModule.getInstance().hasInitialized());
		assertNotNull(YingYanClient.mClient);
	}

	@Test
	public void initWithoutASafeActivityStartsOnlyCrashReporting() {
		// No onHostResume here, so there is no current activity.
		callInit();
		assertTrue(CrashModule.getInstance().hasInitialized());
		assertNull(YingYanClient.mClient);

		Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
		finishing.finish();
		reactContext.onHostResume(finishing);
		callInit();
		assertNull(YingYanClient.mClient);
	}
}

/*
 * Checks PreferenceUtil's caught-exception posting, its default-store setters, login registration
 * and getInt on a ReadableMap. The posting test is one sequence, not initialized, disabled, null,
 * then normal, so each step depends on the state the one before left.
 */
package com.pritenia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.facebook.react.bridge.JSApplicationCausedNativeException;
import com.facebook.react.bridge.NoSuchKeyException;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.bugly.CrashModule;
import com.tencent.bugly.a_2;
import com.tencent.bugly.b;
import com.tencent.bugly.proguard.x;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idles the main looper so posted reports are logged, then counts entries under tag x.a whose
	 * throwable has exactly this message, so earlier steps are not counted.
	 */
	private long reportsOf(String message) {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowLog.getLogsForTag(x.a).stream()
				.filter(log -> log.throwable != null && message.equals(log.throwable.getMessage())).count();
	}

	@Test
	public void caughtExceptionIsReportedOnlyWhenEnabledInitializedAndGiven() throws Exception {
		// The shared crash module is made to read as not initialized first.
		Field initialized = a_2.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(CrashModule.getInstance(), false);

		PreferenceUtil.postCatchedException(new Throwable("not initialized"));
		assertEquals(0, reportsOf("not initialized"));

		PreferenceUtil.initCrashReport(app, "app-id", false);
		// Nothing is expected to be reported while b.a is false; it is set back to true for the
		// rest.
		b.a = false;
		PreferenceUtil.postCatchedException(new Throwable("disabled"));
		assertEquals(0, reportsOf("disabled"));
		b.a = true;

		// Here every entry with a throwable is counted, since a null has no message to match.
		PreferenceUtil.postCatchedException(null);
		assertEquals(0, ShadowLog.getLogsForTag(x.a).stream().filter(log -> log.throwable != null).count());

		PreferenceUtil.postCatchedException(new Throwable("reported"));
		assertEquals(1, reportsOf("reported"));
	}

	@Test
	public void preferencesRoundTripThroughTheDefaultStore() {
		PreferenceUtil.init(app);
		PreferenceUtil.putString("token", "abc");
		PreferenceUtil.putBoolean("agreed", true);
		assertTrue(PreferenceUtil.getBoolean("agreed", false));
		// Reads the default store directly to show the setters write there.
		assertEquals("abc", PreferenceManager.getDefaultSharedPreferences(app).getString("token", null));
	}

	@Test
	public void initLoginRegistersTheAppId() {
		PreferenceUtil.initLogin(app, "wx-app-id");
		assertEquals("wx-app-id", ((WXAPIFactory.LocalWXAPI) PreferenceUtil.wx_api).registeredAppId);
	}

	@Test
	public void getIntReadsAPresentKeyAndReportsAMissingOne() {
		// Answers only 'interval' and throws NoSuchKeyException for any other key, like a
		// JavaScript object lacking it.
		ReadableMap options = name -> {
			if (name.equals("interval")) {
				return 30;
			}
			throw new NoSuchKeyException(name);
		};
		assertEquals(30, PreferenceUtil.getInt(options, "interval", "interval is required"));
		try {
			PreferenceUtil.getInt(options, "serviceId", "serviceId is required");
			fail();
		} catch (JSApplicationCausedNativeException e) {
			assertEquals("serviceId is required", e.getMessage());
		}
	}
}

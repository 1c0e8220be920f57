/*
 * Drives YingYanUtil under Robolectric with a trace client that posts its answers to the main
 * looper, so steps idle the looper before checking YingYanClient's static flags, the
 * 'entitySetting' store and the started or stopped services. setUp clears state that outlives a
 * test.
 */
package com.pritenia.yingyanlirary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.trace.model.OnTraceListener;
import com.pritenia.ChannelImpl;
import com.pritenia.yingyanlirary.service.AliveServiceA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class YingYanUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = app.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
    private YingYanUtil yingYanUtil;

    @Before
    public void setUp() {
        YingYanClient.mClient = null;
        YingYanClient.isTraceStarted = false;
        YingYanClient.isGatherStarted = false;
        yingYanUtil = new YingYanUtil(app);
    }

    /**
     * Arguments are service id 7, the entity name, gather interval 10 and pack interval 30, then
     * values this test does not check.
     */
    private void startService(boolean withClient) {
        if (withClient) {
            // Building the activity is enough, since only its application context is used.
            ChannelImpl.instance.yingYanInit(Robolectric.buildActivity(Activity.class).get());
        }
        yingYanUtil.startService(7, "川A12345", 10, 30, false, "title", "content", "baidu", "baidu second");
        // Runs the posted answers: trace start, then gather start and the first gathered point.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void startServiceTracksGathersAndSavesSettings() {
        // A last known GPS location gives the gathered point a speed and latitude to save.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setSpeed(12.5f);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        startService(true);

        assertTrue(YingYanClient.isTraceStarted && YingYanClient.isGatherStarted);
        assertTrue(store.getLong("gatherTime", 0) > 0);
        assertEquals(12.5f, store.getFloat("gatherSpeed", 0), 0);
        // The latitude is saved as the raw bits of a double in a long, because SharedPreferences
        // has no double type.
        assertEquals(30.5, Double.longBitsToDouble(store.getLong("gatherLatitude", 0)), 0);
        assertEquals("川A12345", store.getString("entity_name", null));
        assertEquals(10, store.getInt("interval", 0));
        assertEquals(30, store.getInt("pack_interval", 0));
        assertEquals(AliveServiceA.class.getName(), nextStartedService());
    }

    @Test
    public void startServiceWithoutClientSavesAndStartsNothing() {
        startService(false);
        assertFalse(store.contains("entity_name"));
        assertNull(nextStartedService());
    }

    @Test
    public void stopServiceStopsEverything() {
        startService(true);
        yingYanUtil.stopService();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AliveServiceA.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(YingYanClient.isTraceStarted || YingYanClient.isGatherStarted);
        // stopService tells WorkThread the trace was stopped on purpose, so it does not restart
        // it.
        assertTrue(store.getBoolean("is_gather_stop", false));
        assertTrue(store.getBoolean("is_service_stop", false));
        assertTrue(YingYanClient.stopService);
    }

    @Test
    public void traceCallbacksFollowTheirStatusRules() {
        // Codes go straight to the listener to fix which ones count as started or stopped; as
        // asserted, 10003 still marks the trace started and 10002 does not.
        OnTraceListener listener = yingYanUtil.traceListener;
        listener.onStartTraceCallback(10003, "");
        assertTrue(YingYanClient.isTraceStarted);
        listener.onStartTraceCallback(10002, "");
        assertFalse(YingYanClient.isTraceStarted);
        // Status 0 goes on to start gathering, which needs a client, and its answer is posted,
        // hence the idle.
        ChannelImpl.instance.yingYanInit(Robolectric.buildActivity(Activity.class).get());
        listener.onStartTraceCallback(0, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(YingYanClient.isGatherStarted);

        // Status 1 is expected to clear flags only while the trace is marked started; 11004 clears
        // gathering even with it marked stopped.
        YingYanClient.isTraceStarted = false;
        listener.onStopTraceCallback(1, "");
        assertTrue(YingYanClient.isGatherStarted);
        listener.onStopTraceCallback(11004, "");
        assertFalse(YingYanClient.isGatherStarted);
        YingYanClient.isTraceStarted = YingYanClient.isGatherStarted = true;
        listener.onStopTraceCallback(1, "");
        assertFalse(YingYanClient.isTraceStarted || YingYanClient.isGatherStarted);

        // Gather callbacks take their own codes, 12003 and 13003, and status 1 leaves the flag as
        // it was.
        listener.onStartGatherCallback(1, "");
        assertFalse(YingYanClient.isGatherStarted);
        listener.onStartGatherCallback(12003, "");
        assertTrue(YingYanClient.isGatherStarted);
        listener.onStopGatherCallback(1, "");
        assertTrue(YingYanClient.isGatherStarted);
        listener.onStopGatherCallback(13003, "");
        assertFalse(YingYanClient.isGatherStarted);
    }

    @Test
    public void aliveServiceStartsUnlessBroadcastFindsItRunning() {
        yingYanUtil.startAliveService(true);
        assertEquals(AliveServiceA.class.getName(), nextStartedService());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, AliveServiceA.class);
        // Once the service is reported running, the checked start does nothing, while
        // startAliveService(false) starts it without checking.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        yingYanUtil.startAliveService(true);
        assertNull(nextStartedService());
        yingYanUtil.startAliveService(false);
        assertEquals(AliveServiceA.class.getName(), nextStartedService());
    }
}

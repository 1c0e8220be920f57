/*
 * Runs WorkThread passes directly against a MockWebServer and checks the health report it posts,
 * when reportingTime moves, the status toast, the app's send task and restarting a stopped trace.
 * The subclass opens a latch on either listener call so a test can wait for Retrofit's
 * asynchronous answer.
 */
package com.pritenia.yingyanlirary.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.baidu.trace.LBSTraceClient;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.service.AliveServiceA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class WorkThreadTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = app.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
    private final MockWebServer server = new MockWebServer();
    /**
     * Five minutes ago, so a successful report can be seen moving reportingTime forward.
     */
    private final long reportedAt = System.currentTimeMillis() - 5 * 60 * 1000;
    private CountDownLatch answered = new CountDownLatch(1);

    private final WorkThread workThread = new WorkThread() {
        @Override
        public void onError(String message) {
            answered.countDown();
        }

        @Override
        public void reporting() {
            // super runs first so WorkThread's own handling, such as saving reportingTime, is done
            // before the latch opens.
            super.reporting();
            answered.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        YingYanClient.mClient = null;
        YingYanClient.isGatherStarted = true;
        YingYanClient.currentGatherState = false;
        YingYanClient.stopService = false;
        // appApi ends in '/' as Retrofit requires, latitude is stored as raw double bits, and
        // gatherTime is now so the gather looks fresh.
        store.edit().putString("appApi", server.url("/api/").toString()).putString("token", "tk")
                .putString("billCode", "B100").putFloat("gatherSpeed", 12.5f)
                .putLong("gatherLatitude", Double.doubleToRawLongBits(30.5)).putString("entity_name", "川A12345")
                .putLong("gatherTime", System.currentTimeMillis()).putLong("reportingTime", reportedAt).commit();
        // A nextTime that never passes keeps the send task out of tests that do not set it.
        app.getSharedPreferences("sendSdk", Context.MODE_PRIVATE).edit().putLong("nextTime", Long.MAX_VALUE).commit();
        workThread.setWorkContext(app);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        YingYanClient.mSendTask = null;
    }

    /**
     * Runs a pass and waits up to 2 seconds for a request, null meaning none was sent; then it
     * waits for the listener so stored results are final.
     */
    private String runAndTakeReport() throws Exception {
        workThread.run();
        RecordedRequest request = server.takeRequest(2, TimeUnit.SECONDS);
        if (request == null) {
            return null;
        }
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        assertEquals("/api/reportingException", request.getPath());
        assertEquals("Bearer tk", request.getHeader("Authorization"));
        return request.getBody().readUtf8();
    }

    /**
     * For passes without a report; idling runs what WorkThread posted to the main looper, such as
     * the toast, the send task or a restart.
     */
    private void runOnMainLooper() {
        workThread.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsGatheringHealthToTheServer() throws Exception {
        server.enqueue(new MockResponse());
        String body = runAndTakeReport();
        // entityName is percent-encoded, as form encoding requires for non-ASCII text.
        for (String field : new String[]{"billCode=B100", "isNormal=true", "speed=12.5", "latitude=30.5", "entityName=%E5%B7%9DA12345"}) {
            assertTrue(body, body.contains(field));
        }
        assertTrue(store.getLong("reportingTime", 0) > reportedAt);
        assertTrue(YingYanClient.isGatherStarted);
    }

    @Test
    public void reportsAStaleGatherAsNotNormal() throws Exception {
        // A gather three minutes old is treated as stale.
        store.edit().putLong("gatherTime", System.currentTimeMillis() - 3 * 60 * 1000).commit();
        server.enqueue(new MockResponse());
        assertTrue(runAndTakeReport().contains("isNormal=false"));
        assertFalse(YingYanClient.isGatherStarted);
    }

    @Test
    public void serverErrorOrNoTokenLeavesReportingTimeAlone() throws Exception {
        // A 500 answer reaches onError, so reportingTime keeps its old value.
        server.enqueue(new MockResponse().setResponseCode(500));
        runAndTakeReport();
        assertEquals(reportedAt, store.getLong("reportingTime", 0));

        // With an empty token no request is made at all.
        store.edit().putString("token", "").commit();
        assertNull(runAndTakeReport());
    }

    @Test
    public void sendTaskRunsOnceItsTimeHasPassed() {
        store.edit().putString("token", "").commit();
        AtomicInteger sends = new AtomicInteger();
        YingYanClient.mSendTask = sends::incrementAndGet;
        runOnMainLooper();
        assertEquals(0, sends.get());

        app.getSharedPreferences("sendSdk", Context.MODE_PRIVATE).edit().putLong("nextTime", System.currentTimeMillis()).commit();
        runOnMainLooper();
        assertEquals(1, sends.get());
    }

    @Test
    public void statusToastShowsOnlyChanges() {
        // setUp leaves the last shown state false and gathering true, so the first pass shows the
        // started text and the identical second pass shows nothing.
        store.edit().putString("token", "").commit();
        runOnMainLooper();
        runOnMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("服务已开启", ShadowToast.getTextOfLatestToast());

        YingYanClient.isGatherStarted = false;
        runOnMainLooper();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("服务已离线", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stoppedTraceRestartsFromSavedSettingsUnlessStoppedOnPurpose() {
        // The interval values are saved because the restart is expected to rebuild the trace from
        // them.
        store.edit().putString("token", "").putInt("interval", 10).putInt("pack_interval", 30).commit();
        YingYanClient.mClient = new LBSTraceClient(app);
        YingYanClient.stopService = true;
        runOnMainLooper();
        assertNull(shadowOf(app).getNextStartedService());

        YingYanClient.stopService = false;
        // With stopService cleared, the pass starts the trace again, the idle runs its posted
        // answer, and AliveServiceA is started.
        runOnMainLooper();
        assertTrue(YingYanClient.isTraceStarted);
        assertEquals(AliveServiceA.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}

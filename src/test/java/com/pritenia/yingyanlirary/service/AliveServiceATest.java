/*
 * Starts AliveServiceA through Robolectric and checks its foreground notification text, that its
 * WorkThread runs the app's send task, and that destroying it leaves currentGatherState false.
 */
package com.pritenia.yingyanlirary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import com.pritenia.yingyanlirary.YingYanClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AliveServiceATest {

    @Test
    public void runsInTheForegroundWithItsWorkThreadUntilDestroyed() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("entitySetting", Context.MODE_PRIVATE).edit()
                .putString("notification_title", "轨迹上报").putString("notification_content", "运行中").commit();
        AtomicInteger sends = new AtomicInteger();
        // No nextTime is stored, and the first pass is expected to call the task once.
        YingYanClient.mSendTask = sends::incrementAndGet;

        ServiceController<AliveServiceA> controller = Robolectric.buildService(AliveServiceA.class).create().startCommand(0, 1);

        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("轨迹上报", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("运行中", notification.extras.getString(Notification.EXTRA_TEXT));
        // The first pass runs on the Timer's thread and posts the task to the main looper, so the
        // loop idles it every 20 ms for up to about 5 seconds.
        for (int i = 0; i < 250 && sends.get() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The next Timer pass is a minute away, so exactly one send.
        assertEquals(1, sends.get());

        YingYanClient.currentGatherState = true;
        controller.destroy();
        assertFalse(YingYanClient.currentGatherState);
        YingYanClient.mSendTask = null;
    }
}

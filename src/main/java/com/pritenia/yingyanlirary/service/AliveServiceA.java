/*
 * The keep-alive foreground service YingYanUtil starts and stops. It shows the notification saved
 * in the "entitySetting" store and runs one WorkThread on a Timer: at once, then every minute.
 */
package com.pritenia.yingyanlirary.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.pritenia.yingyanlirary.utils.WorkThread;

import java.util.Timer;

/**
 * timer and workThread are created together on the first start command and cancelled together in
 * onDestroy.
 */
public class AliveServiceA extends Service {
    private static final String CHANNEL_ID = "alive_service";
    private static final int NOTIFICATION_ID = 1;
    private static final long WORK_PERIOD = 60 * 1000;

    private Timer timer;
    private WorkThread workThread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Missing title or text keys give empty strings.
        SharedPreferences myPreference = getSharedPreferences("entitySetting", MODE_PRIVATE);
        Notification.Builder builder;
        // API 26 and later need a notification channel; recreating an existing one with the same
        // values does nothing, so each start command may repeat it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "轨迹服务", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setContentTitle(myPreference.getString("notification_title", ""))
                .setContentText(myPreference.getString("notification_content", ""))
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .build();
        // Each start command posts the notification again, so text saved since the last start is
        // shown.
        startForeground(NOTIFICATION_ID, notification);
        // A second start command reuses the scheduled WorkThread instead of adding another Timer.
        if (workThread == null) {
            workThread = new WorkThread();
            workThread.setWorkContext(this);
            timer = new Timer();
            // Delay 0 runs the first pass at once; later passes run every minute on the Timer's
            // own thread.
            timer.schedule(workThread, 0, WORK_PERIOD);
        }
        // The intent is never read, so a sticky restart with a null intent is handled the same
        // way.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (workThread != null) {
            workThread.cancel();
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

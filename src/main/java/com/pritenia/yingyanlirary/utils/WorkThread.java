/*
 * A TimerTask that does three things on each run. First, it triggers YingYanClient.mSendTask.send
 * on the main thread once the "nextTime" in the "sendSdk" store has passed. Second, using
 * timestamps in the "entitySetting" store, it reports gathering as normal or failed to the server
 * through RetrofitUtil, then updates an on-screen status toast. Third, it restarts the trace
 * service from saved settings when that service is not running. setWorkContext must be called
 * before the first run, because it creates both preference stores and sets the Retrofit base.
 */
package com.pritenia.yingyanlirary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pritenia.util.PreferenceUtil;
import com.pritenia.yingyanlirary.YingYanClient;
import com.pritenia.yingyanlirary.YingYanUtil;
import com.pritenia.yingyanlirary.net.RetrofitUtil;

import java.util.TimerTask;

public class WorkThread extends TimerTask implements RetrofitUtil.ReportingListener {
    public SharedPreferences sdk_sp;
    public SharedPreferences mPreferences;
    public Context context;
    /**
     * Bound to the main looper, so sends and toasts posted from the timer thread run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public YingYanUtil yingYanUtil;

    @Override
    public boolean cancel() {
        // Resetting currentGatherState means a later updateStatus that sees gathering started will
        // show the "started" toast again.
        YingYanClient.currentGatherState = false;
        return super.cancel();
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void reporting() {
        // Called after a successful report. The stored time sets when the next report is due.
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong("reportingTime", System.currentTimeMillis());
        editor.commit();
    }

    @Override
    public void run() {
        try {
            long currentTime = System.currentTimeMillis();
            // With no saved "nextTime", the default 0 makes the send fire on the first run.
            long sendTime = sdk_sp.getLong("nextTime", 0);

            if (currentTime >= sendTime) {
                if (YingYanClient.mSendTask != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            YingYanClient.mSendTask.send();
                        }
                    });
                }
            }

            String entityName = mPreferences.getString("entity_name", "川ERROR");
            long gatherTime = mPreferences.getLong("gatherTime", 0);
            long reportingTime = mPreferences.getLong("reportingTime", 0);
            // Defaults to 4 minutes, or 240000 ms, unless "validReportingTime" is saved.
            long reportingInterval = mPreferences.getLong("validReportingTime", 4 * 60 * 1000);
            // Reporting and status updates only happen once both a gather time and a report time
            // have been recorded.
            if (gatherTime != 0 && reportingTime != 0) {
                // Example: with reportingTime 1000000 and currentTime 1250000, the gap is 250000,
                // which exceeds 240000, so a report is sent.
                if (currentTime - reportingTime > reportingInterval) {
                    String token = mPreferences.getString("token", "");
                    String billCode = mPreferences.getString("billCode", "");
                    String carrierTel = mPreferences.getString("carrierTel", "");
                    float gatherSpeed = mPreferences.getFloat("gatherSpeed", -1);
                    // A missing key yields the bits of -1L, which decode to NaN.
                    double gatherLatitude = Double.longBitsToDouble(mPreferences.getLong("gatherLatitude", -1));
                    double gatherLongitude = Double.longBitsToDouble(mPreferences.getLong("gatherLongitude", -1));
                    // With an empty token, no report is sent, but updateStatus still runs below.
                    if (!TextUtils.isEmpty(token)) {
                        // A stale gather time marks gathering stopped and reports false. Otherwise
                        // the report says true. The reporting callback then updates reportingTime.
                        if (isGatherFail(currentTime, gatherTime)) {
                            YingYanClient.isGatherStarted = false;
                            RetrofitUtil.instance.reportingException(token, billCode, carrierTel, false, gatherSpeed, gatherLatitude, gatherLongitude,
                                    entityName, this);
                        } else {
                            RetrofitUtil.instance.reportingException(token, billCode, carrierTel, true, gatherSpeed, gatherLatitude, gatherLongitude,
                                    entityName, this);
                        }
                    }
                }
                updateStatus();
            }
            // 鹰眼轨迹服务不在运行时,按已保存的配置重新开启
            if (!CommonUtil.isServiceRunning(context, "com.baidu.trace.LBSTraceService")) {
                boolean stopService = YingYanClient.stopService;
                int serviceId = mPreferences.getInt("service_id", 0);
                int interval = mPreferences.getInt("interval", 0);
                int packInterval = mPreferences.getInt("pack_interval", 0);
                String notificationTitle = mPreferences.getString("notification_title", "");
                String notificationContent = mPreferences.getString("notification_content", "");
                String baiDuNotificationTitle = mPreferences.getString("bai_du_notification_title", "");
                String baiDuNotificationTitleSecond = mPreferences.getString("bai_du_notification_title_second", "");
                if (CommonUtil.isNotEmpty(entityName) && interval != 0 && packInterval != 0) {
                    // Created lazily on the first restart and reused afterwards.
                    if (yingYanUtil == null) {
                        yingYanUtil = new YingYanUtil(context);
                    }
                    if (!stopService) {
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putBoolean("is_gather_stop", false);
                        editor.commit();
                        // Passing true as is_broadcast makes startAliveService skip the keep-alive
                        // service if it is already running.
                        yingYanUtil.startService(serviceId, entityName, interval, packInterval, true, notificationTitle, notificationContent,
                                baiDuNotificationTitle, baiDuNotificationTitleSecond);
                    }
                }
            }
        } catch (Exception e) {
            // Every exception is caught here and reported, so none escapes run.
            PreferenceUtil.postCatchedException(new Throwable("WorkThread:" + e.getMessage()));
        }
    }

    public boolean isGatherFail(long nowTime, long gatherTime) {
        // Example: with the default 120000 ms, a gatherTime of 1000000 and a nowTime of 1130000
        // give a gap of 130000. That exceeds the limit, so gathering counts as failed.
        long interval = mPreferences.getLong("validGatherTime", 2 * 60 * 1000);
        return nowTime - gatherTime > interval;
    }

    public void setWorkContext(Context context) {
        this.context = context;
        sdk_sp = context.getSharedPreferences("sendSdk", Context.MODE_PRIVATE);
        mPreferences = context.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
        String appApi = mPreferences.getString("appApi", "");
        // An unset "appApi" passes "" to initRetrofit.
        RetrofitUtil.instance.initRetrofit(appApi);
    }

    public void updateStatus() {
        // Takes a snapshot of the flag on the timer thread. currentGatherState remembers the last
        // state shown, so a toast appears only on a change. For example, gathering true with the
        // state false shows "服务已开启" once, and the next runs show nothing.
        final boolean isGatherStart = YingYanClient.isGatherStarted;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isGatherStart && !YingYanClient.currentGatherState) {
                    YingYanClient.currentGatherState = true;
                    Toast.makeText(context, "服务已开启", Toast.LENGTH_LONG).show();
                } else if (!isGatherStart && YingYanClient.currentGatherState) {
                    YingYanClient.currentGatherState = false;
                    Toast.makeText(context, "服务已离线", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

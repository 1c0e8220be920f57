/*
 * Drives the Baidu trace SDK client held in the static YingYanClient. The constructor builds the
 * trace, track and entity listeners once. startService configures the trace, starts it and
 * persists its settings in the "entitySetting" store. A successful start callback then begins
 * gathering. The listener callbacks keep the static YingYanClient.isTraceStarted and
 * isGatherStarted flags current. They also write the latest speed, position and gather time into
 * the same store that WorkThread polls. stopService undoes this: it stops the keep-alive service,
 * then gathering, then the trace.
 */
package com.pritenia.yingyanlirary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.api.track.LatestPointResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.baidu.trace.model.TraceLocation;
import com.pritenia.util.PreferenceUtil;
import com.pritenia.yingyanlirary.service.AliveServiceA;
import com.pritenia.yingyanlirary.utils.CommonUtil;

import java.util.Map;

public class YingYanUtil implements OnCustomAttributeListener {
    public Context context;

    /**
     * 轨迹服务监听器
     */
    public OnTraceListener traceListener = null;
    /**
     * 轨迹监听器(用于接收纠偏后实时位置回调)
     */
    public OnTrackListener trackListener = null;
    /**
     * Entity监听器(用于接收实时定位回调)
     */
    public OnEntityListener entityListener = null;

    /**
     * The "entitySetting" file is the same one WorkThread reads, so keys written here drive its
     * reporting and restart decisions.
     */
    public SharedPreferences myPreference;

    public YingYanUtil(Context context) {
        this.context = context;
        // initListener runs before myPreference is set. This works because the listeners read
        // myPreference only when a callback later fires.
        initListener();
        myPreference = this.context.getSharedPreferences("entitySetting", Context.MODE_PRIVATE);
    }

    /**
     * 初始化轨迹监听
     */
    private void initListener() {
        trackListener = new OnTrackListener() {
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {
            }

        };

        entityListener = new OnEntityListener() {
            /**
             * 接收实时定位回调
             * @param location 实时定位结果
             */
            @Override
            public void onReceiveLocation(TraceLocation location) {
                SharedPreferences.Editor editor = myPreference.edit();
                editor.putFloat("gatherSpeed", location.getSpeed());
                // Doubles are stored as raw long bits because SharedPreferences has no double
                // type. WorkThread reverses this with Double.longBitsToDouble, so a latitude such
                // as 30.5 comes back exactly.
                editor.putLong("gatherLatitude", Double.doubleToRawLongBits(location.getLatitude()));
                editor.putLong("gatherLongitude", Double.doubleToRawLongBits(location.getLongitude()));
                // commit writes synchronously, so the values are on disk before the call returns.
                editor.commit();
            }
        };

        traceListener = new OnTraceListener() {
            // 开启服务回调
            @Override
            public void onStartTraceCallback(int status, String message) {
                // Status 0, or any status of 10003 or above, counts as started and begins
                // gathering at once. For example, 10004 starts gathering, while 10001 clears the
                // flag.
                if (0 == status || 10003 <= status) {
                    YingYanClient.isTraceStarted = true;
                    startGather();
                } else {
                    YingYanClient.isTraceStarted = false;
                }
            }

            // 停止服务回调
            @Override
            public void onStopTraceCallback(int status, String message) {
                // Both flags are reset when the trace was believed running or the status is 0 or
                // 11004. Stopping the trace therefore also marks gathering as stopped.
                if (YingYanClient.isTraceStarted || 0 == status || 11004 == status) {
                    YingYanClient.isTraceStarted = false;
                    YingYanClient.isGatherStarted = false;
                }
            }

            // 开启采集回调
            @Override
            public void onStartGatherCallback(int status, String message) {
                // Only 0 or 12003 sets the flag. Any other status leaves the previous value.
                if (0 == status || 12003 == status) {
                    YingYanClient.isGatherStarted = true;
                }
            }

            // 停止采集回调
            @Override
            public void onStopGatherCallback(int status, String message) {
                // Only 0 or 13003 clears the flag. Other statuses leave gathering marked as
                // started.
                if (0 == status || 13003 == status) {
                    YingYanClient.isGatherStarted = false;
                }
            }

            // 推送回调
            @Override
            public void onPushCallback(byte messageNo, PushMessage message) {
            }

            @Override
            public void onBindServiceCallback(int status, String message) {
            }

            @Override
            public void onInitBOSCallback(int status, String message) {

            }
        };
    }

    /**
     * Does nothing while the shared client is null. The outcome arrives through
     * onStartGatherCallback.
     */
    public void startGather() {
        LBSTraceClient mClient = YingYanClient.mClient;
        if (mClient == null) {
            return;
        }
        mClient.startGather(traceListener);
    }

    /**
     * 开启 轨迹定位服务
     *
     * @param serviceId           服务id
     * @param entityName          entity标识,为空时使用已保存的entity_name
     * @param interval            定位周期
     * @param timeSpan            打包周期
     * @param is_broadcast        为true且保活服务已在运行时不再重复启动
     * @param notificationTitle   通知标题
     * @param notificationContent 通知内容
     */
    public void startService(
            int serviceId,
            String entityName,
            int interval,
            int timeSpan,
            boolean is_broadcast,
            String notificationTitle,
            String notificationContent,
            String baiDuNotificationTitle,
            String baiDuNotificationTitleSecond
    ) {
        if (YingYanClient.mClient == null) {
            PreferenceUtil.postCatchedException(new Throwable("鹰眼mClient为空。" + entityName));
        }
        Log.d("YingYan", "rn调用了开启服务的方法");
        // An empty or null entity name falls back to the saved "entity_name", or "" if none is
        // saved.
        if (entityName == null || entityName.equals("")) {
            entityName = myPreference.getString("entity_name", "");
        }
        YingYanClient.initTrace(serviceId, entityName, interval, timeSpan);
        // If initTrace produced no trace, the problem is reported and nothing is started or saved.
        if (YingYanClient.mTrace == null) {
            PreferenceUtil.postCatchedException(new Throwable("鹰眼mTrace为空。" + entityName));
            return;
        }
        // The trace start result arrives in onStartTraceCallback, which starts gathering on
        // success.
        YingYanClient.mClient.startTrace(YingYanClient.mTrace, traceListener);
        // Registering this object routes onTrackAttributeCallback here, which is what records
        // gatherTime.
        YingYanClient.mClient.setOnCustomAttributeListener(this);
        // Requests a single real-time location, delivered to entityListener.
        YingYanClient.mClient.queryRealTimeLoc(new LocRequest(YingYanClient.mTrace.getServiceId()), entityListener);
        // Saves the settings and clears "is_service_stop". WorkThread reads these settings back
        // when it restarts the service.
        SharedPreferences.Editor editor = myPreference.edit();
        YingYanClient.stopService = false;
        editor.putBoolean("is_service_stop", false);
        editor.putString("entity_name", entityName);
        editor.putInt("interval", interval);
        editor.putInt("pack_interval", timeSpan);
        editor.putString("bai_du_notification_title", baiDuNotificationTitle);
        editor.putString("bai_du_notification_title_second", baiDuNotificationTitleSecond);
        editor.putString("notification_title", notificationTitle);
        editor.putString("notification_content", notificationContent);
        editor.putInt("service_id", serviceId);
        editor.commit();
        try {
            // If the first attempt throws, the exception is reported and one more attempt is made.
            // An exception from that second attempt reaches the caller.
            startAliveService(is_broadcast);
        } catch (Exception e) {
            PreferenceUtil.postCatchedException(new Throwable("鹰眼startService:" + e.getMessage()));
            startAliveService(is_broadcast);
        }
    }

    public void startAliveService(boolean is_broadcast) {
        boolean run = CommonUtil.isServiceRunning(context, AliveServiceA.class.getName());
        // The keep-alive service is started unless is_broadcast is true and it is already running.
        // With is_broadcast false, it always starts. API 26 and later require
        // startForegroundService.
        if (!is_broadcast || !run) {
            Intent keepAliveIntent = new Intent(context, AliveServiceA.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(keepAliveIntent);
            } else {
                context.startService(keepAliveIntent);
            }
        }
    }

    /**
     * 停止采集
     */
    public void stopGather() {
        LBSTraceClient mClient = YingYanClient.mClient;
        if (mClient == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = myPreference.edit();
            // "is_gather_stop" is committed before the client is asked to stop. Any exception from
            // either step is only printed.
            editor.putBoolean("is_gather_stop", true);
            editor.commit();
            mClient.stopGather(traceListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopService() {
        // The keep-alive service is stopped first, even when the client is null. Gathering and the
        // trace are stopped, and "is_service_stop" is set, only when a client exists.
        try {
            Intent stopServiceA = new Intent(context, AliveServiceA.class);
            context.stopService(stopServiceA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LBSTraceClient mClient = YingYanClient.mClient;
        if (mClient == null) {
            return;
        }
        stopGather();
        mClient.stopTrace(YingYanClient.mTrace, traceListener);
        SharedPreferences.Editor editor = myPreference.edit();
        YingYanClient.stopService = true;
        editor.putBoolean("is_service_stop", true);
        editor.commit();
    }


    @Override
    public Map<String, String> onTrackAttributeCallback() {
        return null;
    }

    @Override
    public Map<String, String> onTrackAttributeCallback(long locTime) {
        SharedPreferences.Editor editor = myPreference.edit();
        editor.putLong("gatherTime", locTime);
        editor.commit();
        return null;
    }
}

/*
 * The static trace state shared by YingYanUtil, WorkThread and the app: the Baidu trace client and
 * trace, the started flags the trace callbacks keep, the last status shown, whether the service
 * was stopped on purpose, and the send task the app hands in.
 */
package com.pritenia.yingyanlirary;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;

public class YingYanClient {
    public static LBSTraceClient mClient;
    public static Trace mTrace;
    public static boolean isTraceStarted;
    public static boolean isGatherStarted;
    public static boolean currentGatherState;
    public static boolean stopService;
    public static SendTask mSendTask;

    /**
     * The app's task that WorkThread runs on the main thread once its "nextTime" has passed.
     */
    public interface SendTask {
        void send();
    }

    /**
     * Builds mTrace for the service and entity and sets the client's gather and pack intervals.
     * With no client, mTrace is left null.
     */
    public static void initTrace(int serviceId, String entityName, int interval, int timeSpan) {
        if (mClient == null) {
            mTrace = null;
            return;
        }
        mTrace = new Trace(serviceId, entityName);
        mClient.setInterval(interval, timeSpan);
    }
}

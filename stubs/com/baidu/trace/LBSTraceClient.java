/*
 * Stand-in for the Baidu trace SDK's client (the SDK and its tracking service are not served).
 * Each start or stop answers its listener with status 0, posted to the main looper as the SDK
 * answers later. Gathering takes a point at once and then every gather interval until stopped,
 * asking the custom attribute listener for each (a single point while no interval is set). A
 * real-time location query answers with the GPS provider's last known location, or not at all
 * when none is known.
 */
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.trace.api.entity.LocRequest;
import com.baidu.trace.api.entity.OnEntityListener;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.TraceLocation;

public class LBSTraceClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable gatherPoint = this::gatherPoint;
    private OnCustomAttributeListener attributeListener;
    private int gatherIntervalSeconds;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    public void setInterval(int gatherInterval, int packInterval) {
        gatherIntervalSeconds = gatherInterval;
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        attributeListener = listener;
    }

    public void startTrace(Trace trace, OnTraceListener listener) {
        handler.post(() -> listener.onStartTraceCallback(0, "trace started"));
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        handler.removeCallbacks(gatherPoint);
        handler.post(() -> listener.onStopTraceCallback(0, "trace stopped"));
    }

    public void startGather(OnTraceListener listener) {
        handler.removeCallbacks(gatherPoint);
        handler.post(() -> listener.onStartGatherCallback(0, "gather started"));
        handler.post(gatherPoint);
    }

    public void stopGather(OnTraceListener listener) {
        handler.removeCallbacks(gatherPoint);
        handler.post(() -> listener.onStopGatherCallback(0, "gather stopped"));
    }

    public void queryRealTimeLoc(LocRequest request, OnEntityListener listener) {
        handler.post(() -> {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                listener.onReceiveLocation(new TraceLocation(location.getLatitude(), location.getLongitude(), location.getSpeed()));
            }
        });
    }

    private void gatherPoint() {
        if (attributeListener != null) {
            attributeListener.onTrackAttributeCallback(System.currentTimeMillis());
        }
        if (gatherIntervalSeconds > 0) {
            handler.postDelayed(gatherPoint, gatherIntervalSeconds * 1000L);
        }
    }
}

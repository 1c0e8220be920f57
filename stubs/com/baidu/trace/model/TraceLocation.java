/*
 * Stand-in for the Baidu trace SDK's located point.
 */
package com.baidu.trace.model;

/**
 * Holds one point's latitude, longitude and speed, set once by the constructor and only read back
 * afterwards.
 */
public class TraceLocation {
    private final double latitude;
    private final double longitude;
    private final float speed;

    public TraceLocation(double latitude, double longitude, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }
}

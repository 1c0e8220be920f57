/*
 * Stand-in for the Baidu trace SDK's entity listener: receives real-time locations.
 */
package com.baidu.trace.api.entity;

import com.baidu.trace.model.TraceLocation;

public interface OnEntityListener {
    void onReceiveLocation(TraceLocation location);
}

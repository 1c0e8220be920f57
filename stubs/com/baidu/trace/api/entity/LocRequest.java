/*
 * Stand-in for the Baidu trace SDK's real-time location request for one service.
 */
package com.baidu.trace.api.entity;

public class LocRequest {
    public LocRequest(long serviceId) {
    }
}

/*
 * Stand-in for the Baidu trace SDK's trace: one entity tracked under one service.
 */
package com.baidu.trace;

public class Trace {
    private final long serviceId;

    public Trace(long serviceId, String entityName) {
        this.serviceId = serviceId;
    }

    public long getServiceId() {
        return serviceId;
    }
}

/*
 * Stand-in for the Baidu trace SDK's latest-point answer (the SDK is not served): empty, as the
 * project reads nothing from it.
 */
package com.baidu.trace.api.track;

public class LatestPointResponse {
}

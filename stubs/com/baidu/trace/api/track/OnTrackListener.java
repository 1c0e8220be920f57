/*
 * Stand-in for the Baidu trace SDK's track listener: only the callback the project overrides.
 */
package com.baidu.trace.api.track;

public interface OnTrackListener {
    void onLatestPointCallback(LatestPointResponse response);
}

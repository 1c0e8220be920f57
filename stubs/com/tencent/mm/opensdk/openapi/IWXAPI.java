/*
 * Stand-in for the WeChat OpenSDK's API handle (WeChat sign-in is an online service served only
 * as an AAR): only the member the project calls.
 */
package com.tencent.mm.opensdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}

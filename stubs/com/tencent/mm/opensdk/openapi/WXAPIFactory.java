/*
 * Stand-in for the WeChat OpenSDK's factory: the handle it returns remembers the app id it was
 * registered with; no WeChat app is reached.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI();
    }

    public static class LocalWXAPI implements IWXAPI {
        public String registeredAppId;

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }
    }
}

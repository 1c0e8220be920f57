/*
 * The channel SDKInitMethod starts: it creates the shared Baidu trace client that YingYanUtil and
 * WorkThread drive.
 */
package com.pritenia;

import android.app.Activity;

import com.baidu.trace.LBSTraceClient;
import com.pritenia.yingyanlirary.YingYanClient;

public class ChannelImpl {

	public static ChannelImpl instance = new ChannelImpl();

	/**
	 * 鹰眼初始化
	 */
	public void yingYanInit(Activity activity) {
		YingYanClient.mClient = new LBSTraceClient(activity.getApplicationContext());
	}
}

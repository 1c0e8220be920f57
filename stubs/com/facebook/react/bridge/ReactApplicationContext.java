/*
 * Stand-in for React Native's ReactApplicationContext: a ContextWrapper over the application that
 * holds the activity the host has resumed.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactApplicationContext extends ContextWrapper {
	private Activity currentActivity;

	public ReactApplicationContext(Context context) {
		super(context);
	}

	/**
	 * Called by the host when an activity comes to the front.
	 */
	public void onHostResume(Activity activity) {
		currentActivity = activity;
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}
}

/*
 * The package the React Native host lists so that JavaScript reaches SDKInitMethod.
 */
package com.pritenia.rnmethod;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class SDKInitPackage implements ReactPackage {

	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		return Collections.<NativeModule>singletonList(new SDKInitMethod(reactContext));
	}
}

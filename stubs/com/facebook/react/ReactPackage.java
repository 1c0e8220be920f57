/*
 * Stand-in for React Native's ReactPackage (the host's registry of native modules), written for
 * this project: only the member the project calls.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
	List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}

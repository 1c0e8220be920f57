/*
 * Stand-in for React Native's ReadableMap, the options JavaScript passes in. getInt throws
 * NoSuchKeyException for a missing key.
 */
package com.facebook.react.bridge;

public interface ReadableMap {
	int getInt(String name);
}

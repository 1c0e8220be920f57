/*
 * Stand-in for React Native's JSApplicationCausedNativeException: an error caused by what
 * JavaScript passed in.
 */
package com.facebook.react.bridge;

public class JSApplicationCausedNativeException extends RuntimeException {
	public JSApplicationCausedNativeException(String message) {
		super(message);
	}
}

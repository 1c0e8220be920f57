/*
 * Stand-in for the Baidu trace SDK's push message: empty, as the project reads nothing from it.
 */
package com.baidu.trace.model;

public class PushMessage {
}

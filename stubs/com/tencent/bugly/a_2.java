/*
 * Stand-in for a Bugly crash-report module (Bugly is an online service served only as an AAR):
 * the module b registers and initializes.
 */
package com.tencent.bugly;

public class a_2 {
    public int id;
    boolean initialized;
}

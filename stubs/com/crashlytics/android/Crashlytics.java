/*
 * Stand-in for the Crashlytics crash-reporting kit (a remote service, not rebuilt here); it is
 * only handed to Fabric.with, which logs it.
 */
package com.crashlytics.android;

/**
 * Has no members, unlike the real kit's logging methods.
 */
public class Crashlytics {
}

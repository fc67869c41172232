/*
 * Stand-in for desugar's ThrowableExtension (Throwable methods for old Android versions): prints
 * the stack trace.
 */
package com.google.devtools.build.android.desugar.runtime;

public class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}

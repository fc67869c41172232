/*
 * Stand-in for desugar's ThrowableExtension under its shrunk name: prints the stack trace.
 */
package com.google.a.a.a.a.a;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class a_2 {
    public static void a(Throwable throwable) {
        ThrowableExtension.printStackTrace(throwable);
    }
}

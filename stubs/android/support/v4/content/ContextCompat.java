/*
 * Stand-in for the support library's ContextCompat: a colour resource's colour (through `a_2.c`)
 * and the app's files directories on every external storage volume.
 */
package android.support.v4.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return a_2.c(context, id);
    }

    public static File[] getExternalFilesDirs(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }
}

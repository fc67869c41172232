/*
 * Stand-in for the support library's ContextCompat under its short name `a_2`: c(context, id) is
 * the colour of a colour resource, from the context's theme.
 */
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}

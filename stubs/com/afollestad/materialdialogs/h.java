/*
 * Stand-in for Material Dialogs' Theme under its short name: h.b is the dark dialog theme
 * (f.a_2.e(h) picks it; f.a_2.d() picks the light one).
 */
package com.afollestad.materialdialogs;

public enum h {
    b(android.R.style.Theme_DeviceDefault_Dialog_Alert);

    final int style;

    h(int style) {
        this.style = style;
    }
}

/*
 * Stand-in for Material Dialogs' Theme: the light or dark dialog theme, picked with
 * MaterialDialog.Builder.theme(Theme).
 */
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert),
    DARK(android.R.style.Theme_DeviceDefault_Dialog_Alert);

    final int style;

    Theme(int style) {
        this.style = style;
    }
}

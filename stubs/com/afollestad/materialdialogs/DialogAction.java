/*
 * Stand-in for Material Dialogs' DialogAction: the long name of b_2, handed to
 * MaterialDialog.SingleButtonCallback.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEGATIVE
}

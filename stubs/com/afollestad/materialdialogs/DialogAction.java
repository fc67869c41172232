/*
 * Stand-in for Material Dialogs' DialogAction: which button was clicked, handed to
 * MaterialDialog.SingleButtonCallback.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    /**
     * No NEUTRAL, which the library's enum has.
     */
    POSITIVE, NEGATIVE
}

/*
 * Stand-in for Material Dialogs' DialogAction under its short name: which button was clicked,
 * handed to f.j callbacks.
 */
package com.afollestad.materialdialogs;

public enum b_2 {
    POSITIVE, NEGATIVE
}

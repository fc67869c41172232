/*
 * Stand-in for Material Dialogs' MaterialDialog under its short names (f the dialog, f.a_2 its
 * Builder, f.e / f.g / f.f_2 the plain, single- and multi-choice list callbacks, f.j the button
 * callback, f.b_2 the old-style ButtonCallback). It holds the logic for both names: the dialog is
 * an android.app.AlertDialog with a title, a custom view or a list, a positive and a negative
 * button and a dismiss listener. Buttons, list rows and dismissal read the builder's callbacks
 * when they happen, so callbacks set after f() still act. A row click calls the single-choice
 * callback, whose true keeps the choice for g(); the positive button hands the ticked rows to the
 * multi-choice callback (b() makes every tick do so too). Buttons and plain rows close the dialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

public class f {
    protected final a_2 builder;
    private final AlertDialog dialog;
    private final TreeSet<Integer> ticked = new TreeSet<>();
    private int selected;

    protected f(a_2 builder) {
        this.builder = builder;
        this.selected = builder.selectedIndex;
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context, builder.theme);
        alert.setTitle(builder.title);
        if (builder.customView != null) {
            alert.setView(builder.customView);
        } else if (builder.singleCallback != null) {
            alert.setSingleChoiceItems(builder.items, selected, (d, which) -> {
                if (builder.singleCallback.a(this, which)) {
                    selected = which;
                } else {
                    ((AlertDialog) d).getListView().setItemChecked(selected, true);
                }
            });
        } else if (builder.multiCallback != null) {
            // Preselected indices without a row stay chosen: they are handed back on confirm.
            Collections.addAll(ticked, builder.preselected);
            boolean[] checked = new boolean[builder.items.length];
            for (int i = 0; i < checked.length; i++) {
                checked[i] = ticked.contains(i);
            }
            alert.setMultiChoiceItems(builder.items, checked, (d, which, isChecked) -> {
                if (isChecked) {
                    ticked.add(which);
                } else {
                    ticked.remove(which);
                }
                if (builder.callOnEachTick) {
                    builder.multiCallback.a(ticked.toArray(new Integer[0]));
                }
            });
        } else if (builder.items.length > 0) {
            alert.setItems(builder.items, (d, which) -> {
                if (builder.itemCallback != null) {
                    builder.itemCallback.a(which);
                }
            });
        }
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, (d, w) -> clicked(com.afollestad.materialdialogs.b_2.POSITIVE));
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, (d, w) -> clicked(com.afollestad.materialdialogs.b_2.NEGATIVE));
        }
        alert.setOnDismissListener(d -> {
            if (builder.dismissListener != null) {
                builder.dismissListener.onDismiss(d);
            }
        });
        dialog = alert.create();
        dialog.setOnShowListener(d -> {
            colour(dialog.getButton(DialogInterface.BUTTON_POSITIVE), builder.positiveColor);
            colour(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.negativeColor);
        });
    }

    private static void colour(Button button, Integer color) {
        if (button != null && color != null) {
            button.setTextColor(color);
        }
    }

    private void clicked(com.afollestad.materialdialogs.b_2 which) {
        if (which == com.afollestad.materialdialogs.b_2.POSITIVE) {
            if (builder.multiCallback != null) {
                builder.multiCallback.a(ticked.toArray(new Integer[0]));
            }
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, which);
            }
            if (builder.buttonCallback != null) {
                builder.buttonCallback.a();
            }
        } else if (builder.onNegative != null) {
            builder.onNegative.onClick(this, which);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The chosen row of a single-choice list. */
    public int g() {
        return selected;
    }

    /** Plain list: a row was clicked. */
    public interface e {
        void a(int which);
    }

    /** Single choice: a row was clicked; true keeps it as the choice. */
    public interface g {
        boolean a(f dialog, int which);
    }

    /** Multi choice: the ticked rows, in order. */
    public interface f_2 {
        boolean a(Integer[] which);
    }

    /** A button was clicked. */
    public interface j {
        void onClick(f dialog, com.afollestad.materialdialogs.b_2 which);
    }

    /** Old-style button callback: a() runs on the positive button. */
    public abstract static class b_2 {
        public abstract void a();
    }

    public static class a_2 {
        final Context context;
        int theme;
        CharSequence title;
        View customView;
        CharSequence[] items = new CharSequence[0];
        e itemCallback;
        g singleCallback;
        int selectedIndex = -1;
        f_2 multiCallback;
        Integer[] preselected;
        boolean callOnEachTick;
        CharSequence positiveText;
        CharSequence negativeText;
        Integer positiveColor;
        Integer negativeColor;
        j onPositive;
        j onNegative;
        b_2 buttonCallback;
        DialogInterface.OnDismissListener dismissListener;

        public a_2(Context context) {
            this.context = context;
        }

        /** The light dialog theme. */
        public a_2 d() {
            theme = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
            return this;
        }

        public a_2 e(h theme) {
            this.theme = theme.style;
            return this;
        }

        public a_2 a(int titleRes) {
            return a(context.getText(titleRes));
        }

        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        public a_2 a(Collection<? extends CharSequence> items) {
            return a(items.toArray(new CharSequence[0]));
        }

        public a_2 a(CharSequence[] items) {
            this.items = items;
            return this;
        }

        public a_2 a(e callback) {
            itemCallback = callback;
            return this;
        }

        public a_2 a(int selectedIndex, g callback) {
            this.selectedIndex = selectedIndex;
            singleCallback = callback;
            return this;
        }

        public a_2 a(Integer[] selected, f_2 callback) {
            preselected = selected;
            multiCallback = callback;
            return this;
        }

        /** The multi-choice callback also runs on every tick, not only on confirm. */
        public a_2 b() {
            callOnEachTick = true;
            return this;
        }

        /** A custom view, in a ScrollView when wrapInScroll. */
        public a_2 a(View view, boolean wrapInScroll) {
            if (wrapInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(view);
                view = scroll;
            }
            customView = view;
            return this;
        }

        public a_2 b(int positiveRes) {
            return b(context.getText(positiveRes));
        }

        public a_2 b(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public a_2 c(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** A negative button with the system's "Cancel". */
        public a_2 c() {
            return c(context.getText(android.R.string.cancel));
        }

        public a_2 c(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public a_2 d(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public a_2 a(j callback) {
            onPositive = callback;
            return this;
        }

        public a_2 b(j callback) {
            onNegative = callback;
            return this;
        }

        public a_2 a(b_2 callback) {
            buttonCallback = callback;
            return this;
        }

        public a_2 a(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        /** Builds the dialog without showing it. */
        public f e() {
            return new f(this);
        }

        /** Builds and shows the dialog. */
        public f f() {
            f dialog = e();
            dialog.show();
            return dialog;
        }
    }
}

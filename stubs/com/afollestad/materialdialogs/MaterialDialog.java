/*
 * Stand-in for Material Dialogs' MaterialDialog (0.9), with its Builder and callbacks
 * (ListCallback, ListCallbackSingleChoice, ListCallbackMultiChoice, SingleButtonCallback and the
 * old-style ButtonCallback): the dialog is an android.app.AlertDialog with a title, a custom view
 * or a list, a positive and a negative button and a dismiss listener. Buttons, list rows and
 * dismissal read the builder's callbacks when they happen, so callbacks set after show() still
 * act. A row click calls the single-choice callback, whose true keeps the choice for
 * getSelectedIndex(); the positive button hands the ticked rows to the multi-choice callback
 * (alwaysCallMultiChoiceCallback() makes every tick do so too). Buttons and plain rows close the
 * dialog.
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

/**
 * Wraps an AlertDialog rather than being one; the library's MaterialDialog extends Dialog, so
 * Dialog methods beyond show and dismiss are absent here.
 */
public class MaterialDialog {
    protected final Builder builder;
    private final AlertDialog dialog;
    private final TreeSet<Integer> ticked = new TreeSet<>();
    private int selected;

    protected MaterialDialog(Builder builder) {
        this.builder = builder;
        this.selected = builder.selectedIndex;
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context, builder.theme);
        alert.setTitle(builder.title);
        if (builder.customView != null) {
            alert.setView(builder.customView);
        } else if (builder.singleCallback != null) {
            alert.setSingleChoiceItems(builder.items, selected, (d, which) -> {
                if (builder.singleCallback.onSelection(this, which)) {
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
                // The callback's return value is ignored here; in the library, with
                // alwaysCallMultiChoiceCallback, a false return undoes the tick.
                if (builder.callOnEachTick) {
                    builder.multiCallback.onSelection(ticked.toArray(new Integer[0]));
                }
            });
        } else if (builder.items.length > 0) {
            alert.setItems(builder.items, (d, which) -> {
                if (builder.itemCallback != null) {
                    builder.itemCallback.onSelection(which);
                }
            });
        }
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, (d, w) -> clicked(DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, (d, w) -> clicked(DialogAction.NEGATIVE));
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

    private void clicked(DialogAction which) {
        if (which == DialogAction.POSITIVE) {
            if (builder.multiCallback != null) {
                builder.multiCallback.onSelection(ticked.toArray(new Integer[0]));
            }
            if (builder.onPositive != null) {
                builder.onPositive.onClick(this, which);
            }
            if (builder.buttonCallback != null) {
                builder.buttonCallback.onPositive();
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
    public int getSelectedIndex() {
        return selected;
    }

    /** Plain list: a row was clicked. */
    public interface ListCallback {
        /**
         * The library's ListCallback also receives the dialog, the row's View and the row's text.
         */
        void onSelection(int which);
    }

    /** Single choice: a row was clicked; true keeps it as the choice. */
    public interface ListCallbackSingleChoice {
        /**
         * The library's version also receives the row's View and its text.
         */
        boolean onSelection(MaterialDialog dialog, int which);
    }

    /** Multi choice: the ticked rows, in order. */
    public interface ListCallbackMultiChoice {
        /**
         * The library's version also receives the dialog and the ticked rows' texts.
         */
        boolean onSelection(Integer[] which);
    }

    /** A button was clicked. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Old-style button callback: onPositive() runs on the positive button. */
    public abstract static class ButtonCallback {
        /**
         * Only onPositive, taking no argument; the library's ButtonCallback also has negative,
         * neutral and any-button methods, each taking the dialog.
         */
        public abstract void onPositive();
    }

    public static class Builder {
        final Context context;
        int theme;
        CharSequence title;
        View customView;
        CharSequence[] items = new CharSequence[0];
        ListCallback itemCallback;
        ListCallbackSingleChoice singleCallback;
        int selectedIndex = -1;
        ListCallbackMultiChoice multiCallback;
        Integer[] preselected;
        boolean callOnEachTick;
        CharSequence positiveText;
        CharSequence negativeText;
        Integer positiveColor;
        Integer negativeColor;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        ButtonCallback buttonCallback;
        DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder theme(Theme theme) {
            this.theme = theme.style;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            return items(items.toArray(new CharSequence[0]));
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            itemCallback = callback;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            singleCallback = callback;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selected, ListCallbackMultiChoice callback) {
            preselected = selected;
            multiCallback = callback;
            return this;
        }

        /** The multi-choice callback also runs on every tick, not only on confirm. */
        public Builder alwaysCallMultiChoiceCallback() {
            callOnEachTick = true;
            return this;
        }

        /** A custom view, in a ScrollView when wrapInScroll. */
        public Builder customView(View view, boolean wrapInScroll) {
            if (wrapInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(view);
                view = scroll;
            }
            customView = view;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder positiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder negativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            buttonCallback = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        /** Builds the dialog without showing it. */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /** Builds and shows the dialog. */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

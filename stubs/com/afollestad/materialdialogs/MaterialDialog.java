/*
 * Stand-in for Material Dialogs' MaterialDialog under its long names: it extends f (which holds
 * the logic, over android.app.AlertDialog), and its Builder's long-named calls (title,
 * customView, positiveText...) hand on to f.a_2's short ones. Its callbacks are f's callbacks,
 * called with the MaterialDialog and DialogAction.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

public class MaterialDialog extends f {

    MaterialDialog(Builder builder) {
        super(builder);
    }

    public interface SingleButtonCallback extends f.j {
        void onClick(MaterialDialog dialog, DialogAction which);

        @Override
        default void onClick(f dialog, com.afollestad.materialdialogs.b_2 which) {
            onClick((MaterialDialog) dialog, DialogAction.valueOf(which.name()));
        }
    }

    public interface g extends f.g {
        boolean a(MaterialDialog dialog, int which);

        @Override
        default boolean a(f dialog, int which) {
            return a((MaterialDialog) dialog, which);
        }
    }

    public interface f_2 extends f.f_2 {
    }

    public static class Builder extends f.a_2 {

        public Builder(Context context) {
            super(context);
        }

        public Builder title(int titleRes) {
            a(titleRes);
            return this;
        }

        public Builder customView(View view, boolean wrapInScroll) {
            a(view, wrapInScroll);
            return this;
        }

        public Builder positiveText(CharSequence text) {
            b(text);
            return this;
        }

        public Builder negativeText(CharSequence text) {
            c(text);
            return this;
        }

        public Builder positiveColor(int color) {
            c(color);
            return this;
        }

        public Builder negativeColor(int color) {
            d(color);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            a(callback);
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            b(callback);
            return this;
        }

        @Override
        public MaterialDialog e() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            return (MaterialDialog) f();
        }
    }
}

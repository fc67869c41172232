/*
 * Stand-in for the Google Mobile Ads banner view: a View for layouts that loads nothing; a load
 * tells the listener, on the main looper, that no ad came.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a banner for the request: none comes. */
    public void loadAd(AdRequest request) {
        request.answerNoFill(() -> listener);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}

/*
 * Stand-in for the support library's Fragment: a framework Fragment (so a <fragment> tag in a
 * layout creates it and the activity's fragment manager finds it by id) whose lifecycle calls go to
 * the short names subclasses override: a(Bundle) on create, a(LayoutInflater, ViewGroup) for the
 * view, p() on detach. h() is the activity it is attached to.
 */
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        p();
    }

    /** Called on create; nothing to do here. */
    public void a(Bundle savedInstanceState) {
    }

    /** Returns the fragment's view; none unless overridden. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** Called on detach; nothing to do here. */
    public void p() {
    }

    public final Activity h() {
        return getActivity();
    }
}

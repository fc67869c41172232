/*
 * Stand-in for the support library's Fragment: a framework Fragment, so a <fragment> tag in a
 * layout creates it and the activity's fragment manager finds it by id; its lifecycle calls
 * (onCreate, onCreateView, onDetach) and getActivity() are the framework Fragment's.
 */
package android.support.v4.app;

/**
 * Unlike the support library's, this subclasses the framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}

/*
 * Stand-in for the support library's fragment under the obfuscated name the app's code uses. Each
 * member hands on to com.google.android:support-v4's Fragment.
 */
package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onAttach. */
    public void a(Context context) {
    }

    /** onCreate. */
    public void d(Bundle savedInstanceState) {
    }

    /** onResume. */
    public void m() {
    }

    /** onPause. */
    public void n() {
    }

    /** onDetach. */
    public void s() {
    }

    /** getActivity. */
    public final Activity d() {
        return getActivity();
    }

    /** getResources. */
    public final Resources e() {
        return getResources();
    }

    /** setArguments. */
    public final void b(Bundle args) {
        setArguments(args);
    }

    /** getArguments. */
    public final Bundle b() {
        return getArguments();
    }

    /** startActivity. */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        m();
    }

    @Override
    public void onPause() {
        super.onPause();
        n();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        s();
    }
}

/*
 * Base fragment that, on attach, keeps the host context, casts it to the host listener and gets
 * the analytics instance. Clicks hide the keyboard. These fields are null until onAttach runs.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velnetro.broker.utils.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import listeners.FragmentHostListener;

public class BaseFragment extends Fragment implements View.OnClickListener {
    protected FragmentHostListener listener;
    protected Context context;
    protected FirebaseAnalytics analytics;

    /* ************ *
     * Lifecycle    *
     * *************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // If the host does not implement FragmentHostListener, this cast throws ClassCastException
        // and attaching fails.
        this.listener = (FragmentHostListener) context;
        this.analytics = FirebaseAnalytics.getInstance(context);

    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard((Activity) context);
    }
}

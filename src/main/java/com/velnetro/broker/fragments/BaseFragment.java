/*
 * Keeps the host context, its MainCommunicator view and an analytics instance for subclasses, all
 * captured on attach, and makes every click routed here hide the soft keyboard.
 */
package com.velnetro.broker.fragments;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.velnetro.broker.interfaces.MainCommunicator;
import com.velnetro.broker.utils.FCUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    protected MainCommunicator communicator;
    protected FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Attaching to a host that does not implement MainCommunicator throws ClassCastException
        // at this cast.
        this.communicator = (MainCommunicator) context;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

    }

    @Override
    public void onClick(View v) {
        FCUtils.hideKeyboard((Activity) context);
    }
}

/*
 * Tells an unverified user why they cannot proceed and offers to start verification. The alert
 * text depends on the "is_from" argument, and the start button opens
 * PersonalDetailsVerificationActivity.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.utils.BrokerConstants;

public class UnverifiedUserFragment extends BaseFragment {

    String isFrom;
    Button btnStartProcedure;
    TextView tvUnverifiedUserAlert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment must be created with arguments containing "is_from". Missing arguments or a
        // missing key lead to a NullPointerException here or in initViews.
        isFrom = getArguments().getString("is_from");
        return inflater.inflate(R.layout.fragment_change_account_password_step1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        btnStartProcedure = view.findViewById(R.id.start);
        tvUnverifiedUserAlert = view.findViewById(R.id.tv_trading_account_success);
        // The comparison ignores case, so only the deposit-funds screen key gets the
        // deposit-specific message, and every other caller gets the general one.
        if (isFrom.equalsIgnoreCase(BrokerConstants.ScreenKey.DEPOSIT_FUNDS_ACTIVITY.getValue())) {
            tvUnverifiedUserAlert.setText(context.getString(R.string.user_is_not_verified_deposit_alert));
        } else {
            tvUnverifiedUserAlert.setText(context.getString(R.string.user_is_not_verified_alert));
        }
        btnStartProcedure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.start) {
            // The host activity is finished after launching verification, so pressing back from
            // verification does not return to this alert.
            startActivity(new Intent(context, PersonalDetailsVerificationActivity.class));
            ((Activity) context).finish();
        }
    }
}

/*
 * Shows a profile menu in which each of six rows launches its own screen. The layout is inflated
 * first, and onViewCreated then makes this fragment the click listener for all rows. onClick picks
 * the target activity from the tapped view's id. None of the launches carries extras. Each resume
 * sets the profile title through the inherited listener.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.AgreementActivity;
import com.velnetro.broker.ui.activities.ChangePasswordActivity;
import com.velnetro.broker.ui.activities.NotificationActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.ui.activities.SettingsActivity;

public class MyProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * A row id missing from the layout gives a null view here, and the setOnClickListener call
     * below would then throw.
     */
    private void initViews(View view) {

        View rlPersonalDetails = view.findViewById(R.id.rl_personal_details);
        View rlPersonalVerification = view.findViewById(R.id.rl_personal_verification);
        View rlChangePassword = view.findViewById(R.id.rl_change_password);
        View rlAgreement = view.findViewById(R.id.rl_agreement);
        View rlSettings = view.findViewById(R.id.rl_settings);
        View rlNotification = view.findViewById(R.id.rl_notification);

        rlPersonalDetails.setOnClickListener(this);
        rlPersonalVerification.setOnClickListener(this);
        rlChangePassword.setOnClickListener(this);
        rlAgreement.setOnClickListener(this);
        rlSettings.setOnClickListener(this);
        rlNotification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the switch. Ids outside the six cases fall
        // through with no effect.
        super.onClick(v);
        // This variable is shared by the last four cases and is assigned only inside them. The
        // first two cases build their intents inline instead.
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_personal_details:
                startActivity(new Intent(context, PersonalDetailsActivity.class));
                break;
            case R.id.rl_personal_verification:
                startActivity(new Intent(context, PersonalDetailsVerificationActivity.class));
                break;
            case R.id.rl_change_password:
                intent = new Intent(context, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_agreement:
                intent = new Intent(context, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_settings:
                intent = new Intent(context, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_notification:
                intent = new Intent(context, NotificationActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        // This runs again on each return to the fragment, so the profile title replaces whatever
        // title was set while it was away.
        super.onResume();
        listener.setTitle(getString(R.string.my_profile));
    }
}

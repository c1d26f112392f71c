/*
 * Shows the first step of an account password change. Its start button opens personal-details
 * verification and closes the current activity, so going back does not return to this step.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;

public class ChangeAccountPasswordStep1Fragment extends BaseFragment {

    public ChangeAccountPasswordStep1Fragment() {
    }

    /**
     * Takes no arguments and sets no bundle, so it gives the same result as the empty constructor.
     */
    public static ChangeAccountPasswordStep1Fragment newInstance() {
        ChangeAccountPasswordStep1Fragment fragment = new ChangeAccountPasswordStep1Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_account_password_step1, container, false);

        view.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonalDetailsVerificationActivity.class);
                startActivity(intent);
                ((Activity) context).finish();
            }
        });

        return view;
    }
}

package com.velnetro.broker.ui.activities;

import android.os.Bundle;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.fragments.ChangePasswordFragment;

/**
 * Change of the login password (profile menu): hosts {@link ChangePasswordFragment} (current and new password,
 * POST users/change-password), which then shows the VerifyCodeFragment for the code sent to the user.
 */
public class ChangePasswordActivity extends ChangePasswordInjectingActivity {

    @Override
    public int getTitleResId() {
        return R.string.title_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            replaceFragment(new ChangePasswordFragment());
        }
    }
}

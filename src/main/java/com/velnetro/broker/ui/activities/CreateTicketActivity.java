package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.fragments.CreateTicketFragment;

/**
 * The "create ticket" screen: hosts {@link CreateTicketFragment}. Opened from the support screen, the account
 * actions and the payment history (extra "account_id": the account the ticket is about), and from the bonus screens.
 */
public class CreateTicketActivity extends CreateTicketInjectingActivity {

    @Override
    public int getTitleResId() {
        return R.string.create_ticket;
    }

    /** The account the ticket is about (extra "account_id"), or -1 when the user picks it. */
    public int getAccountId() {
        return getIntent().getIntExtra("account_id", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if (savedInstanceState == null) {
            CreateTicketFragment fragment = new CreateTicketFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(fragment);
        }
    }

    /** The file picker and the camera are started from this activity: their result goes on to the form. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getSupportFragmentManager().findFragmentById(R.id.content_frame).onActivityResult(requestCode, resultCode, data);
    }
}

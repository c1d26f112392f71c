/*
 * Shows an account-management menu in which each of six rows opens a separate screen. onCreateView
 * inflates the layout, and onViewCreated then registers this fragment as the click listener for
 * every row. All taps therefore arrive in onClick, which dispatches on the view id. The real and
 * demo open-account rows lead to the same screen and differ only in a boolean extra. Each resume
 * sets the screen title through the inherited listener.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.accountsreview.AccountsReviewActivity;
import com.velnetro.broker.ui.activities.ChangeAccountLeverageActivity;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.OpenAccountActivity;
import com.velnetro.broker.ui.activities.TransitoryAccountActivity;

public class MyAccountsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_accounts,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Each row must exist in the inflated layout. If an id is missing, findViewById returns null
     * and the matching setOnClickListener call throws.
     */
    private void initViews(View view) {
        View rlAccountsReview = view.findViewById(R.id.rl_accounts_review);
        View rlOpenTradingAccount = view.findViewById(R.id.rl_open_trading_account);
        View rlOpenDemoTradingAccount = view.findViewById(R.id.rl_open_demo_trading_account);
        View rlTransitoryAccounts = view.findViewById(R.id.rl_transitory_accounts);
        View rlChangeAccountPassword = view.findViewById(R.id.rl_change_account_password);
        View rlChangeAccountLeverage = view.findViewById(R.id.rl_change_account_leverage);

        rlAccountsReview.setOnClickListener(this);
        rlOpenTradingAccount.setOnClickListener(this);
        rlOpenDemoTradingAccount.setOnClickListener(this);
        rlTransitoryAccounts.setOnClickListener(this);
        rlChangeAccountPassword.setOnClickListener(this);
        rlChangeAccountLeverage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The switch then reacts only to the six row ids,
        // and any other id does nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_accounts_review:
                startActivity(new Intent(context, AccountsReviewActivity.class));
                break;
            case R.id.rl_open_trading_account:
                actionOpenAccount(false);
                break;
            case R.id.rl_open_demo_trading_account:
                actionOpenAccount(true);
                break;
            case R.id.rl_transitory_accounts:
                startActivity(new Intent(context, TransitoryAccountActivity.class));
                break;
            case R.id.rl_change_account_password:
                startActivity(new Intent(context, ChangeAccountPasswordActivity.class));
                break;
            case R.id.rl_change_account_leverage:
                startActivity(new Intent(context, ChangeAccountLeverageActivity.class));
                break;
        }

    }

    /**
     * Both open-account rows use this one method. The real row passes false and the demo row
     * passes true, which travels to OpenAccountActivity as the "is_demo_account" boolean extra.
     */
    private void actionOpenAccount(boolean isDemoAccount){
        Intent intent = new Intent(context, OpenAccountActivity.class);
        intent.putExtra("is_demo_account", isDemoAccount);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // This runs on every resume, including when the user comes back from a screen launched
        // above, so the title is set again each time.
        super.onResume();
        listener.setTitle(getString(R.string.my_account));
    }
}

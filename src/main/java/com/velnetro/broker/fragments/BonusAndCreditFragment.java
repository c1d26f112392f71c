/*
 * Shows a menu of bonus and credit entries and opens a separate activity for each row tapped. The
 * views are bound and the listeners set once the view is created. The no-deposit row is shown and
 * made clickable only when the stored user model enables that bonus, and that setting is read once
 * each time the view is created. On resume the fragment sets the host title to the bonuses and
 * credits string.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.NoDepositBonusActivity2;
import com.velnetro.broker.ui.activities.SouvenirsActivity;
import com.velnetro.broker.ui.activities.TradingCreditsActivity;
import com.velnetro.broker.ui.activities.TurnoverBonusActivity;
import com.velnetro.broker.ui.activities.WelcomeBonusActivity;
import com.velnetro.broker.utils.StorageUtils;

public class BonusAndCreditFragment extends BaseFragment {

    @BindView(R.id.rl_turnover_bonuses)
    View turnoverBonuses;

    @BindView(R.id.rl_trading_credits)
    View tradingCredits;

    @BindView(R.id.rl_welcome_bonus)
    View welcomeBonus;

    @BindView(R.id.rl_no_deposit_bonus)
    View nodepositBonus;

    @BindView(R.id.rl_souvenirs)
    View souvenirs;
    /**
     * This value is taken in onViewCreated, so later changes to the stored user data take effect
     * only when the view is recreated.
     */
    boolean isNoDepositBonusEnable;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonus_and_credit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        // This must run after ButterKnife.bind and before initViews, because initViews reads both
        // the bound rows and this flag.
        isNoDepositBonusEnable =  StorageUtils.getUserModel(getContext()).isNoDepositBonusEnable();
        initViews();
    }

    private void initViews() {
        turnoverBonuses.setOnClickListener(this);
        tradingCredits.setOnClickListener(this);
        welcomeBonus.setOnClickListener(this);
        souvenirs.setOnClickListener(this);
        // When the flag is false the row keeps the visibility set in its layout and gets no
        // listener, so it can never reach goToNoDepositBonus.
        if (isNoDepositBonusEnable){
            nodepositBonus.setVisibility(View.VISIBLE);
            nodepositBonus.setOnClickListener(this);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The choice is made on the view id; any other id falls through with only the base class
        // handling.
        switch (v.getId()) {
            case R.id.rl_trading_credits:
                goToTradingCredits();
                break;
            case R.id.rl_turnover_bonuses:
                goToTurnoverBonus();
                break;
            case R.id.rl_welcome_bonus:
                goToWelcomeBonus();
                break;
            case R.id.rl_no_deposit_bonus:
                goToNoDepositBonus();
                break;
            case R.id.rl_souvenirs:
                goToSouvenirs();
                break;
        }
    }

    private void goToWelcomeBonus() {
        startActivity(new Intent(context, WelcomeBonusActivity.class));
    }

    private void goToTradingCredits() {
        startActivity(new Intent(context, TradingCreditsActivity.class));
    }

    private void goToTurnoverBonus() {
        startActivity(new Intent(context, TurnoverBonusActivity.class));
    }

    private void goToNoDepositBonus() {
        startActivity(new Intent(context, NoDepositBonusActivity2.class));
    }

    private void goToSouvenirs() {
        startActivity(new Intent(context, SouvenirsActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the host title again each time the fragment comes back to the foreground, for
        // example after the user returns from one of the launched activities.
        listener.setTitle(context.getString(R.string.bonuses_and_credits));
    }
}

/*
 * Acts as the deposit and withdrawal menu, with five rows for deposit, withdrawal, internal
 * transfer, inner exchange rates and payment history. Each row is wired to this fragment's
 * onClick, which first runs the base class handling and then switches on the view id to start the
 * matching activity. The exchange-rates row is hidden when the app_gallery string resource equals
 * "playstore". The toolbar title is set on each resume.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;

public class DepositAndWithdrawalFragment extends BaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deposit_and_withdrawal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        View rlDepositFunds = view.findViewById(R.id.rl_deposit_funds);
        View rlWithdrawFunds = view.findViewById(R.id.rl_withdraw_funds);
        View rlInternalTransfer = view.findViewById(R.id.rl_internal_transfer);
        View rlInnerExchangeRates = view.findViewById(R.id.rl_inner_exchange_rates);
        View rlPaymentHistory = view.findViewById(R.id.rl_payment_history);
        // The literal is placed first in the comparison so a null resource value cannot throw. The
        // resource decides the row per build, without any change to the code.
        if ("playstore".equals(getString(R.string.app_gallery))){
            rlInnerExchangeRates.setVisibility(View.GONE);
        }
        rlDepositFunds.setOnClickListener(this);
        rlWithdrawFunds.setOnClickListener(this);
        rlInternalTransfer.setOnClickListener(this);
        // The listener is still set on the hidden row, but a GONE view receives no touches, so
        // that case is unreachable in that build.
        rlInnerExchangeRates.setOnClickListener(this);
        rlPaymentHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_deposit_funds:
                startActivity(new Intent(context, DepositFundsActivity.class));
                break;
            case R.id.rl_withdraw_funds:
                startActivity(new Intent(context, WithdrawFundsActivity.class));
                break;
            case R.id.rl_internal_transfer:
                startActivity(new Intent(context, InternalTransferActivity.class));
                break;
            case R.id.rl_inner_exchange_rates:
                startActivity(new Intent(context, InnerExchangeRatesActivity.class));
                break;
            case R.id.rl_payment_history:
                startActivity(new Intent(context, PaymentHistoryActivity.class));
                break;
            // Unknown ids are ignored.
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume so the title is restored after returning from any of the
        // launched activities.
        listener.setTitle(context.getString(R.string.deposit_and_withdrawal));
    }
}

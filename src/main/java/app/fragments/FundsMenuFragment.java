/*
 * Shows the funds menu, whose five buttons each open a payments activity. bindViews finds the
 * buttons and labels and requests localized texts. Its callback, applyLabels, stores the returned
 * map in labels and sets each label. It also hides the exchange-rates button in the Play Store
 * build and sets this fragment as the click handler. onResume reads labels for the title, and
 * onClick starts the activity matching the clicked id.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;
import com.velnetro.broker.ui.fragments.BaseFragment;
import com.velnetro.broker.utils.LocalizationUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public class FundsMenuFragment extends BaseFragment {
    /**
     * Starts empty and is replaced by the map the localization callback delivers. Until then,
     * onResume falls back to the string resource.
     */
    private Map labels =new HashMap();
    private void bindViews(View view){
        // Kept as locals so the localization lambda can capture them.
        View depositsButton,withdrawalsButton,internalTransferButton,innerExchangeRatesButton,paymentHistoryButton;
        TextView depositFundsLbl,withdrawFundsLbl,accTransferLbl,innerExchRateLbl,paymentHistLbl;
        depositsButton = view.findViewById(R.id.btn_deposits);
        withdrawalsButton = view.findViewById(R.id.btn_withdrawals);
        internalTransferButton = view.findViewById(R.id.btn_internal_transfers);
        innerExchangeRatesButton = view.findViewById(R.id.btn_rates);
        paymentHistoryButton = view.findViewById(R.id.btn_payment_history);

        depositFundsLbl = view.findViewById(R.id.deposit_funds_lbl) ;
        withdrawFundsLbl = view.findViewById(R.id.withdraw_funds_lbl);
        accTransferLbl = view.findViewById(R.id.acc_transfer_lbl);
        innerExchRateLbl = view.findViewById(R.id.inner_exch_rates_lbl);
        paymentHistLbl = view.findViewById(R.id.payment_hist_lbl);

        // The lambda only forwards the captured labels and the fetched map to applyLabels.
        LocalizationUtils.requestLabels(FundsMenuFragment.this,(localizedKeys)-> { return applyLabels(depositFundsLbl,withdrawFundsLbl,accTransferLbl,innerExchRateLbl,paymentHistLbl,localizedKeys);},
                "DEPOSIT_FUNDS", "WITHDRAW_FUNDS", "ACC_TRANSFER", "INNER_RATES","PAYMENT_HISTORY");

        // In the Play Store build the exchange-rates entry is hidden; it still gets a listener
        // below, but a GONE view cannot be clicked.
        if ("playstore".equals(getString(R.string.api_current_store)))  {
            innerExchangeRatesButton.setVisibility(View.GONE);
        }
        depositsButton.setOnClickListener(this);
        withdrawalsButton.setOnClickListener(this);
        internalTransferButton.setOnClickListener(this);
        innerExchangeRatesButton.setOnClickListener(this);
        paymentHistoryButton.setOnClickListener(this);
    }
    /**
     * Each value is cast to String, so a non-string value for a key would throw
     * ClassCastException. It returns Unit to match the Kotlin callback type.
     */
    private Unit applyLabels(TextView depositFundsLbl, TextView withdrawFundsLbl, TextView accTransferLbl, TextView innerExchRateLbl, TextView paymentHistLbl, Map localizedKeys){
        // Keeps the map reference so that onResume can read a title from it later.
        labels = localizedKeys;
        LocalizationUtils.setLabel(depositFundsLbl, (String) localizedKeys.get("DEPOSIT_FUNDS"), (R.string.deposit_funds_string));
        LocalizationUtils.setLabel(withdrawFundsLbl, (String) localizedKeys.get("WITHDRAW_FUNDS"), (R.string.withdraw_funds_string));
        LocalizationUtils.setLabel(accTransferLbl, (String) localizedKeys.get("ACC_TRANSFER"), (R.string.internal_transfer_string));
        LocalizationUtils.setLabel(innerExchRateLbl, (String) localizedKeys.get("INNER_RATES"), (R.string.internal_exchanger_string));
        LocalizationUtils.setLabel(paymentHistLbl, (String) localizedKeys.get("PAYMENT_HISTORY"), (R.string.payment_history_string));

        return Unit.INSTANCE;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // DEPOSITS_WITHDRAWALS is not among the keys requested in bindViews. The title comes from
        // the map only if the returned map carries that key anyway; otherwise it comes from the
        // resource.
        listener.setTitle(labels.containsKey("DEPOSITS_WITHDRAWALS") ? (String)labels.get("DEPOSITS_WITHDRAWALS") : context.getString(R.string.deposits_withdrawals));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_funds_menu, container, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button id maps to exactly one activity. Ids not listed fall through with no action.
        switch (v.getId()) {
            case R.id.btn_deposits:
                startActivity(new Intent(context, DepositFundsActivity.class));
                break;
            case R.id.btn_withdrawals:
                startActivity(new Intent(context, WithdrawFundsActivity.class));
                break;
            case R.id.btn_internal_transfers:
                startActivity(new Intent(context, InternalTransferActivity.class));
                break;
            case R.id.btn_rates:
                startActivity(new Intent(context, InnerExchangeRatesActivity.class));
                break;
            case R.id.btn_payment_history:
                startActivity(new Intent(context, PaymentHistoryActivity.class));
                break;
        }
    }
}

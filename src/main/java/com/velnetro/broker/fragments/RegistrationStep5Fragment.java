/*
 * Shows the details of a newly opened trading account at the end of registration and lets the user
 * copy the credentials or move on. onCreateView inflates the layout, then onViewCreated binds the
 * view fields and calls initViews. initViews reads an OpenAccountResponse from the fragment
 * arguments, fills the text views and makes this fragment the click listener for three copy icons
 * and two buttons. onClick either copies the shown login or password text to the clipboard, or
 * starts the deposit or download screen and finishes activities.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;

public class RegistrationStep5Fragment extends BaseFragment {

    /**
     * These fields stay null until ButterKnife.bind runs in onViewCreated, so nothing may touch
     * them earlier.
     */
    @BindView(R.id.tv_trading_platform)
    TextView tvTradingPlatform;
    @BindView(R.id.tv_trading_account_type)
    TextView tvAccountType;
    @BindView(R.id.tv_account_currency)
    TextView tvAccountCurrency;
    @BindView(R.id.tv_login_name)
    TextView tvLoginTitle;
    @BindView(R.id.tv_login_to_meta_trader)
    TextView tvLoginMetaTrader;
    @BindView(R.id.tv_password_name)
    TextView tvPasswordTitle;
    @BindView(R.id.tv_account_password)
    TextView tvAccountPassword;
    @BindView(R.id.tv_investor_password)
    TextView tvInvestorPassword;
    @BindView(R.id.tv_server_name)
    TextView tvServerName;
    @BindView(R.id.iv_copy_login)
    ImageView ivCopyLogin;
    @BindView(R.id.iv_copy_password)
    ImageView ivCopyPassword;
    @BindView(R.id.iv_copy_investor_password)
    ImageView ivCopyInvestorPassword;
    @BindView(R.id.btn_make_deposit)
    Button btnMakeDeposit;
    @BindView(R.id.btn_download_terminal)
    Button btnDownloadTerminal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_step5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before initViews, because initViews uses every bound field.
        ButterKnife.bind(this, view);
        initViews(view);
    }

    private void initViews(View view) {
        listener.setTitle(getString(R.string.registration_completed));
        // The response stays null when there are no arguments or nothing is stored under
        // "open_account". The text views then keep their layout text, but the listeners are still
        // registered.
        OpenAccountResponse openAccountResponse = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The key must match the one the caller stores. A value of another type throws
            // ClassCastException on this cast.
            openAccountResponse = (OpenAccountResponse) bundle.getSerializable("open_account");
        }
        if (openAccountResponse != null) {
            tvTradingPlatform.setText(openAccountResponse.getPlatform());
            String type = openAccountResponse.getType();
            tvAccountType.setText(type);
            tvAccountCurrency.setText(openAccountResponse.getCurrency());
            tvLoginMetaTrader.setText(String.valueOf(openAccountResponse.getAccount()));
            tvAccountPassword.setText(openAccountResponse.getMainPassword());
            tvInvestorPassword.setText(openAccountResponse.getInvestPassword());
            tvServerName.setText(openAccountResponse.getServer());
            // The platform name is put into the localized title format, so the login and password
            // labels name the platform the account was opened on.
            tvLoginTitle.setText(String.format(getString(R.string.login_to_meta_trader4), openAccountResponse.getPlatform()));
            tvPasswordTitle.setText(String.format(getString(R.string.password_to_meta_trader4), openAccountResponse.getPlatform()));
        }

        // Passing this compiles only because this fragment's type implements View.OnClickListener.
        // Every tap is routed to onClick below.
        ivCopyLogin.setOnClickListener(this);
        ivCopyInvestorPassword.setOnClickListener(this);
        ivCopyPassword.setOnClickListener(this);
        btnDownloadTerminal.setOnClickListener(this);
        btnMakeDeposit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps are dispatched by view id, so a new clickable view needs both a registration in
        // initViews and a case here.
        switch (v.getId()) {
            case R.id.iv_copy_login:
                // The displayed text is copied rather than the response, so the response never has
                // to be kept in a field.
                AppUtils.copyToClipboard(context, tvLoginMetaTrader.getText().toString());
                break;
            case R.id.iv_copy_password:
                AppUtils.copyToClipboard(context, tvAccountPassword.getText().toString());
                break;
            case R.id.iv_copy_investor_password:
                AppUtils.copyToClipboard(context, tvInvestorPassword.getText().toString());
                break;
            case R.id.btn_make_deposit:
                Intent intent = new Intent(context, DepositFundsActivity.class);
                intent.putExtra("is_from", BrokerConstants.ScreenKey.REG_STEP4_FRAGMENT.getValue());
                startActivity(intent);
                // The flag is written before finishAffinity, so it is saved before this activity
                // and the ones beneath it in the task are finished. The deposit screen started
                // above is left running.
                StorageUtils.saveDataInPreferences(context, "is_logged_in_via_registration", true);
                getActivity().finishAffinity();
                break;
            case R.id.btn_download_terminal:
                Intent intentNextStep = new Intent(context, DownloadCenterActivity.class);
                startActivity(intentNextStep);
                // Only this activity finishes here, unlike the deposit path, so earlier activities
                // stay on the back stack.
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}

package com.velnetro.broker.fragments;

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
import com.velnetro.broker.activities.DepositFundsActivity;
import com.velnetro.broker.activities.DownloadCenterActivity;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;

public class RegistrationStep5Fragment extends BaseFragment {

    @BindView(R.ViewIds.tv_trading_platform)
    TextView tvTradingPlatform;
    @BindView(R.ViewIds.tv_trading_account_type)
    TextView tvAccountType;
    @BindView(R.ViewIds.tv_account_currency)
    TextView tvAccountCurrency;
    @BindView(R.ViewIds.tv_login_name)
    TextView tvLoginTitle;
    @BindView(R.ViewIds.tv_login_to_meta_trader)
    TextView tvLoginMetaTrader;
    @BindView(R.ViewIds.tv_password_name)
    TextView tvPasswordTitle;
    @BindView(R.ViewIds.tv_account_password)
    TextView tvAccountPassword;
    @BindView(R.ViewIds.tv_investor_password)
    TextView tvInvestorPassword;
    @BindView(R.ViewIds.tv_server_name)
    TextView tvServerName;
    @BindView(R.ViewIds.iv_copy_login)
    ImageView ivCopyLogin;
    @BindView(R.ViewIds.iv_copy_password)
    ImageView ivCopyPassword;
    @BindView(R.ViewIds.iv_copy_investor_password)
    ImageView ivCopyInvestorPassword;
    @BindView(R.ViewIds.btn_make_deposit)
    Button btnMakeDeposit;
    @BindView(R.ViewIds.btn_download_terminal)
    Button btnDownloadTerminal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registration_step5, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        initViews(view);
    }

    private void initViews(View view) {
        communicator.setTitle(getString(R.string.registration_completed));
        OpenAccountResponse openAccountResponse = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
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
            tvLoginTitle.setText(String.format(getString(R.string.login_to_meta_trader4), openAccountResponse.getPlatform()));
            tvPasswordTitle.setText(String.format(getString(R.string.password_to_meta_trader4), openAccountResponse.getPlatform()));
        }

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
        switch (v.getId()) {
            case R.ViewIds.iv_copy_login:
                FCUtils.copyText(context, tvLoginMetaTrader.getText().toString());
                break;
            case R.ViewIds.iv_copy_password:
                FCUtils.copyText(context, tvAccountPassword.getText().toString());
                break;
            case R.ViewIds.iv_copy_investor_password:
                FCUtils.copyText(context, tvInvestorPassword.getText().toString());
                break;
            case R.ViewIds.btn_make_deposit:
                Intent intent = new Intent(context, DepositFundsActivity.class);
                intent.putExtra("is_from", AppConstants.IS_FROM.REG_STEP4_FRAGMENT.getValue());
                startActivity(intent);
                StorageUtils.saveDataInPreferences(context, "is_logged_in_via_registration", true);
                getActivity().finishAffinity();
                break;
            case R.ViewIds.btn_download_terminal:
                Intent intentNextStep = new Intent(context, DownloadCenterActivity.class);
                startActivity(intentNextStep);
                getActivity().finish();
                break;
            default:
                break;
        }
    }
}

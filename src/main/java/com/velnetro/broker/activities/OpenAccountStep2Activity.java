/*
 * Shows the details of a newly opened trading account, read from the extras of the launching
 * intent. onCreate sets the layout and then calls initViews once; initViews fills the detail
 * views, picks live or demo wording, hides deposit-related sections for demo accounts and
 * registers this activity as the click listener. The login and password views are kept in fields
 * so that onClick can later copy their displayed text. The download and deposit buttons open the
 * next screen, pass on the "is_from" value, and close this one.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.utils.FCUtils;

public class OpenAccountStep2Activity extends RalsaLia {

    /**
     * Set only from the "is_demo_account" extra, so it stays false when the activity starts
     * without extras.
     */
    private boolean isDemoAccount;
    private TextView tvLogin, tvPassword, tvInvestorPassword, tvAccountLeverage;
    private View pasSeparator;
    private LinearLayout llPositionAccountingSystem;
    /**
     * Origin tag forwarded unchanged to the next screen; getString with a default keeps it empty
     * rather than null when the extra is absent.
     */
    private String isFrom = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account_step2);

        initViews();

    }

    private void initViews() {
        // Stays null when there are no extras or no "open_account" entry, and the detail views
        // then keep the layout's own text.
        OpenAccountResponse openAccountResponse = null;
        Bundle b = getIntent().getExtras();
        if (b != null) {
            isDemoAccount = b.getBoolean("is_demo_account");
            isFrom = b.getString("is_from", "");
            openAccountResponse = (OpenAccountResponse) b.getSerializable("open_account");
        }
        // Live-account wording by default; replaced further down when isDemoAccount is true.
        String title = getString(R.string.trading_account_is_opened), content = getString(R.string.trading_account_success);
        TextView tvPlatform = findViewById(R.id.tv_trading_platform), tvType = findViewById(R.id.tv_trading_account_type), tvCurrency = findViewById(R.id.tv_account_currency),
                tvLoginName = findViewById(R.id.tv_login_name), tvPasswordName = findViewById(R.id.tv_password_name);
        tvLogin = findViewById(R.id.tv_login_to_meta_trader);
        tvPassword = findViewById(R.id.tv_account_password);
        tvInvestorPassword = findViewById(R.id.tv_investor_password);
        TextView tvServer = findViewById(R.id.tv_server_name);

        View ivCopyLogin = findViewById(R.id.iv_copy_login),
                ivCopyPassword = findViewById(R.id.iv_copy_password),
                ivCopyInvestorPassword = findViewById(R.id.iv_copy_investor_password);

        pasSeparator = findViewById(R.id.pas_separator);
        llPositionAccountingSystem = findViewById(R.id.ll_pas);
        TextView tvPositionAccountingSystem = findViewById(R.id.tv_position_accounting_system);
        tvAccountLeverage = findViewById(R.id.tv_account_leverage);


        if (openAccountResponse != null) {
            tvPlatform.setText(openAccountResponse.getPlatform());
            tvType.setText(openAccountResponse.getType());
            tvCurrency.setText(openAccountResponse.getCurrency());
            // Converts the account number with String.valueOf, so 5012345 is shown as "5012345".
            tvLogin.setText(String.valueOf(openAccountResponse.getAccount()));
            tvPassword.setText(openAccountResponse.getMainPassword());
            tvInvestorPassword.setText(openAccountResponse.getInvestPassword());
            tvServer.setText(openAccountResponse.getServer());
            tvPositionAccountingSystem.setText(openAccountResponse.getPositionAccountingSystem());
            // The platform name fills the format placeholder in both label strings, so the labels
            // name whichever platform the response reports.
            tvLoginName.setText(String.format(getString(R.string.login_to_meta_trader4), openAccountResponse.getPlatform()));
            tvPasswordName.setText(String.format(getString(R.string.password_to_meta_trader4), openAccountResponse.getPlatform()));
            // Shows leverage as a ratio: a value of 100 displays "1:100".
            tvAccountLeverage.setText("1:" + openAccountResponse.getLeverage());

        }

        if (isDemoAccount) {
            title = getString(R.string.open_demo_account_is_opened);
            content = getString(R.string.demo_trading_account_success);
        }

        // Runs after the demo check, so the title always matches the account kind.
        setTitle(title);

        View ivBack = findViewById(R.id.iv_main_back);
        TextView tvAccountOpenedSuccessfully = findViewById(R.id.tv_trading_account_success);

        Button btnMakeDeposit = findViewById(R.id.btn_make_deposit),
                btnDownloadTerminal = findViewById(R.id.btn_download_terminal);

        tvAccountOpenedSuccessfully.setText(content);
        // Demo accounts hide the deposit button, its spacing, and the position accounting row with
        // its separator.
        if (isDemoAccount) {
            btnMakeDeposit.setVisibility(View.GONE);
            findViewById(R.id.empty_spacing).setVisibility(View.GONE);
            llPositionAccountingSystem.setVisibility(View.GONE);
            pasSeparator.setVisibility(View.GONE);
        }

        // Every listener is this activity, and onClick branches on the view id.
        btnDownloadTerminal.setOnClickListener(this);
        btnMakeDeposit.setOnClickListener(this);
        tvAccountOpenedSuccessfully.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivCopyLogin.setOnClickListener(this);
        ivCopyPassword.setOnClickListener(this);
        ivCopyInvestorPassword.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; ids with no branch below, such as the back image
        // and the success message, get only that handling.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_download_terminal) {
            Intent intent = new Intent(this, DownloadCenterActivity.class);
            intent.putExtra("is_from", isFrom);
            startActivity(intent);
            // Calling finish removes this screen, so pressing Back on the next screen does not
            // return here.
            finish();

        } else if (id == R.id.btn_make_deposit) {
            Intent intent = new Intent(this, DepositFundsActivity.class);
            intent.putExtra("is_from", isFrom);
            startActivity(intent);
            finish();

        } else if (id == R.id.iv_copy_login) {
            // Copies the text currently shown rather than the response, matching whatever
            // initViews displayed.
            FCUtils.copyText(this, tvLogin.getText().toString());

        } else if (id == R.id.iv_copy_password) {
            FCUtils.copyText(this, tvPassword.getText().toString());

        } else if (id == R.id.iv_copy_investor_password) {
            FCUtils.copyText(this, tvInvestorPassword.getText().toString());
        }
    }

    @Override
    protected int getToolbarTitle() {
        // The title is set by setTitle in initViews, so this hook returns 0.
        return 0;
    }
}

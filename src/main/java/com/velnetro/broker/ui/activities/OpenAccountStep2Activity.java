/*
 * Shows the outcome of opening an account from the response and flags passed by
 * OpenAccountActivity, hiding deposit and info sections for demo accounts. Buttons lead to the
 * deposit or download screens, forwarding the "is_from" key and finishing. Copy buttons copy the
 * account number and password from the views, and back always returns to MainActivity.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.velnetro.broker.R;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;
import com.velnetro.broker.utils.AppUtils;

public class OpenAccountStep2Activity extends OpenAccountStep2ActivityBase {

    /**
     * All filled from the extras in populateDetails; the two text views are kept because onClick
     * copies their text.
     */
    private boolean isDemoAccount;
    private String from = "";
    private TextView tvAccNumber;
    private TextView tvAccPassword;

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_account_step2);
        // Back always opens MainActivity and finishes, whatever the from value is.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                startActivity(new Intent(OpenAccountStep2Activity.this, MainActivity.class));
                finish();
            }
        });
        populateDetails();
    }

    private void populateDetails() {
        OpenAccountResponse account = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isDemoAccount = extras.getBoolean("is_demo_account");
            from = extras.getString("is_from", "");
            // With no response, the detail views keep the text from the layout.
            account = (OpenAccountResponse) extras.getSerializable("open_account");
        }
        // Real-account defaults, replaced below when the account is a demo account.
        String title = getString(R.string.real_account_opened);
        String desc = getString(R.string.start_trading_text);
        TextView tvPlatform = findViewById(R.id.tvPlatform);
        TextView tvType = findViewById(R.id.tvType);
        TextView tvCurrency = findViewById(R.id.tvCurrency);

        TextView tvPlatformToDownload = findViewById(R.id.startTradingText);
        tvAccNumber = findViewById(R.id.tvAccNumber);
        tvAccPassword = findViewById(R.id.tvAccPassword);
        TextView tvAccServer = findViewById(R.id.tvAccServer);
        TextView startdealing = findViewById(R.id.startdealing);
        View copyAccountButton = findViewById(R.id.copyAccountButton);
        View copyPasswordButton = findViewById(R.id.copyPasswordButton);
        View textView5 = findViewById(R.id.text_view5);
        LinearLayout linearLayout = findViewById(R.id.layoutMainInfo);
        TextView textView = findViewById(R.id.tvPositionAccountingSystem);

        TextView tvLeverage = findViewById(R.id.tvLeverage);

        if (account != null) {
            tvPlatform.setText(account.getPlatform());
            tvType.setText(account.getType());
            tvCurrency.setText(account.getCurrency());
            tvAccNumber.setText(String.valueOf(account.getAccount()));
            tvAccPassword.setText(account.getMainPassword());
            tvAccServer.setText(account.getServer());
            textView.setText(account.getPositionAccountingSystem());
            // Fills the platform name into the format string; both text views use the same name.
            tvPlatformToDownload.setText(String.format(getString(R.string.start_trading_on_your_real_account), account.getPlatform()));
            startdealing.setText(String.format(getString(R.string.initial_text_open_account), account.getPlatform()));
            // Shown as a ratio: a leverage of 100 displays as "1:100".
            tvLeverage.setText("1:" + account.getLeverage());

        }

        if (isDemoAccount) {
            title = getString(R.string.five);
            desc = getString(R.string.startTrad);
        }

        setTitle(title);
        TextView tvDescription = findViewById(R.id.tvDescription);
        Button btnDepositFunds = findViewById(R.id.btnDepositFunds);
        Button btnDownload = findViewById(R.id.btnDownload);
        tvDescription.setText(desc);

        // Demo accounts hide the deposit button and the info sections that apply only to real
        // accounts.
        if (isDemoAccount) {
            btnDepositFunds.setVisibility(View.GONE);
            findViewById(R.id.textView).setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
        }

        btnDownload.setOnClickListener(this);
        btnDepositFunds.setOnClickListener(this);
        tvDescription.setOnClickListener(this);
        copyAccountButton.setOnClickListener(this);
        copyPasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Both navigation buttons forward the from key and finish, so back from those screens does
        // not return here.
        if (id == R.id.btnDepositFunds) {
            Intent intent = new Intent(OpenAccountStep2Activity.this, DepositFundsActivity.class);
            intent.putExtra("is_from", from);
            startActivity(intent);
            finish();;
        } else if (id == R.id.btnDownload) {
            Intent intent = new Intent(OpenAccountStep2Activity.this, DownloadCenterActivity.class);
            intent.putExtra("is_from", from);
            startActivity(intent);
            finish();
        } else if (id == R.id.copyAccountButton) {
            // Copies the text now on screen, which is the layout text if no response was passed.
            AppUtils.copyToClipboard(OpenAccountStep2Activity.this, tvAccNumber.getText().toString());
        } else if (id == R.id.copyPasswordButton) {
            AppUtils.copyToClipboard(OpenAccountStep2Activity.this, tvAccPassword.getText().toString());
        }
    }
}

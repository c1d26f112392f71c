/*
 * Shows a confirmation screen after a webview payment response. The back button and the system
 * back action both simply close it.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnetro.broker.R;

//The Activity displayed after getting a response from Webview
public class WebviewPaymentResponse extends RalsaLia {
    @BindView(R.id.back_button)
    Button back_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_payment_response);
        // Binding must follow setContentView, because the generated binding looks up back_button
        // in the inflated layout.
        ButterKnife.bind(this);

        back_button.setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public int getTitleRes() {
        return R.string.operation_confirmed;
    }

}

package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velnetro.broker.R;
import com.velnetro.broker.utils.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The base of the screens outside the logged-in navigation (splash, full-screen error): analytics, the toolbar
 * title named by getTitleRes() (0: none) and the back button.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected FirebaseAnalytics analytics;

    public int getTitleRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView titleView = findViewById(R.id.title);
        int titleRes = getTitleRes();
        if (titleView != null && titleRes != 0) {
            titleView.setText(titleRes);
        }
        View backButton = findViewById(R.id.back_image_view);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(this);
        if (v.getId() == R.id.back_image_view) {
            onBackPressed();
        }
    }
}

/*
 * Shows a single personal-data confirmation checkbox whose state is stored as a boolean in
 * preferences under "personal_data_container". On creation the checkbox is restored from
 * preferences (default false). The state is written back both by the checkbox's change listener
 * and by onClick when the whole container row is tapped, so tapping the row or the box itself
 * persists the new value.
 */
package com.velnetro.broker.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velnetro.broker.R;
import com.velnetro.broker.utils.StorageUtils;

public class SettingsActivity extends RalsaLia {

    private CheckBox cbConfirmPersonalData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        initViews();
    }


    private void initViews() {
        View rlConfirmPersonalDataContainer = findViewById(R.id.confirm_personal_data_container);
        cbConfirmPersonalData = (CheckBox) findViewById(R.id.cb_confirm_personal_data);

        // The activity itself is the click listener, so taps on the row arrive in the onClick
        // override below.
        rlConfirmPersonalDataContainer.setOnClickListener(this);
        boolean isPersonalDataConfirmed = StorageUtils.getDataFromPreferences(this, "personal_data_container", false);
        // The stored value is applied before the change listener is attached, so restoring it on
        // launch does not trigger a write.
        cbConfirmPersonalData.setChecked(isPersonalDataConfirmed);

        cbConfirmPersonalData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the state from the checkbox rather than the callback argument; both hold
                // the same value at this point.
                StorageUtils.saveDataInPreferences(SettingsActivity.this, "personal_data_container", cbConfirmPersonalData.isChecked());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // RalsaLia's own click handling runs first, then the row toggle is handled here.
        super.onClick(v);

        int viewId = v.getId();

        if (viewId == R.id.confirm_personal_data_container) {
            // This setChecked call also fires the change listener above, which stores the same
            // value that the next line writes.
            cbConfirmPersonalData.setChecked(!cbConfirmPersonalData.isChecked());
            StorageUtils.saveDataInPreferences(SettingsActivity.this, "personal_data_container", cbConfirmPersonalData.isChecked());
        }
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.settings;
    }
}

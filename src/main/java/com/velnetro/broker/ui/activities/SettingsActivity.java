/*
 * Shows a settings screen with one checkbox, saved under the preference key
 * personal_data_container with a default of false. The user can toggle the checkbox directly or by
 * tapping its container row, and either way the current checked state is written back to
 * preferences.
 */
package com.velnetro.broker.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velnetro.broker.R;
import com.velnetro.broker.utils.PreferenceHelper;

    public class SettingsActivity extends BaseSettingsActivity {

        private CheckBox personalDataCheckBox;

        @Override
        public int getTitleResId() {
            return R.string.settings;
        }

        private void setupViews() {
            View personalDataContainer = findViewById(R.id.personalDataContainer);
            personalDataCheckBox = findViewById(R.id.personalDataCheckBox);

            personalDataContainer.setOnClickListener(this);
            // The stored value is applied before the change listener is attached, so restoring it
            // does not write the preference again.
            boolean personalAccountEnabled = PreferenceHelper.getBooleanPref(
                    this,
                    "personal_data_container",
                    false
            );
            personalDataCheckBox.setChecked(personalAccountEnabled);
            personalDataCheckBox.setOnCheckedChangeListener((button, isChecked) -> savePersonalDataPreference(button, isChecked));
        }

        /**
         * Saves the checkbox's current state rather than the isChecked argument; the two hold the
         * same value here.
         */
        private void savePersonalDataPreference(CompoundButton button, boolean isChecked) {
            PreferenceHelper.putBooleanPref(
                    SettingsActivity.this,
                    "personal_data_container",
                    personalDataCheckBox.isChecked()
            );
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
            if (view.getId() == R.id.personalDataContainer) {
                // setChecked also triggers savePersonalDataPreference, so the new state is saved
                // there as well as below.
                personalDataCheckBox.setChecked(!personalDataCheckBox.isChecked());
                PreferenceHelper.putBooleanPref(
                        SettingsActivity.this,
                        "personal_data_container",
                        personalDataCheckBox.isChecked()
                );
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The layout must be set before setupViews looks up its views.
            setContentView(R.layout.activity_settings);
            setupViews();
        }
    }

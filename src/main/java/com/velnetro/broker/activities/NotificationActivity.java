/*
 * Shows two notification preferences, email and daily, and saves changes to them on the server. On
 * creation it wires the checkboxes, disables the confirm button and loads the current values with
 * fetchNotificationSettingsDataFromServer. populateUI stores those values as the server baseline
 * and ticks the boxes. The checkbox listeners keep the *Checked fields in step and enable confirm
 * only when a box differs from the baseline. Confirm sends both flags through
 * updateNotificationSettings, and a successful reply becomes the new baseline.
 */
package com.velnetro.broker.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.NotificationSettingsModel;
import com.velnetro.broker.models.responses.NotificationSettingsResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIController;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends RalsaLia {

    private CheckBox cb_receive_email, cb_receive_daily;
    private Button btn_confirm;
    View parentView;
    /**
     * The *FromServer pair is the last state the server reported, and the *Checked pair mirrors
     * the checkboxes. All four start false, which matches the unchecked boxes before any reply
     * arrives.
     */
    boolean newsNotificationsChecked, reportNotificationsChecked,
            newsNotificationsFromServer, reportsNotificationsFromServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        initViews();

    }

    private void initViews() {
        cb_receive_email = findViewById(R.id.cb_receive_email);
        cb_receive_daily = findViewById(R.id.cb_receive_daily);
        btn_confirm = findViewById(R.id.btn_confirm);
        parentView = findViewById(R.id.parent_view);

        btn_confirm.setOnClickListener(this);

        // The button starts disabled because nothing differs from the server yet. The listeners
        // are attached before the fetch so that the setChecked calls in populateUI run them.
        enableOrDisableButton(btn_confirm, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
        // The confirm button is enabled only while the checkboxes differ from the server state
        cb_receive_email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                newsNotificationsChecked = isChecked;
                // Example: the server gave news=true and reports=false. Unticking email makes
                // isChecked false, and false != true, so the else branch enables confirm. Ticking
                // it again restores equality and disables the button.
                if ((newsNotificationsFromServer == isChecked) && (reportNotificationsChecked == reportsNotificationsFromServer)) {
                    enableOrDisableButton(btn_confirm, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);

                } else {
                    enableOrDisableButton(btn_confirm, R.drawable.all_solid_buttons_selector, R.color.white, true);
                }
            }
        });

        cb_receive_daily.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reportNotificationsChecked = isChecked;
                // Same test as the email listener with the roles swapped. Each listener writes its
                // own field before the test, so the other listener always reads the current state
                // of this box.
                if ((reportsNotificationsFromServer == isChecked) && (newsNotificationsChecked == newsNotificationsFromServer)) {
                    enableOrDisableButton(btn_confirm, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);

                } else {
                    enableOrDisableButton(btn_confirm, R.drawable.all_solid_buttons_selector, R.color.white, true);
                }
            }
        });
        fetchNotificationSettingsDataFromServer();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Only the confirm button is handled here; the superclass gets every click first.
        if (id == R.id.btn_confirm) {
            updateNotificationSettings();
        }
    }

    private void updateNotificationSettings() {
        // Without a network no request is made and no loading dialog is shown, so there is nothing
        // to dismiss.
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return;
        }
        DialogUtils.showLoading(this);
        // url holds the stored auth_token preference, empty if none, and is passed as the token
        // argument.
        String url = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        // The API takes the flags as integers: 1 for checked, 0 for unchecked.
        int emailValue = newsNotificationsChecked ? 1 : 0;
        int dailyValue = reportNotificationsChecked ? 1 : 0;
        APIController.updateNotificationSettings(this, FCUtils.getCurrentLanguage(this), url, emailValue, dailyValue, new Callback<NotificationSettingsResponse>() {

            @Override
            public void onResponse(Call<NotificationSettingsResponse> call, Response<NotificationSettingsResponse> response) {
                // The loading dialog is dismissed first on every path, whether the call succeeded
                // or not.
                DialogUtils.dismiss();
                if (response.isSuccessful()) {
                    NotificationSettingsResponse notificationSettingsResponse = response.body();
                    if (notificationSettingsResponse == null) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        return;
                    }
                    // HTTP success alone is not enough; the body's own response code must also be
                    // 200 before the screen changes.
                    if (notificationSettingsResponse.getResponseCode() == 200) {
                        // The button is disabled before the list check, so it shows the saved
                        // state even when the reply carries no settings list.
                        enableOrDisableButton(btn_confirm, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);

                        List<NotificationSettingsModel> settings = notificationSettingsResponse.getNotificationSettingsModelList();
                        if (settings != null) {
                            // populateUI resets the baseline to the saved values, so later edits
                            // are compared against what was just stored.
                            showMessageDialog();
                            populateUI(settings);
                        }
                    }

                } else {
                    // Non-2xx replies pass their error body to FCUtils.handleErrorBody, shown
                    // against parentView.
                    FCUtils.handleErrorBody(NotificationActivity.this, parentView, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<NotificationSettingsResponse> call, Throwable t) {
                DialogUtils.dismiss();
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });


    }

    /**
     * Loads the current settings, handling the reply the same way as updateNotificationSettings.
     * It shows no confirmation and leaves the button to the checkbox listeners.
     */
    protected void fetchNotificationSettingsDataFromServer() {
        if (!FCUtils.isNetworkAvailable(this)) {
            DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
            return;
        }
        DialogUtils.showLoading(this);
        String authToken = StorageUtils.getDataFromPreferences(this, "auth_token", "");

        APIController.getNotificationSettings(this, FCUtils.getCurrentLanguage(this), authToken, new Callback<NotificationSettingsResponse>() {
            @Override
            public void onResponse(Call<NotificationSettingsResponse> call, Response<NotificationSettingsResponse> response) {
                DialogUtils.dismiss();
                if (response.isSuccessful()) {
                    NotificationSettingsResponse notificationSettingsResponse = response.body();
                    if (notificationSettingsResponse == null) {
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                        return;
                    }
                    if (notificationSettingsResponse.getResponseCode() == 200) {
                        List<NotificationSettingsModel> settings = notificationSettingsResponse.getNotificationSettingsModelList();
                        if (settings != null) {
                            populateUI(settings);
                        }
                    }

                } else {
                    FCUtils.handleErrorBody(NotificationActivity.this, parentView, response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<NotificationSettingsResponse> call, Throwable t) {
                DialogUtils.dismiss();
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });

    }

    /**
     * Expects at least two entries in server order: index 0 drives the email box and index 1 the
     * daily box. The baseline fields are set before setChecked so that the listeners, which fire
     * on a state change, compare against the new values. Once both boxes match, confirm ends up
     * disabled.
     */
    private void populateUI(List<NotificationSettingsModel> settings) {
        NotificationSettingsModel settingsOne, settingsTwo;
        settingsOne = settings.get(0);
        settingsTwo = settings.get(1);

        newsNotificationsFromServer = settingsOne.getValue();
        reportsNotificationsFromServer = settingsTwo.getValue();

        cb_receive_email.setChecked(newsNotificationsFromServer);
        cb_receive_daily.setChecked(reportsNotificationsFromServer);

    }

    /**
     * Sets background, text colour and enabled state together, so the button's look always matches
     * whether it can be clicked.
     */
    private void enableOrDisableButton(Button btnToBeEnabledDisabled, int drawableId, int textColor, boolean isEnable) {
        btnToBeEnabledDisabled.setBackgroundResource(drawableId);
        btnToBeEnabledDisabled.setTextColor(FCUtils.getColor(this, textColor));
        btnToBeEnabledDisabled.setEnabled(isEnable);
    }

    private void showMessageDialog(){
        // The callback only dismisses the dialog and ignores the result string.
        DialogUtils.showMessageDialog(this, getString(R.string.operation_completed), getString(R.string.changes_saved), getString(R.string.btn_ok), new CallbackListener() {
            @Override
            public void callback(String result) {
                DialogUtils.dismiss();
            }
        });

    }


    @Override
    protected int getToolbarTitle() {
        return R.string.notification_settings;
    }
}

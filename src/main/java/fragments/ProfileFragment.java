/*
 * Shows the profile section and sends the user on to its screens. bindViews makes this fragment
 * the click listener of six rows, starts the profile request that fills the name, e-mail and
 * phone, and asks LocalizationUtils for the row captions and the title. The labels field is shared
 * state: applyLabels writes it and showTitle reads it. The title is set both in onResume and when
 * the labels arrive, since showTitle does nothing until the fragment is resumed and either event
 * may come first. onClick maps each row's id to the activity it starts.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.responses.GetProfileResponse;
import com.velnetro.broker.ui.activities.AgreementActivity;
import com.velnetro.broker.ui.activities.ChangePasswordActivity;
import com.velnetro.broker.ui.activities.NotificationActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.ui.activities.SettingsActivity;
import com.velnetro.broker.ui.fragments.BaseFragment;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "My profile", a section of the main screen's drawer: the way to the personal details, their verification,
 * the password of the personal area, the client agreement, the settings and the notification settings.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * The last label map received, keyed like the requested keys. It stays empty until
     * requestLabels answers, and then showTitle falls back to R.string.bp_Menu.
     */
    private Map labels = new HashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        // Each row reports to onClick below, which picks the screen by the clicked view's id.
        view.findViewById(R.id.rl_personal_details).setOnClickListener(this);
        view.findViewById(R.id.rl_personal_verification).setOnClickListener(this);
        view.findViewById(R.id.rl_change_password).setOnClickListener(this);
        view.findViewById(R.id.rl_agreement).setOnClickListener(this);
        view.findViewById(R.id.rl_settings).setOnClickListener(this);
        view.findViewById(R.id.rl_notification).setOnClickListener(this);

        // The profile request and the label request run independently. Neither waits for the
        // other, and each writes different views.
        loadProfile(view);

        // The caption views are looked up once here and captured by the lambda, so applyLabels
        // gets them directly when the labels arrive.
        TextView detailsLbl = view.findViewById(R.id.personal_details_lbl);
        TextView verificationLbl = view.findViewById(R.id.personal_verification_lbl);
        TextView passwordLbl = view.findViewById(R.id.change_password_lbl);
        TextView agreementLbl = view.findViewById(R.id.agreement_lbl);
        TextView settingsLbl = view.findViewById(R.id.settings_lbl);
        TextView notificationLbl = view.findViewById(R.id.notification_lbl);
        // MY_PROFILE is requested with the captions but is used only by showTitle. applyLabels
        // returns Unit so it can serve as the body of a Kotlin function-type callback.
        LocalizationUtils.requestLabels(this, localizedKeys -> applyLabels(detailsLbl, verificationLbl, passwordLbl,
                        agreementLbl, settingsLbl, notificationLbl, localizedKeys),
                "MY_PROFILE", "PERSONAL_DETAILS", "PERSONAL_VERIFICATION", "CHANGE_PASSWORD", "AGREEMENTS", "SETTINGS",
                "NOTIFICATION_SETTINGS");
    }

    private void loadProfile(View view) {
        APIController.getProfile(AppUtils.getLanguage(), new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // The answer may come after the fragment has been detached. getString needs an
                // attached context, so nothing is shown then.
                if (!isAdded()) return;
                DialogUtils.showSnackbar(view, getString(R.string.something_wrong));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!isAdded()) return;
                GetProfileResponse body = (GetProfileResponse) response.body();
                // A non-2xx status, an empty body and a body without a user are all reported the
                // same way, through the error body.
                if (!response.isSuccessful() || body == null || body.getUser() == null) {
                    AppUtils.showError(context, view, response.errorBody());
                    return;
                }
                ProfileUserModel user = body.getUser();
                ((TextView) view.findViewById(R.id.tv_user_name)).setText(user.getName());
                ((TextView) view.findViewById(R.id.email_text)).setText(user.getEmail());
                ((TextView) view.findViewById(R.id.phone_field)).setText(user.getPhone());
            }
        });
    }

    private Unit applyLabels(TextView detailsLbl, TextView verificationLbl, TextView passwordLbl, TextView agreementLbl,
                             TextView settingsLbl, TextView notificationLbl, Map localizedKeys) {
        // Kept so that showTitle, which onResume also calls, can read the title later.
        labels = localizedKeys;
        // Each caption gets its key's value, with the string resource passed alongside it.
        LocalizationUtils.setLabel(detailsLbl, (String) localizedKeys.get("PERSONAL_DETAILS"), R.string.personal_details);
        LocalizationUtils.setLabel(verificationLbl, (String) localizedKeys.get("PERSONAL_VERIFICATION"), R.string.personal_verification);
        LocalizationUtils.setLabel(passwordLbl, (String) localizedKeys.get("CHANGE_PASSWORD"), R.string.change_password);
        LocalizationUtils.setLabel(agreementLbl, (String) localizedKeys.get("AGREEMENTS"), R.string.agreements);
        LocalizationUtils.setLabel(settingsLbl, (String) localizedKeys.get("SETTINGS"), R.string.settings);
        LocalizationUtils.setLabel(notificationLbl, (String) localizedKeys.get("NOTIFICATION_SETTINGS"), R.string.notification_settings);
        // Covers labels that arrive after onResume has already run; onResume covers the opposite
        // order.
        showTitle();
        return Unit.INSTANCE;
    }

    private void showTitle() {
        // The title is only set while resumed; if the fragment is not resumed yet, onResume calls
        // this again. Example: with {MY_PROFILE: "Mein Profil"} the title becomes "Mein Profil",
        // and with an empty map it becomes bp_Menu.
        if (listener != null && isResumed()) {
            listener.setTitle(labels.containsKey("MY_PROFILE") ? (String) labels.get("MY_PROFILE") : getString(R.string.bp_Menu));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTitle();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; then this method starts the row's screen,
        // without extras, from the fragment's context.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rl_personal_details) {
            startActivity(new Intent(context, PersonalDetailsActivity.class));
        } else if (id == R.id.rl_personal_verification) {
            startActivity(new Intent(context, PersonalDetailsVerificationActivity.class));
        } else if (id == R.id.rl_change_password) {
            startActivity(new Intent(context, ChangePasswordActivity.class));
        } else if (id == R.id.rl_agreement) {
            startActivity(new Intent(context, AgreementActivity.class));
        } else if (id == R.id.rl_settings) {
            startActivity(new Intent(context, SettingsActivity.class));
        } else if (id == R.id.rl_notification) {
            startActivity(new Intent(context, NotificationActivity.class));
        }
    }
}

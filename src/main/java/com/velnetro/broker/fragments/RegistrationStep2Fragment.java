/*
 * Runs the email-confirmation step of registration, where the user types a code that was emailed
 * to them. initViews binds the views into fields, styles the texts, wires the clicks and the text
 * watcher, and starts a 60-second resend cooldown when the arguments say the user came from step
 * 1. A non-empty code enables Confirm, which sends the code through
 * APIController.validateSignupEmail. On success it stores the token, user id and name, and the
 * step flags in preferences, then opens SetupAccessCodeActivity for a result. A returned result
 * code 12 moves the flow on to RegistrationStep4Fragment; error bodies are turned into either an
 * inline error or a snackbar.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.LiveChatActivity;
import com.velnetro.broker.ui.activities.RegistrationActivity;
import com.velnetro.broker.ui.activities.SetupAccessCodeActivity;
import listeners.ResultCallback;
import com.velnetro.broker.models.ErrorModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.utils.CustomTypefaceSpan;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.web.WebConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationStep2Fragment  extends BaseFragment {

    /**
     * The view fields are only filled in initViews, so the watcher, click, timer and error
     * handlers all need onViewCreated to have run first.
     */
    private EditText etVerificationCodeEmail;
    private Button btnConfirm, btnResendEmailCode;
    private TextView tvErrFromEmailCode, tvTimerResendEmail;
    public static final String EXTRA_KEY_TEST = "testKey";
    /**
     * Anchor view for every snackbar this fragment shows, including the one from the retry path.
     */
    View parentView;


    public RegistrationStep2Fragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration_step2, container, false);

    }

    /**
     * Binding runs here rather than in onCreateView, so the inflated layout is complete before
     * findViewById is used.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view){

        listener.setTitle(context.getString(R.string.confirmation));
        parentView = view.findViewById(R.id.parent_view);

        etVerificationCodeEmail = view.findViewById(R.id.et_verify_email_code);

        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnResendEmailCode = view.findViewById(R.id.btn_resend_email_code);

        tvTimerResendEmail = view.findViewById(R.id.tv_email_resend_disabled_timer);

        tvErrFromEmailCode = view.findViewById(R.id.tv_error_from_email_code);


        styleTextViews(view);

        btnConfirm.setOnClickListener(this);
        btnResendEmailCode.setOnClickListener(this);

        // Confirm starts disabled and is only enabled by the text watcher once at least one
        // character has been typed.
        enableOrDisableButton(btnConfirm, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);

        addTextWatchers();

        Bundle bundle = getArguments();
        // A missing argument bundle or a missing flag both count as not coming from step 1, so no
        // cooldown is started.
        boolean isComingFromRegStep1 = bundle != null && bundle.getBoolean("is_from_registration_step1", false);
        if (isComingFromRegStep1) {
            // Start the resend cooldown timer and disable the resend button
            startTimerAndDisableButton(btnResendEmailCode, tvTimerResendEmail);
        }
    }

    /**
     * Builds two styled texts: the description with the stored email in bold, and a sentence whose
     * trailing support part is a clickable, green, underlined link.
     */
    private void styleTextViews(View view) {

        TextView tvConfirmationDesc = view.findViewById(R.id.tv_confirmation_desc);
        TextView tvConfirmationCodeNotReceived = view.findViewById(R.id.tv_confirmation_code_not_received);
        // Both values default to empty when not stored; userPhone is read but not used below.
        String userEmail = StorageUtils.getDataFromPreferences(context, "user_email", "");
        String userPhone = StorageUtils.getDataFromPreferences(context, "user_phone", "");

        String fullText = context.getString(R.string.email_confirmation_detail);
        // The string resource is treated as a format with one argument, into which the stored
        // email is placed.
        String finalText = String.format(Locale.getDefault(), fullText, userEmail);
        Spannable spannable = new SpannableString(finalText);
        // The bold span covers the first place the email appears in the formatted text; with an
        // empty email, indexOf returns 0 and the span has zero length.
        int indexOfUserEmail = finalText.indexOf(userEmail);
        Typeface typefaceRobotoMedium = ResourcesCompat.getFont(context, R.font.roboto_bold);
        spannable.setSpan(new CustomTypefaceSpan(typefaceRobotoMedium), indexOfUserEmail, indexOfUserEmail + userEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvConfirmationDesc.setText(spannable);


        String txtConfirmationCodeNotReceived = context.getString(R.string.confirmation_code_not_received);
        String txtSupportService = context.getString(R.string.support_service);

        String wholeText = txtConfirmationCodeNotReceived + " " + txtSupportService;
        SpannableString spannableString = new SpannableString(wholeText);
        // The link starts after the first text and the joining space; for example, a 12-character
        // first text gives a start of 13, and all three spans run from there to the end.
        int startOfSupport = txtConfirmationCodeNotReceived.length() + 1;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                navigateToLiveChatActivity();
            }
        };
        spannableString.setSpan(clickableSpan, startOfSupport, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green_37)), startOfSupport, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), startOfSupport, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvConfirmationCodeNotReceived.setText(spannableString);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps; without it the
        // support text is only styled, not clickable.
        tvConfirmationCodeNotReceived.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Started from the fragment's context with no extras, so live chat opens as a separate
     * activity on top of the registration flow.
     */
    private void navigateToLiveChatActivity() {
        Intent intent = new Intent(context, LiveChatActivity.class);
        context.startActivity(intent);
    }

    private void addTextWatchers() {
        etVerificationCodeEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit hides an earlier server or validation error, so a stale message does
                // not stay next to new input.
                tvErrFromEmailCode.setVisibility(View.GONE);
                // Only emptiness is checked here; a code of any non-zero length enables Confirm,
                // and length is not checked before sending.
                if (charSequence.length() == 0) {
                    enableOrDisableButton(btnConfirm, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
                } else {
                    enableOrDisableButton(btnConfirm, R.drawable.all_solid_buttons_selector, R.color.white, true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        // The base class sees every click first; this fragment then routes only the two buttons it
        // registered.
        super.onClick(view);
        int id = view.getId();

        if (id == R.id.btn_confirm) {
            actionBtnConfirm();
        } else if (id == R.id.btn_resend_email_code) {
            sendEmailCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one actionBtnConfirm uses when it starts SetupAccessCodeActivity,
        // so only that activity's result is handled here.
        if (requestCode == 11) {
            if (resultCode == 12) {
                // The step flags are switched from step 3 to step 4 before the next fragment is
                // shown, matching the way step 2 is marked done when confirmation succeeds.
                StorageUtils.saveDataInPreferences(context, "is_user_on_reg_step3", false);
                StorageUtils.saveDataInPreferences(context, "is_user_on_reg_step4", true);
                Bundle data1 = new Bundle();
                RegistrationStep4Fragment fragment = new RegistrationStep4Fragment();
                fragment.setArguments(data1);
                listener.showFragment(fragment);
            }
        }
    }

    /**
     * Casts the context to RegistrationActivity, so this fragment must be hosted by that activity
     * or the cast throws ClassCastException.
     */
    private void sendEmailCode() {
        ((RegistrationActivity) context).refreshAuthToken(context, parentView, false, new ResultCallback() {
            @Override
            public void onResult(String response) {
                // Once the callback reports a result, the resend button is hidden as well as
                // disabled, so it cannot be tapped again in this view.
                btnResendEmailCode.setVisibility(View.GONE);
                btnResendEmailCode.setEnabled(false);
            }
        });
    }


    /**
     * Checks the network first and returns with a snackbar and no progress dialog when it is down;
     * otherwise it shows progress and sends the entered code.
     */
    private void actionBtnConfirm() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            return;
        }
        DialogUtils.showDefaultProgress(context);
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.validateSignupEmail(TextUtils.getValue(etVerificationCodeEmail), new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                DialogUtils.dismissAllDialogs();
                // A non-2xx HTTP status is decoded from the error body; a 2xx status with a null
                // body gets the generic call-failure snackbar.
                if (!response.isSuccessful()) {
                    handleRegistrationError(parentView, response.errorBody());
                    return;
                }
                LoginResponse loginResponse = response.body();
                if (loginResponse == null) {
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                    return;
                }
                int responseCode = loginResponse.getResponseCode();
                // The body carries its own response code apart from the HTTP status; any value
                // other than 200 only dismisses the progress dialog and leaves the user on this
                // screen.
                if (responseCode == 200) {
                    // The token is stored with a "Bearer " prefix, so later readers of
                    // "auth_token" get a ready header value.
                    StorageUtils.saveDataInPreferences(context, "auth_token", "Bearer " + loginResponse.getToken());
                    StorageUtils.saveDataInPreferences(context, "is_user_on_reg_step2", false);
                    StorageUtils.saveDataInPreferences(context, "is_user_on_reg_step3", true);
                    String token = "Bearer " + loginResponse.getToken();
                    StorageUtils.saveDataInPreferences(context, "auth_token", token);
                    // Appending "" turns the id and name into strings and stores "null" as text
                    // when the name is null; a null user object would throw here.
                    StorageUtils.saveDataInPreferences(context, "user_id", loginResponse.getUser().getId() + "");
                    StorageUtils.saveDataInPreferences(context, "user_name", loginResponse.getUser().getName() + "");
                    Intent i = new Intent(getActivity(), SetupAccessCodeActivity.class);
                    i.putExtra("is_from_reg", true);
                    // Started for a result with code 11, which onActivityResult waits for to move
                    // on to step 4.
                    startActivityForResult(i, 11);
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // The retry action calls actionBtnConfirm again, which redoes the network check
                // and shows a new progress dialog before resending.
                AppUtils.showRetrySnackbar(context, parentView, getString(R.string.call_fail_error), WebConfig.BASE_URL, t, new ResultCallback() {
                    @Override
                    public void onResult(String response) {
                        actionBtnConfirm();
                    }
                });
            }
        });

    }

    /**
     * Picks one outcome per error body: a session-expired handler (code 418), an inline field
     * error (an errors list), or a snackbar carrying the best message it found.
     */
    private void handleRegistrationError(View parentView, ResponseBody errorBody) {
        String errorMessage = "";
        if (errorBody != null) {
            try {
                // ResponseBody.string() consumes the body, so the text is read once and reused for
                // both the Gson and the JSONObject parsing.
                String strErrorBody = errorBody.string();
                // Defaults to the raw body text, so if parsing fails later the snackbar still
                // shows what the server sent.
                errorMessage = strErrorBody;
                Gson gson = new GsonBuilder().create();
                ErrorParentModel errorParentModel = gson.fromJson(strErrorBody, ErrorParentModel.class);
                if (errorParentModel != null) {
                    int responseCode = errorParentModel.getResponseCode();
                    // Returns before the snackbar, so an expired session is left entirely to
                    // AppUtils.handleSessionExpired.
                    if(responseCode == 418){
                        AppUtils.handleSessionExpired(context);
                        return;
                    }else if(responseCode == 400 && strErrorBody.contains("data")){
                            JSONObject object = new JSONObject(strErrorBody);
                            String message = object.getJSONObject("data").getString("message");
                            errorMessage = message;
                    }else {
                        List<ErrorModel> errorModels = errorParentModel.getErrors();
                        if (errorModels != null && errorModels.size() > 0) {
                            for (int i = 0; i < errorModels.size(); i++) {
                                // Only errors whose parameter is "email" affect the view; the
                                // inline text is replaced with the stored
                                // "reg_email_code_error_msg" only when that preference is not
                                // empty.
                                if (errorModels.get(i).getParameter().equalsIgnoreCase("email")) {
                                    tvErrFromEmailCode.setVisibility(View.VISIBLE);
                                    String msg = StorageUtils.getDataFromPreferences(context, "reg_email_code_error_msg", "");
                                    if (!TextUtils.isEmpty(msg)) {
                                        tvErrFromEmailCode.setText(msg);
                                    }
                                }
                            }
                            // A non-empty errors list always returns here, so no snackbar is shown
                            // even when no entry matched "email".
                            return;
                        }
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
        // Reached after a 400 message, an empty errors list, a parse or read exception, or a null
        // body; with a null body the snackbar text is empty.
        DialogUtils.showSnackbar(parentView, errorMessage);

    }

    /**
     * Disables the resend button and counts 60 seconds down in 1-second ticks, showing the
     * remaining seconds, then hides the label and re-enables the button.
     */
    private void startTimerAndDisableButton(Button btnResendEmailCode, TextView tvTimerResendEmail) {
        enableOrDisableButton(btnResendEmailCode, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String txtRequestAgainIn = context.getString(R.string.request_again_in);
                // Whole seconds padded to two digits, for example 45300 ms gives "45" and 5000 ms
                // gives "05"; the request_again_in resource is then used as a format for that
                // value.
                String timerValue = String.format(Locale.getDefault(),"%02d", millisUntilFinished/1000);
                tvTimerResendEmail.setVisibility(View.VISIBLE);
                tvTimerResendEmail.setText(String.format(Locale.getDefault(), txtRequestAgainIn, timerValue));
            }

            @Override
            public void onFinish() {
                tvTimerResendEmail.setVisibility(View.GONE);
                enableOrDisableButton(btnResendEmailCode, R.drawable.all_stoke_buttons_selector, R.drawable.button_text_selector, true);

            }
        }.start();
    }

    /**
     * Background, text color and enabled state are always set together, so how a button looks
     * matches whether it can be tapped.
     */
    private void enableOrDisableButton(Button button, int bgResource, int textColorResource, boolean enableBtn) {
        button.setBackgroundResource(bgResource);
        button.setTextColor(AppUtils.getColor(context, textColorResource));
        button.setEnabled(enableBtn);
    }

    /**
     * Returns false when there is no network, the code is empty, or the code is not exactly six
     * characters; each later check overwrites the message in err.
     */
    private boolean validateViews() {
        tvErrFromEmailCode.setVisibility(View.GONE);
        String err = "";

        if (!AppUtils.isNetworkAvailable(context)) {
            err = context.getString(R.string.no_internet);
        }

        if (TextUtils.isEmpty(TextUtils.getValue(etVerificationCodeEmail))) {
            err = context.getString(R.string.enter_confirmation_code_email);
            tvErrFromEmailCode.setVisibility(View.VISIBLE);
            tvErrFromEmailCode.setText(err);
        } else {
            tvErrFromEmailCode.setVisibility(View.GONE);
        }

        // Both bounds are 6, so only a six-character code passes; an empty code fails both checks
        // and ends with the length message in the inline error.
        if (TextUtils.getValue(etVerificationCodeEmail).length() >= 6 && TextUtils.getValue(etVerificationCodeEmail).length() <= 6) {
            tvErrFromEmailCode.setVisibility(View.GONE);
        } else {
            err = context.getString(R.string.enter_valid_length);
            tvErrFromEmailCode.setVisibility(View.VISIBLE);
            tvErrFromEmailCode.setText(err);
        }

        if (!TextUtils.isEmpty(err)) {
            return false;
        }

        if (err.equalsIgnoreCase(context.getString(R.string.no_internet))) {
            DialogUtils.showSnackbar(parentView, err);
        }

        return true;
    }
}

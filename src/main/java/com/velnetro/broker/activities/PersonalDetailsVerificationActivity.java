/*
 * Shows and drives a user's phone, identity and document verification on one screen. Profile data
 * comes in through populateUI. When the stored status is FAILED, it loads the country list (from
 * the server, else from the local Room database, else it offers a retry dialog) and uses the
 * user's country to choose between the Gallaza SDK flow and an in-app verification screen; for any
 * other status it fills the status labels, colours and card visibility. Phone verification
 * requests an SMS code, collects the one-time password in a dialog and confirms it with the
 * server. The SDK result arrives in onActivityResult, which rewrites the in-memory
 * profileUserModel and reports the status to the server, so populateUI must have run before it.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.interfaces.CountryPickerCallback;
import com.velnetro.broker.models.CountryModel;
import com.velnetro.broker.models.GetStatusVerificationResponse;
import com.velnetro.broker.models.GallazaTokenRequest;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.ProfileVerificationModel;
import com.velnetro.broker.models.SMSVerificationDataModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.VerificationDetailModel;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.models.responses.GetSMSVerificationResponse;
import com.velnetro.broker.models.responses.GallazaTokenResponse;
import com.velnetro.broker.room.config.AppDatabase;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.CustomTypefaceSpan;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.PhoneCodesPickerDialog;
import com.velnetro.broker.utils.PhoneNumberTextWatcher;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.cacheUtilities.CountryCacheUtility;
import com.velnetro.broker.web.APIController;
import com.velnetro.broker.web.WebConfig;
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaController;
import com.gallaza.gallazaSdk.api.initialization.GallazaSettingsV2;
import com.gallaza.gallazaSdk.api.response.GallazaIdentificationResult;

import java.util.List;
import java.util.Locale;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.Credentials;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalDetailsVerificationActivity extends PersonalDetailParentActivity {
    /**
     * Request code for a camera permission request; nothing in this activity reads it.
     */
    private static final int MY_CAMERA_REQUEST_CODE = 100;
    private View llDocumentNotVerifiedView;
    private LinearLayout selectedView;
    /**
     * Which verification the user chose: ALL until a verify button sets PERSONAL or ADDRESS.
     * showVerificationMethodScreen reads it to pick the next screen.
     */
    private AppConstants.DocumentToVerify documentToVerify;
    private View llIdentityNotVerified, llNotVerified;
    private CardView cvDocVerification, cvIdVerification, cvAttention;
    private TextView tvTimer, tvPhoneVerificationStatus, tvIdentityVerificationStatus,
            tvDocumentVerificationStatus, tvDocumentVerificationComment, tvIdentityVerificationComment;
    /**
     * Profile last passed to populateUI; updateProfileModel and enableFieldsIfIdentityVerified
     * dereference it, so both need populateUI to have run first.
     */
    private ProfileUserModel profileUserModel;
    private ScrollView scrollView;
    private TextView tvDialCode;
    private EditText etPhoneNumber, etConfirmationCode;
    private Button btnGetCode, btnConfirm, btnVerifyIdentity, btnVerifyDocument;
    /**
     * Set from the SDK's automatic identification result in onActivityResult.
     */
    private boolean autoVerificationApproved = false;
    /**
     * Set only for APPROVED or FAILED manual results, so a WAITING result keeps the value from an
     * earlier result, or false if there was none.
     */
    private boolean manualVerificationApproved;
    /**
     * Password typed into the confirmation dialog from actionGetCode, then sent by actionConfirm.
     */
    private String oneTimePassword;
    private AppDatabase db;

    /**
     * Country of a profile whose status is FAILED, kept so showRetryDialog can repeat the country
     * lookup for the same country.
     */
    private String country;

    public PersonalDetailsVerificationActivity() {
        // Default before any button is pressed; showVerificationMethodScreen sends ALL to the
        // method-selection screen, not the selfie screen.
        documentToVerify = AppConstants.DocumentToVerify.ALL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details_verification);
        // db is assigned before initViews so the country cache methods further down can use the
        // Room database.
        db = AppDatabase.getInstance(PersonalDetailsVerificationActivity.this);
        initViews();
    }

    /**
     * Gets a short-lived auth token from the server and starts the SDK with it; the SDK's answer
     * comes back later through onActivityResult under GALLAZA_REQUEST_CODE.
     */
    private void goToGallazaVerification() {
        DialogUtils.showLoading(this);
        // The stored user id is sent as the scan reference, both as a call argument and inside the
        // request body; a missing id becomes an empty string.
        final String scanRef = StorageUtils.getDataFromPreferences(this, "user_id", "");
        // Builds an HTTP Basic authorization header value from a key and secret with OkHttp's
        // Credentials helper.
        final String authToken = Credentials.basic("YOUR_GALLAZA_API_KEY", "YOUR_GALLAZA_API_SECRET");
        GallazaTokenRequest identity = new GallazaTokenRequest(scanRef);
        APIController.getGallazaToken(this, WebConfig.GALLAZA_TOKEN_URL, authToken, scanRef, identity, new Callback<GallazaTokenResponse>() {
            @Override
            public void onResponse(Call<GallazaTokenResponse> call, Response<GallazaTokenResponse> response) {
                // The loading dialog is closed first, so it never stays open whichever branch runs
                // next.
                DialogUtils.dismiss();
                if (!response.isSuccessful()) {
                    FCUtils.handleErrorBody(PersonalDetailsVerificationActivity.this, parentView, response.errorBody());
                    return;
                }
                GallazaTokenResponse gallazaIdentity = response.body();
                // A successful response without a token closes the loading dialog and does nothing
                // else, so the SDK is not started.
                if (gallazaIdentity != null && gallazaIdentity.getAuthToken() != null) {
                    String authToken = gallazaIdentity.getAuthToken();
                    GallazaSettingsV2 gallazaSettings = new GallazaSettingsV2.GallazaBuilderV2().withAuthToken(authToken).build();
                    GallazaController.getInstance().initializeGallazaSDKV2WithManual(PersonalDetailsVerificationActivity.this, GallazaController.GALLAZA_REQUEST_CODE, gallazaSettings);
                }
            }

            @Override
            public void onFailure(Call<GallazaTokenResponse> call, Throwable t) {
                DialogUtils.dismiss();
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Binds every view, routes clicks through onClick, starts the profile fetch and bolds document
     * names in the two description texts.
     */
    private void initViews() {
        cvAttention = findViewById(R.id.cv_attention);
        parentView = findViewById(R.id.parent_view);
        scrollView = findViewById(R.id.scrollView);
        tvDialCode = findViewById(R.id.tv_dial_code);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnVerifyIdentity = findViewById(R.id.btn_verify_identity);
        tvTimer = findViewById(R.id.tv_timer);
        selectedView = findViewById(R.id.ll_selected_file_view);
        tvPhoneVerificationStatus = findViewById(R.id.phone_verification_status);
        llNotVerified = findViewById(R.id.ll_not_verified_view);
        llDocumentNotVerifiedView = findViewById(R.id.ll_document_not_verified_view);
        btnGetCode = findViewById(R.id.btn_get_code);
        etConfirmationCode = findViewById(R.id.et_verify_change_sms_code);
        llIdentityNotVerified = findViewById(R.id.ll_not_identity_verified_view);
        tvIdentityVerificationStatus = findViewById(R.id.identity_verification_status);
        tvIdentityVerificationComment = findViewById(R.id.identity_verification_comment);
        tvDocumentVerificationStatus = findViewById(R.id.document_verification_status);
        tvDocumentVerificationComment = findViewById(R.id.document_verification_comment);
        btnVerifyDocument = findViewById(R.id.btn_verify_document);
        cvDocVerification = findViewById(R.id.cv_doc_verification);
        cvIdVerification = findViewById(R.id.cv_id_verification);
        TextView tvDocumentVerificationDesc = findViewById(R.id.tv_document_verification_desc);
        TextView tvIdentityVerificationDesc = findViewById(R.id.tv_identify_verification_desc);

        etPhoneNumber.addTextChangedListener(new PhoneNumberTextWatcher(etPhoneNumber));
        tvDialCode.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        cvDocVerification.setOnClickListener(this);
        cvIdVerification.setOnClickListener(this);
        btnVerifyIdentity.setOnClickListener(this);
        btnVerifyDocument.setOnClickListener(this);
        // Scrolls to the end whenever the soft keyboard opens, so content in the lower part of the
        // form stays in view.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
        fetchProfileDataFromServer();
        //show the named documents in bold
        updateDescriptionText(tvDocumentVerificationDesc, getString(R.string.document_verification_desc),
                getString(R.string.international_passport), getString(R.string.national_id));
        updateDescriptionText(tvIdentityVerificationDesc, getString(R.string.identify_verification_desc_new),
                getString(R.string.selfie_photo), getString(R.string.in_your_hand));
    }

    /**
     * Fills the two %s slots of the format string, then bolds the first occurrence of each word
     * with a custom typeface span. Both words must appear in the formatted text, because a missing
     * word gives index -1 and an invalid span range. For example, in "Use passport or ID",
     * "passport" starts at 4 and is bolded over characters 4 to 12.
     */
    private void updateDescriptionText(TextView textView, String string, String word1, String word2) {
        String text = String.format(string, word1, word2);
        Spannable s = new SpannableString(text);
        final int index1 = text.indexOf(word1);
        final int index2 = text.indexOf(word2);
        Typeface boldTypeFace = ResourcesCompat.getFont(this, R.font.roboto_bold);
        s.setSpan(new CustomTypefaceSpan(boldTypeFace), index1, index1 + word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new CustomTypefaceSpan(boldTypeFace), index2, index2 + word2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(s);
    }

    @Override
    protected int getToolbarTitle() {
        return R.string.identity_verification;
    }

    /**
     * Status and label come from preferences under keys built as the PHONE type value plus a fixed
     * suffix. A missing status defaults to true, so a user with no saved phone status is shown as
     * verified with the input section hidden.
     */
    private void enableFieldsIfPhoneNumberVerified(ProfileUserModel user) {
        final String PHONE_KEY = AppConstants.VerificationType.PHONE.getValue() + "verification_status";
        final String PHONE_LABEL = AppConstants.VerificationType.PHONE.getValue() + "verification_label";
        String verificationLabel = StorageUtils.getDataFromPreferences(this, PHONE_LABEL, "");
        boolean verificationStatus = StorageUtils.getDataFromPreferences(this, PHONE_KEY, true);
        tvPhoneVerificationStatus.setText(verificationLabel);
        if (verificationStatus) {
            tvPhoneVerificationStatus.setTextColor(FCUtils.getColor(PersonalDetailsVerificationActivity.this, R.color.green_37));
            llNotVerified.setVisibility(View.GONE);
        } else {
            final String rawPhone = user.getRawPhone();
            if (rawPhone != null && rawPhone.length() > 0) {
                // The raw phone is stored as dial code, '#', number and is split at the first '#';
                // for example "+1#5550100" puts "+1" in the dial-code view and "5550100" in the
                // number field. The value needs a '#' for these substrings to be valid.
                tvDialCode.setText(rawPhone.substring(0, rawPhone.indexOf('#')));
                etPhoneNumber.setText(rawPhone.substring(rawPhone.indexOf('#') + 1, rawPhone.length()));
            }
            llNotVerified.setVisibility(View.VISIBLE);
            tvPhoneVerificationStatus.setTextColor(FCUtils.getColor(PersonalDetailsVerificationActivity.this, R.color.red_62));
            // The confirm button starts disabled and grey while the phone is unverified.
            enableOrDisableButton(btnConfirm, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
        }
    }

    /**
     * Sets the identity and document status labels from profileUserModel's personal and address
     * details, and sets card visibility from the overall status. Colour depends only on whether
     * each value equals VERIFIED: green if so, red for any other value, including progress and
     * failed.
     */
    private void enableFieldsIfIdentityVerified(UserModel.VerificationStatus verificationStatus) {
        ProfileVerificationModel verification = profileUserModel.getVerificationModel();
        VerificationDetailModel address = verification.getAddress();
        VerificationDetailModel personal = verification.getPersonal();
        //now get value, label and comment of address and personal verification.
        String addressValue = address.getValue();
        String personalValue = personal.getValue();
        String addressLabel = address.getLabel();
        String personalLabel = personal.getLabel();
        String personalComment = personal.getComment();
        String addressComment = address.getComment();
        // Comments are shown only when non-empty; an empty or missing comment leaves the view's
        // visibility as it was.
        if (!TextUtils.isEmpty(personalComment)) {
            tvIdentityVerificationComment.setVisibility(View.VISIBLE);
            tvIdentityVerificationComment.setText(personalComment);
        }
        if (!TextUtils.isEmpty(addressComment)) {
            tvDocumentVerificationComment.setVisibility(View.VISIBLE);
            tvDocumentVerificationComment.setText(addressComment);
        }
        //get colors to set on text according to value.
        int addressColor = addressValue.equals(AppConstants.VerificationValue.VERIFIED.getValue()) ?
                R.color.green_37 : R.color.red_62;
        int personalColor = personalValue.equals(AppConstants.VerificationValue.VERIFIED.getValue()) ?
                R.color.green_37 : R.color.red_62;
        //now set colors of text.
        tvIdentityVerificationStatus.setTextColor(FCUtils.getColor(PersonalDetailsVerificationActivity.this, personalColor));
        tvDocumentVerificationStatus.setTextColor(FCUtils.getColor(PersonalDetailsVerificationActivity.this, addressColor));
        //set labels now.
        tvIdentityVerificationStatus.setText(personalLabel);
        tvDocumentVerificationStatus.setText(addressLabel);
        // While the status is WAITING the document card is hidden; every other status shows it.
        if (verificationStatus == UserModel.VerificationStatus.WAITING) {
            cvDocVerification.setVisibility(View.GONE);
        } else {
            cvDocVerification.setVisibility(View.VISIBLE);
        }

        // FAILED reveals both not-verified sections, identity and document; any other status hides
        // them.
        if (verificationStatus == UserModel.VerificationStatus.FAILED) {
            llIdentityNotVerified.setVisibility(View.VISIBLE);
        } else {
            llIdentityNotVerified.setVisibility(View.GONE);
        }

        if (verificationStatus == UserModel.VerificationStatus.FAILED) {
            llDocumentNotVerifiedView.setVisibility(View.VISIBLE);
        } else {
            llDocumentNotVerifiedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The parent's click handling runs first; unlisted view ids fall through this switch
        // untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_dial_code:
                // The dial-code picker needs the network, so offline users get a snackbar instead.
                if (FCUtils.isNetworkAvailable(this))
                    showPhoneCodesPickerDialog();
                else
                    DialogUtils.showSnackBar(parentView, getString(R.string.no_internet));
                break;
            case R.id.btn_get_code:
                actionGetCode();
                break;
            case R.id.btn_verify_identity:
                // documentToVerify is set before the SDK flow starts, so the choice survives until
                // a later showVerificationMethodScreen reads it.
                documentToVerify = AppConstants.DocumentToVerify.PERSONAL;
                goToGallazaVerification();
                break;
            case R.id.btn_verify_document:
                documentToVerify = AppConstants.DocumentToVerify.ADDRESS;
                goToGallazaVerification();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the SDK request with its identification result code are handled; other
        // requests and result codes are ignored here.
        if (requestCode == GallazaController.GALLAZA_REQUEST_CODE && resultCode == GallazaController.GALLAZA_IDENTIFICATION_RESULT_CODE) {
            GallazaIdentificationResult identificationResult = data.getParcelableExtra("GALLAZA_IDENTIFICATION_RESULT");
            if (identificationResult != null) {
                // The manual status is handled first and the automatic status second, so the
                // automatic branch gets the last word on profileUserModel. For example, manual
                // WAITING followed by auto APPROVED, with no earlier manual approval, ends with
                // the status WAITING, the attention card shown and a server call marking it
                // waiting.
                switch (identificationResult.getManualIdentificationStatus()) {
                    case APPROVED:
                        manualVerificationApproved = true;
                        updateProfileModel(UserModel.VerificationStatus.APPROVED);
                        // Refreshes the views from the model that updateProfileModel just marked
                        // approved.
                        populateUI(profileUserModel);
                        break;
                    case FAILED:
                        manualVerificationApproved = false;
                        updateProfileModel(UserModel.VerificationStatus.FAILED);
                        break;
                    case WAITING:
                        updateProfileModel(UserModel.VerificationStatus.WAITING);
                        break;
                }

                switch (identificationResult.getAutoIdentificationStatus()) {
                    case APPROVED:
                        autoVerificationApproved = true;
                        // An automatic approval counts as fully approved only if a manual approval
                        // has already been recorded; otherwise the screen switches to the
                        // attention card and the server status is set to waiting.
                        if (!manualVerificationApproved) {
                            disableUI();
                            updateProfileModel(UserModel.VerificationStatus.WAITING);
                            changeStatusToWaiting();
                        } else {
                            updateProfileModel(UserModel.VerificationStatus.APPROVED);
                            populateUI(profileUserModel);
                        }
                        break;
                    case FAILED:
                        autoVerificationApproved = false;
                        updateProfileModel(UserModel.VerificationStatus.FAILED);
                        changeStatusToDecline();
                        break;
                    case UNVERIFIED:
                        // An unverified automatic result closes this screen.
                        finish();
                        break;
                }
                Log.d("SDKResponse", identificationResult.toString());
            }
        }
    }

    /**
     * Shows the scroll view and the attention card and hides both verification cards, so nothing
     * on the screen can start another verification.
     */
    private void disableUI() {
        scrollView.setVisibility(View.VISIBLE);
        cvAttention.setVisibility(View.VISIBLE);
        cvDocVerification.setVisibility(View.GONE);
        cvIdVerification.setVisibility(View.GONE);
    }

    /**
     * Tells the server the verification is waiting. Without a network it returns silently; the
     * snackbar text depends on the response's status flag, and only when the response code in the
     * body is 200.
     */
    private void changeStatusToWaiting() {
        if (!FCUtils.isNetworkAvailable(this)) return;
        final String token = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        APIController.updateVerificationStatusToWaiting(this
                , FCUtils.getCurrentLanguage(this)
                , token, new Callback<GetStatusVerificationResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GetStatusVerificationResponse> call, @NonNull Response<GetStatusVerificationResponse> response) {
                        DialogUtils.dismiss();
                        if (!response.isSuccessful()) {
                            FCUtils.handleErrorBody(PersonalDetailsVerificationActivity.this, parentView, response.errorBody());
                            return;
                        }
                        GetStatusVerificationResponse verificationResponse = response.body();
                        if (verificationResponse != null && verificationResponse.getResponseCode() == 200) {
                            if (verificationResponse.isStatus()) {
                                DialogUtils.showSnackBar(parentView, "Waiting for verification");
                            } else {
                                DialogUtils.showSnackBar(parentView, "Failed");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetStatusVerificationResponse> call, @NonNull Throwable t) {
                        DialogUtils.dismiss();
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Same flow as changeStatusToWaiting, but reports a declined verification to the server.
     */
    private void changeStatusToDecline() {
        if (!FCUtils.isNetworkAvailable(this)) return;
        final String token = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        APIController.updateVerificationStatusToDecline(this
                , FCUtils.getCurrentLanguage(this)
                , token, new Callback<GetStatusVerificationResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GetStatusVerificationResponse> call, @NonNull Response<GetStatusVerificationResponse> response) {
                        DialogUtils.dismiss();
                        if (!response.isSuccessful()) {
                            FCUtils.handleErrorBody(PersonalDetailsVerificationActivity.this, parentView, response.errorBody());
                            return;
                        }
                        GetStatusVerificationResponse verificationResponse = response.body();
                        if (verificationResponse != null && verificationResponse.getResponseCode() == 200) {
                            if (verificationResponse.isStatus()) {
                                DialogUtils.showSnackBar(parentView, "Verification declined");
                            } else {
                                DialogUtils.showSnackBar(parentView, "failed");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetStatusVerificationResponse> call, @NonNull Throwable t) {
                        DialogUtils.dismiss();
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Changes only the in-memory profile. Both the address and personal details get the same
     * status flag, label and value, and the overall status string is set to match. Statuses other
     * than APPROVED, WAITING and FAILED leave the model unchanged.
     */
    private void updateProfileModel(UserModel.VerificationStatus status) {
        ProfileVerificationModel verification = profileUserModel.getVerificationModel();
        VerificationDetailModel address = verification.getAddress();
        VerificationDetailModel personal = verification.getPersonal();
        if (status == UserModel.VerificationStatus.APPROVED) {
            address.setStatus(true);
            address.setLabel("Personal Document Verified");
            address.setValue(AppConstants.VerificationValue.VERIFIED.getValue());
            personal.setStatus(true);
            personal.setLabel("Identity Verified");
            personal.setValue(AppConstants.VerificationValue.VERIFIED.getValue());
            profileUserModel.setVerificationStatus(UserModel.VerificationStatus.APPROVED.toString());
        } else if (status == UserModel.VerificationStatus.WAITING) {
            address.setStatus(false);
            address.setLabel("Wait for verification completion");
            address.setValue(AppConstants.VerificationValue.PROGRESS.getValue());
            personal.setStatus(false);
            personal.setLabel("Wait for verification completion");
            personal.setValue(AppConstants.VerificationValue.PROGRESS.getValue());
            profileUserModel.setVerificationStatus(UserModel.VerificationStatus.WAITING.toString());
        } else if (status == UserModel.VerificationStatus.FAILED) {
            address.setStatus(false);
            address.setLabel("Verification failed");
            address.setValue(AppConstants.VerificationValue.FAILED.getValue());
            personal.setStatus(false);
            personal.setLabel("Verification failed");
            personal.setValue(AppConstants.VerificationValue.FAILED.getValue());
            profileUserModel.setVerificationStatus(UserModel.VerificationStatus.FAILED.toString());
        }
    }

    /**
     * Requests an SMS code for the chosen dial code and number. On success it opens a dialog whose
     * entered password is stored and confirmed right away through actionConfirm.
     */
    private void actionGetCode() {
        if (!validateGetCode())
            return;
        DialogUtils.showLoading(this);
        String token = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        String language = FCUtils.getCurrentLanguage(this);
        // Spaces are stripped before sending, so "555 0100" typed in the field is sent as
        // "5550100".
        String phoneNumber = etPhoneNumber.getText().toString().replaceAll(" ", "");
        APIController.getVerificationCode(this, token, language, tvDialCode.getText().toString(), phoneNumber, new Callback<GetSMSVerificationResponse>() {
            @Override
            public void onResponse(@NonNull Call<GetSMSVerificationResponse> call, @NonNull Response<GetSMSVerificationResponse> response) {
                DialogUtils.dismiss();
                if (!response.isSuccessful()) {
                    FCUtils.handleErrorBody(PersonalDetailsVerificationActivity.this, parentView, response.errorBody());
                    return;
                }
                GetSMSVerificationResponse verificationResponse = response.body();
                // A successful HTTP call whose body is missing or has a response code other than
                // 200 is still treated as a failure.
                if (verificationResponse == null || verificationResponse.getResponseCode() != 200) {
                    DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                } else {
                    DialogUtils.showConfirmationDialog(PersonalDetailsVerificationActivity.this,
                            getString(R.string.sms_password),
                            getString(R.string.enter_one_time_password_verification),
                            getString(R.string.error_one_time_password),
                            new CallbackListener() {
                                @Override
                                public void callback(String data) {
                                    oneTimePassword = data;
                                    actionConfirm();
                                }
                            });
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetSMSVerificationResponse> call, @NonNull Throwable t) {
                DialogUtils.dismiss();
                DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Checks run in order and the first failing one gives the snackbar message: network, then dial
     * code, then phone number.
     */
    private boolean validateGetCode() {
        String errorMessage = "";
        if (!FCUtils.isNetworkAvailable(this)) {
            errorMessage = getString(R.string.no_internet);
        } else if (TextUtils.isEmpty(tvDialCode.getText().toString())) {
            errorMessage = getString(R.string.select_dial_code);
        } else if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            errorMessage = getString(R.string.enter_mobile_number);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            DialogUtils.showSnackBar(parentView, errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Sends oneTimePassword to the server. Only a body with response code 200 marks the phone
     * verified on screen: the input section is hidden and the label turns green. Any other code
     * shows the server's message when data is present, otherwise a generic error.
     */
    private void actionConfirm() {
        DialogUtils.showLoading(this);
        String token = StorageUtils.getDataFromPreferences(this, "auth_token", "");
        String language = FCUtils.getCurrentLanguage(this);
        APIController.verifyPhoneNumber(this,
                token,
                language,
                oneTimePassword,
                new Callback<GetSMSVerificationResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<GetSMSVerificationResponse> call,
                                           @NonNull Response<GetSMSVerificationResponse> response) {
                        DialogUtils.dismiss();
                        if (!response.isSuccessful()) {
                            FCUtils.handleErrorBody(PersonalDetailsVerificationActivity.this, parentView, response.errorBody());
                            return;
                        }
                        GetSMSVerificationResponse verificationResponse = response.body();
                        if (verificationResponse == null) {
                            DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                            return;
                        }
                        if (verificationResponse.getResponseCode() != 200) {
                            SMSVerificationDataModel data = verificationResponse.getData();
                            DialogUtils.showSnackBar(parentView, data != null ? data.getMessage() : getString(R.string.call_fail_error));
                            return;
                        }
                        llNotVerified.setVisibility(View.GONE);
                        tvPhoneVerificationStatus.setText(getString(R.string.phone_number_verified));
                        tvPhoneVerificationStatus.setTextColor(FCUtils.getColor(PersonalDetailsVerificationActivity.this, R.color.green_37));
                    }

                    @Override
                    public void onFailure(@NonNull Call<GetSMSVerificationResponse> call,
                                          @NonNull Throwable t) {
                        DialogUtils.dismiss();
                        DialogUtils.showSnackBar(parentView, getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Same first-failure-wins checks as validateGetCode, for the confirmation code field: network,
     * then whether the field is shown, then whether it is empty.
     */
    private boolean validateConfirmation() {
        String errorMessage = "";
        if (!FCUtils.isNetworkAvailable(this)) {
            errorMessage = getString(R.string.no_internet);
        } else if (etConfirmationCode.getVisibility() == View.GONE) {
            errorMessage = getString(R.string.send_verification_code);
        } else if (TextUtils.isEmpty(etConfirmationCode.getText().toString())) {
            errorMessage = getString(R.string.enter_confirmation_code);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            DialogUtils.showSnackBar(parentView, errorMessage);
            return false;
        }
        return true;
    }

    /**
     * PERSONAL opens the selfie screen. ADDRESS and the default ALL open the method-selection
     * screen, which gets documentToVerify as an extra.
     */
    private void showVerificationMethodScreen() {
        if (documentToVerify == AppConstants.DocumentToVerify.PERSONAL) {
            Intent verifyIdentityActivity = new Intent(this, VerifyIdentityActivity.class);
            verifyIdentityActivity.putExtra("verification_type", "user_selfie");
            verifyIdentityActivity.putExtra("document_to_verify", documentToVerify);
            startActivity(verifyIdentityActivity);
        } else {
            Intent intent = new Intent(this, VerificationMethodActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            //pass documentToVerify to know which document needs to verify.
            intent.putExtra("document_to_verify", documentToVerify);
            startActivity(intent);
        }
    }

    /**
     * Disables the confirm button for 60 seconds and shows the remaining seconds, ticking once per
     * second. For example, 59000 ms left shows "59" and 5000 ms shows "05"; when the timer
     * finishes the label is hidden and the button is re-enabled with solid styling.
     */
    private void startTimerAndDisableConfirmButton() {
        enableOrDisableButton(btnConfirm, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
        tvTimer.setVisibility(View.VISIBLE);
        new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String timer = String.format(Locale.getDefault(), "%02d", millisUntilFinished / 1000);
                tvTimer.setText(timer);
            }

            @Override
            public void onFinish() {
                tvTimer.setVisibility(View.GONE);
                enableOrDisableButton(btnConfirm, R.drawable.all_solid_buttons_selector, R.color.white, true);
            }
        }.start();
    }

    /**
     * Applies the background, text colour and enabled state together so the button's look always
     * matches whether it can be pressed.
     */
    private void enableOrDisableButton(Button btn, int resId, int colorId, boolean isEnabled) {
        btn.setBackgroundResource(resId);
        btn.setTextColor(FCUtils.getColor(this, colorId));
        btn.setEnabled(isEnabled);
    }

    /**
     * Opens the country dial-code picker without dimming the screen behind it. Picking a country
     * writes its code to the dial-code view, closes the dialog and hides the keyboard.
     */
    private void showPhoneCodesPickerDialog() {
        PhoneCodesPickerDialog phoneCodesPickerDialog = new PhoneCodesPickerDialog(this);
        phoneCodesPickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        phoneCodesPickerDialog.setCallback(new CountryPickerCallback() {
            @Override
            public void callback(CountryModel item) {
                tvDialCode.setText(item.getCode().toString());
                phoneCodesPickerDialog.dismiss();
                FCUtils.hideKeyboard(PersonalDetailsVerificationActivity.this);
            }
        });
        phoneCodesPickerDialog.show();
    }

    @Override
    protected void populateUI(ProfileUserModel user) {
        this.profileUserModel = user;
        // A FAILED profile does not fill the status views. It starts the country lookup, which
        // then opens the SDK flow or the verification method screen for that country.
        if (profileUserModel.getVerificationStatus() == UserModel.VerificationStatus.FAILED) {
            country = profileUserModel.getCountry();
            getCountriesListFromServer(country);
        } else {
            enableFieldsIfPhoneNumberVerified(user);
            enableFieldsIfIdentityVerified(user.getVerificationStatus());
            // The scroll view becomes visible only on this branch.
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to an existing instance reloads the profile, so statuses changed elsewhere
        // are shown again.
        fetchProfileDataFromServer();
    }

    /**
     * Loads countries from the server, always in English. An HTTP error or a network failure falls
     * back to the local database, while an empty successful body stops without any fallback. On
     * success the list is cached in memory and saved to the database, and the user's country is
     * looked up by name. A country whose identification value is "gallaZa" goes to the SDK flow;
     * any other found country goes to showVerificationMethodScreen. An unknown country does
     * nothing.
     */
    private void getCountriesListFromServer(final String userCountry) {
        if (!FCUtils.isNetworkAvailable(this))
            return;
        APIController.getCountries(this, "en", new Callback<CountryResponse>() {
            @Override
            public void onResponse(Call<CountryResponse> call, Response<CountryResponse> response) {
                if (!response.isSuccessful()) {
                    checkForCountriesLocally(userCountry);
                    return;
                }
                CountryResponse countryResponse = response.body();
                if (countryResponse == null)
                    return;
                CountryCacheUtility countryCacheUtility = CountryCacheUtility.getInstance();
                countryCacheUtility.setCountriesList(countryResponse.getCountries());
                saveCountriesLocally(countryResponse.getCountries());
                CountryModel countryModel = countryCacheUtility.getCountryModelAgainstName(userCountry);
                if (countryModel != null) {
                    if (countryModel.getIdentification().equals("gallaZa")) {
                        goToGallazaVerification();
                    } else showVerificationMethodScreen();
                }
            }

            @Override
            public void onFailure(Call<CountryResponse> call, Throwable t) {
                checkForCountriesLocally(userCountry);
            }
        });
    }

    /**
     * Reads the stored countries on a background thread, then switches back to the UI thread to
     * change views. An empty table opens the retry dialog; otherwise it fills the in-memory cache
     * and routes the user's country the same way as the server path.
     */
    public void checkForCountriesLocally(final String userCountry) {
        final PersonalDetailsVerificationActivity activity = PersonalDetailsVerificationActivity.this;
        AsyncTask.execute(new Runnable() {
            public void run() {
                final List<CountryModel> countries = activity.db.countryDao().getAll();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                if (countries.size() <= 0) {
                    showRetryDialog();
                } else {
                    CountryCacheUtility countryCacheUtility = CountryCacheUtility.getInstance();
                    countryCacheUtility.setCountriesList(countries);
                    CountryModel countryModel = countryCacheUtility.getCountryModelAgainstName(userCountry);
                    if (countryModel != null) {
                        if (countryModel.getIdentification().equals("gallaZa")) {
                            goToGallazaVerification();
                        } else showVerificationMethodScreen();
                    }
                }
                    }
                });
            }
        });
    }

    /**
     * Runs on a background thread because Room queries are not allowed on the main thread. It
     * inserts the list when the table is empty and updates the existing rows otherwise.
     */
    private void saveCountriesLocally(final List<CountryModel> countries) {
        AsyncTask.execute(new Runnable() {
            public void run() {
                if (db.countryDao().getAll().size() <= 0) {
                    db.countryDao().insert(countries);
                }else{
                    db.countryDao().update(countries);
                }
            }
        });
    }

    /**
     * Offers a retry that repeats the server lookup for the country field saved in populateUI.
     */
    public void showRetryDialog() {
        DialogUtils.showMessageDialog(this, getString(R.string.unable_to_fetch_countries), getString(R.string.try_again), new CallbackListener() {
            @Override
            public void callback(String data) {
                getCountriesListFromServer(country);
            }
        });
    }
}

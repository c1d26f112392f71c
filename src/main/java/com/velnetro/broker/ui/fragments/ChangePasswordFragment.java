/*
 * Collects the current, new and confirmation passwords, checks them locally, and sends all three
 * to the change-password endpoint, opening the verification screen when the server answers with a
 * response code of 200. bindViews wires the submit button and applies server-supplied labels,
 * attemptChangePassword runs validateInputs before any network call, and the Retrofit callback
 * dismisses the progress dialog before it shows an error or navigates. The view fields set in
 * bindViews are shared state that validation and the callback read, so bindViews must have run
 * before a submit can be handled.
 */
package com.velnetro.broker.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.responses.ChangePasswordResponse;
import com.velnetro.broker.models.responses.ParentResponseModel;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.StringUtils;

import java.util.Map;

import kotlin.Unit;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends BaseFragment {

    /**
     * Anchor view for every snackbar and response error this fragment shows.
     */
    private View rootView;
    private EditText currentPasswordInput, newPasswordInput, confirmPasswordInput;
    private TextView currentPasswordError, newPasswordError, confirmPasswordError;
    private TextView mismatchError,
            currentPasswordLabel, newPasswordLabel, confirmPasswordLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        return view;
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        listener.setTitle(context.getString(R.string.title_change_password));
        bindViews(view);
    }

    /**
     * Used to initialize all the views to the local attributes
     */
    private void bindViews(View view) {

        rootView = view.findViewById(R.id.basePanel);
        currentPasswordInput = view.findViewById(R.id.currentPasswordInput);
        newPasswordInput = view.findViewById(R.id.newPasswordInput);
        confirmPasswordInput = view.findViewById(R.id.confirmPasswordInput);
        currentPasswordError = view.findViewById(R.id.currentPasswordError);
        newPasswordError = view.findViewById(R.id.newPasswordError);
        confirmPasswordError = view.findViewById(R.id.confirmPasswordError);
        Button submitButton = view.findViewById(R.id.submitBtn);
        mismatchError = view.findViewById(R.id.mismatchError);
        currentPasswordLabel = view.findViewById(R.id.currentPasswordLabel);
        newPasswordLabel = view.findViewById(R.id.newPasswordLabel);
        confirmPasswordLabel = view.findViewById(R.id.confirmPasswordLabel);


        // The inputs are read when the button is clicked, not when the listener is attached, so
        // later edits are included.
        submitButton.setOnClickListener(view1 ->  attemptChangePassword());


        // Loads the listed label keys and then runs the callback; each setText call pairs a
        // looked-up label with a string resource id for the same view.
        LocalizationUtils.loadLabels(this, labels -> {

            LocalizationUtils.setText(currentPasswordLabel, labels.get("CUR_PASS"), R.string.title_current_password);
            LocalizationUtils.setText(newPasswordLabel, labels.get("NEW_PASS"), R.string.title_new_password);
            LocalizationUtils.setText(newPasswordError, labels.get("CHANGE_PASSWORD_PASSWORD_EMPTY"), R.string.error_new_password);
            LocalizationUtils.setText(confirmPasswordLabel, labels.get("NEW_PASS_CON"), R.string.title_confirm_password);
            LocalizationUtils.setText(confirmPasswordError, labels.get("NEW_PASS_CON"), R.string.error_confirm_password);
            LocalizationUtils.setText(submitButton, labels.get("SAVE"), R.string.save);

            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;

        }, "CUR_PASS", "NEW_PASS", "CHANGE_PASSWORD_PASSWORD_EMPTY", "NEW_PASS_CON", "NEW_PASS_CON", "SAVE");

    }

    private void attemptChangePassword() {

        // validateInputs shows its own messages, so a failed check simply ends here without a
        // request.
        if (!validateInputs()) return;

        // The progress dialog opened here is dismissed in both onResponse and onFailure, so every
        // outcome clears it.
        DialogUtils.showDefaultProgress(context);
        APIController.changeUserPassword(
                AppUtils.getAuthToken(),
                currentPasswordInput.getText().toString(),
                newPasswordInput.getText().toString(),
                confirmPasswordInput.getText().toString(),
                new Callback() {
                    @Override
                    public void onResponse(Call apiCall, Response apiResponse) {

                        DialogUtils.dismissAllDialogs();
                        // A non-2xx HTTP status hands the raw error body to showResponseError
                        // instead of parsing a response model.
                        if (!apiResponse.isSuccessful()) {
                            AppUtils.showResponseError(context, rootView, apiResponse.errorBody());
                        } else {
                            ParentResponseModel responseObject = (ChangePasswordResponse) apiResponse.body();
                            // An HTTP success is not enough: the parsed body must be non-null and
                            // carry responseCode 200, otherwise the generic internal error
                            // snackbar is shown.
                            if (responseObject != null && responseObject.getResponseCode() == 200) {

                                // Passing a null name with the inclusive flag pops every entry on
                                // the child back stack before the verification fragment is shown
                                // through the listener.
                                getChildFragmentManager().popBackStack(null, getChildFragmentManager().POP_BACK_STACK_INCLUSIVE);

                                listener.showFragment(new VerifyCodeFragment());
                            } else {
                                DialogUtils.showSnackbar(rootView, context.getString(R.string.internal_error));
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call apiCall, Throwable throwable) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, context.getString(R.string.internal_error));
                    }
                }
        );

    }

    private boolean validateInputs() {

        boolean valid = true;

        // All error views are hidden first so messages from an earlier attempt do not linger next
        // to corrected fields.
        currentPasswordError.setVisibility(View.GONE);
        newPasswordError.setVisibility(View.GONE);
        confirmPasswordError.setVisibility(View.GONE);
        mismatchError.setVisibility(View.GONE);

        // The network check runs first; when offline, only a snackbar appears and no field errors
        // are shown.
        String message = "";
        if (!AppUtils.isNetworkAvailable(getContext()))
            message = context.getString(R.string.message_network_error);
        if (!StringUtils.isEmpty(message)) {
            DialogUtils.showSnackbar(rootView, message);
            return false;
        }

        // The empty checks for current and new passwords only flag and continue, so several field
        // errors can appear at once.
        if (StringUtils.isEmpty(currentPasswordInput.getText().toString())) {
            valid = false;
            currentPasswordError.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(newPasswordInput.getText().toString())) {
            valid = false;
            newPasswordError.setVisibility(View.VISIBLE);
        }

        // An empty confirmation returns at once, so the mismatch check below is skipped; with
        // current and confirmation both empty, both errors show and the result is false.
        if (StringUtils.isEmpty(confirmPasswordInput.getText().toString())) {
            confirmPasswordError.setVisibility(View.VISIBLE);
            return false;
        }

        // Plain String.equals comparison, so case matters: "abc" against "ABC" shows the mismatch
        // error.
        if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            valid = false;
            mismatchError.setVisibility(View.VISIBLE);
        }

        if (valid)
            return true;
        return false;
    }

}

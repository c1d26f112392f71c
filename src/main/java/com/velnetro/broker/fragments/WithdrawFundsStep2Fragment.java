/*
 * Builds a withdrawal confirmation summary from server data and then submits the withdrawal once
 * the user passes a verification screen. The arguments are filtered in setBundle and sent by
 * fetchPaymentConfirmationDetails, whose response fills paymentId and operation and is drawn as
 * label/value rows by createViews. Tapping confirm opens DataChangeConfirmationActivity with
 * request code 256, and onActivityResult calls validatePaymentWithdrawal only on RESULT_OK for
 * that code. That call needs the paymentId and operation from the earlier fetch plus system from
 * the arguments, and on success it hands the transfer method to the shared communicator.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.BaseActivity;
import com.velnetro.broker.ui.activities.DataChangeConfirmationActivity;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.models.responses.PaymentConfirmationResponse;
import com.velnetro.broker.models.responses.WithdrawalConfirmationResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.data.web.APIController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawFundsStep2Fragment extends DepositAndWithdrawBaseFragment {

    private Button btnGetCode, btnConfirm, btnGoBack;
    private EditText etAccountPassword;
    /**
     * Read from the "from_account_type" argument, which is kept out of the request parameters.
     */
    private String accountType = "";

    /**
     * Anchor for every snackbar in this fragment, and made visible only after the summary rows are
     * built.
     */
    private View parentView;

    private TextView tvInfoAccountPassword;
    private TextView tvErrorAccountPassword;

    private Double amount, rate;
    private LinearLayout linearLayoutViews, lytAccountPasswordContainer;
    private int accountId, creditPercent, creditPercentChecked, transferMethodId;
    private String currency, system;
    private Double requestRate = 0.0;
    /**
     * Copied from the arguments and handed back to the communicator after a successful
     * confirmation.
     */
    private String paymentMethod = "";
    private String oneTimePassword = "";
    /**
     * Set from the rate model of the confirmation response; validatePaymentWithdrawal sends both,
     * so they stay null until a fetch has succeeded.
     */
    private String paymentId, operation;

    /**
     * Only inflates; views are looked up and wired in onViewCreated, once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_withdraw_funds_step3, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        btnGetCode = view.findViewById(R.id.btn_resend_change_password_code);
        parentView = view.findViewById(R.id.parent_view);
        linearLayoutViews = view.findViewById(R.id.linear_layout_views);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnGoBack = view.findViewById(R.id.btn_go_back);

        btnGetCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnGoBack.setOnClickListener(this);

        // Arguments drive the whole screen; without them nothing is fetched and the summary stays
        // empty.
        Bundle args = getArguments();
        if (args != null) {
            setBundle(args);
        }
    }

    @Override
    public void setBundle(Bundle arguments) {
        // Everything except the transfer method and source account type is sent to the server
        Map<String, Object> params = new HashMap<>();
        Set<String> keys = arguments.keySet();
        for (String key : keys) {
            Object value = arguments.get(key);
            if (!key.equalsIgnoreCase("deposit_funds_transfer_method") &&
                    !key.equalsIgnoreCase("from_account_type")) {
                if (value != null) {
                    params.put(key, value);
                }
            }
        }

        paymentMethod = arguments.getString("deposit_funds_transfer_method");
        accountType = arguments.getString("from_account_type");
        system = arguments.getString("system");
        fetchPaymentConfirmationDetails(params);
    }

    private void fetchPaymentConfirmationDetails(Map<String, Object> params) {

        // Without a network only a snackbar appears and no progress dialog is opened, so nothing
        // is left to dismiss.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }

        DialogUtils.showDefaultProgress(context);
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String currentLanguage = AppUtils.getCurrentLanguage();
        APIController.confirmWithdrawal(currentLanguage, params,
                new Callback<PaymentConfirmationResponse>() {
                    @Override
                    public void onResponse(Call<PaymentConfirmationResponse> call, Response<PaymentConfirmationResponse> response) {
                        // Both callbacks dismiss the progress dialog first, so it closes on HTTP
                        // errors, an empty body and transport failures alike.
                        DialogUtils.dismissAllDialogs();
                        ArrayList<PaymentConfirmationModel> paymentConfirmationModels;
                        if (!response.isSuccessful()) {
                            // A non-2xx reply is turned into an error dialog built from the error
                            // body; a 2xx reply with no body gets a generic failure snackbar.
                            AppUtils.showErrorDialog(context, parentView, response.errorBody());
                            return;
                        }
                        PaymentConfirmationResponse paymentConfirmationResponse = response.body();
                        if (paymentConfirmationResponse == null) {
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                            return;
                        }
                        PaymentConfirmationResponse.RateModel rateModel =
                                paymentConfirmationResponse.getRateModel();

                        paymentId = rateModel.getPaymentId();
                        operation = rateModel.getOperation();
                        paymentConfirmationModels = paymentConfirmationResponse.getPaymentConfirmationModels();
                        createViews(paymentConfirmationModels);
                    }

                    @Override
                    public void onFailure(Call<PaymentConfirmationResponse> call, Throwable t) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Old rows are cleared first, so a repeated fetch replaces the summary instead of appending to
     * it.
     */
    private void createViews(ArrayList<PaymentConfirmationModel> paymentConfirmationModels) {

        linearLayoutViews.removeAllViews();

        for (int i = 0; i < paymentConfirmationModels.size(); i++) {
            final PaymentConfirmationModel paymentConfirmationModel = paymentConfirmationModels.get(i);
            // A zero transfer fee row is not shown
            if (paymentConfirmationModel.getLabel().contains("Transfer Fee")) {
                double transferFee = Double.parseDouble(paymentConfirmationModel.getValue()
                        .replaceAll("(\\p{Alpha})|\\s|\\(.*\\)", ""));
                if (transferFee == 0) {
                    continue;
                }
            }
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(R.dimen._35sdp));
            // The top margin depends on the list index, so when entry 0 is a skipped zero-fee row,
            // no shown row gets it.
            if (i == 0) {
                layoutParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._15sdp), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
            linearLayout.setLayoutParams(layoutParams);

            TextView tvLabel = new TextView(context);
            tvLabel.setLayoutParams(
                    new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 3.5f));
            tvLabel.setGravity(Gravity.CENTER_VERTICAL);
            tvLabel.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));

            // Labels may hold HTML markup; API 24 and later use the compact mode, older versions
            // the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvLabel.setText(Html.fromHtml(paymentConfirmationModel.getLabel(),
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvLabel.setText(Html.fromHtml(paymentConfirmationModel.getLabel()));
            }
            // The dimension is already in pixels, so the size is set in px to avoid scaling it
            // twice.
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen._11sdp));
            tvLabel.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_05, null));

            // Runs after the default font and color are set, so a linked label's styling overrides
            // them.
            addClickListenerOnLabelIfLink(tvLabel, paymentConfirmationModel.getLink());

            linearLayout.addView(tvLabel);

            TextView tvValue = new TextView(context);
            tvValue.setLayoutParams(
                    new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.MATCH_PARENT, 3f));
            tvValue.setGravity(Gravity.CENTER_VERTICAL);
            tvValue.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_bold));
            tvValue.setText(paymentConfirmationModel.getValue());
            tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen._11sdp));
            tvValue.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black_02, null));

            linearLayout.addView(tvValue);

            linearLayoutViews.addView(linearLayout);

            // Each shown row is followed by a one-unit gray divider, including the last one.
            View viewDivider = new View(context);
            LinearLayout.LayoutParams dividerParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            context.getResources().getDimensionPixelSize(R.dimen._1sdp));
            viewDivider.setLayoutParams(dividerParams);
            viewDivider.setBackgroundColor(ResourcesCompat.getColor(context.getResources(),
                    R.color.gray_71, null));

            linearLayoutViews.addView(viewDivider);
        }
        parentView.setVisibility(View.VISIBLE);
    }

    private void addClickListenerOnLabelIfLink(TextView tvLabel, String link) {

        // An empty link leaves the label as plain, non-clickable text.
        if (TextUtils.isEmpty(link)) {
            return;
        }

        tvLabel.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_medium));
        tvLabel.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.green_37, null));
        tvLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links containing "exchange-rates" open the in-app rates screen; any other link
                // goes to the browser.
                if (link.contains("exchange-rates")) {
                    Intent intent = new Intent(context, InnerExchangeRatesActivity.class);
                    startActivity(intent);
                } else {
                    AppUtils.openInBrowser(context, link);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; this method handles only confirm and go back.
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.btn_confirm) {
            // Verification is opened only with a network, since the step after it calls the
            // server.
            if (AppUtils.isNetworkAvailable(context)) {
                showVerificationScreen();
            } else {
                DialogUtils.showSnackbar(parentView, getString(R.string.no_internet));
            }
        } else if (id == R.id.btn_go_back) {
            ((BaseActivity) context).onBackPressed();
        }
    }

    private void showVerificationScreen() {
        Intent intent = new Intent(getActivity(), DataChangeConfirmationActivity.class);
        // The request code 256 must match the check in onActivityResult, or a successful
        // verification shows the failure dialog.
        startActivityForResult(intent, 256);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with request code 256 submits the withdrawal; a cancelled verification or
        // any other code shows the generic failure dialog.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 256) {
                validatePaymentWithdrawal();
            } else {
                DialogUtils.showMessageDialog(context, getString(R.string.call_fail_error),
                        getString(R.string.btn_ok), null);
            }
        } else {
            DialogUtils.showMessageDialog(context, getString(R.string.call_fail_error),
                    getString(R.string.btn_ok), null);
            // Non-OK results are also passed to the base class; OK results are not.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void validatePaymentWithdrawal() {
        DialogUtils.showDefaultProgress(context);
        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String currentLanguage = AppUtils.getCurrentLanguage();
        // Sends the operation and paymentId from the earlier confirmation fetch together with the
        // system argument.
        APIController.confirmWithdrawalTouch(currentLanguage, operation,
                paymentId, system, new Callback<WithdrawalConfirmationResponse>() {
                    @Override
                    public void onResponse(Call<WithdrawalConfirmationResponse> call, Response<WithdrawalConfirmationResponse> response) {
                        DialogUtils.dismissAllDialogs();
                        if (!response.isSuccessful()) {
                            AppUtils.showErrorDialog(context, parentView, response.errorBody());
                            return;
                        }
                        WithdrawalConfirmationResponse withdrawalConfirmationResponse = response.body();
                        // Success needs an HTTP 2xx reply, a body, a response code of 200 and a
                        // true result flag; if any of these fails, the same failure dialog is
                        // shown.
                        if (withdrawalConfirmationResponse == null || withdrawalConfirmationResponse.getResponseCode() != 200 ||
                                !withdrawalConfirmationResponse.isResult()) {
                            DialogUtils.showMessageDialog(context, context.getString(R.string.call_fail_error),
                                    context.getString(R.string.btn_ok), null);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("deposit_funds_transfer_method", paymentMethod);
                        // Only the transfer method is passed on, with 2 as the second argument to
                        // the communicator.
                        depositAndWithdrawCommunicator.callback(bundle, 2);
                    }

                    @Override
                    public void onFailure(Call<WithdrawalConfirmationResponse> call, Throwable t) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showMessageDialog(context, context.getString(R.string.call_fail_error),
                                context.getString(R.string.btn_ok), null);
                    }
                });
    }

    /**
     * The network check comes before the code check, so offline the user sees the no-internet
     * message even with an empty code; the method returns true only when neither check sets a
     * message.
     */
    private boolean validateConfirmCodeData() {
        String errorMessage = "";
        if (!AppUtils.isNetworkAvailable(context)) {
            errorMessage = getString(R.string.no_internet);
        } else if (TextUtils.isEmpty(oneTimePassword)) {
            errorMessage = context.getString(R.string.enter_confirmation_code);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            DialogUtils.showSnackbar(parentView, errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}

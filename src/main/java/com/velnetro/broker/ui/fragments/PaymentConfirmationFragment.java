/*
 * Shows the details of a withdrawal that the user must confirm, then submits it. onViewCreated
 * calls bindViews, which passes the fragment arguments to readArguments. readArguments turns them
 * into form fields for requestPaymentConfirmation, and the details returned by that request are
 * drawn as label/value rows by renderDetails. That response also sets paymentId and operation.
 * Pressing confirm opens a confirmation activity, and only a RESULT_OK for request code 256 leads
 * submitWithdrawal to send those stored values with system. A successful submit then leaves this
 * screen for the payment history.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.models.responses.PaymentConfirmationResponse;
import com.velnetro.broker.models.responses.WithdrawalConfirmationResponse;
import com.velnetro.broker.ui.activities.BaseNavActivity;
import com.velnetro.broker.ui.activities.DataChangeConfirmationActivity;
import com.velnetro.broker.ui.activities.InnerExchangeRatesActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Uses the inherited context for views, strings and dialogs, and registers itself as the click
 * listener for its three buttons.
 */
public class PaymentConfirmationFragment extends TransferMethodFragment {

    /**
     * Made visible by renderDetails once rows are built; also the anchor view for snackbars and
     * error display.
     */
    private View contentView;
    /**
     * Cleared and refilled on every render, so repeated responses never stack rows.
     */
    private LinearLayout itemsContainer;
    private Button confirmButton, backButton, helpButton;
    /**
     * paymentId and operation stay null until a successful confirmation response sets them;
     * submitWithdrawal sends them as they stand.
     */
    private String paymentId, operation;
    private String fromAccountType = "";
    private Double amount = 0.0;
    private String transferMethod = "";
    private String reference = "";
    /**
     * Read from the "system" argument; the same key is also forwarded in the request fields,
     * because readArguments does not exclude it.
     */
    private String system;


    /**
     * Does nothing for an empty link; otherwise styles the label as a link and routes clicks
     * either to the in-app rates screen or to an external open.
     */
    private void bindLink(final TextView textView, final String link) {

        if (StringUtils.isEmpty(link)) return;

        textView.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_medium));
        textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.textColorLink, null));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (link.contains("exchange-rates")) {
                    // open the in-app exchange rates page
                    Intent exchangeRateIntent = new Intent(context, InnerExchangeRatesActivity.class);
                    startActivity(exchangeRateIntent);
                } else {
                    AppUtils.openLink(context, link);
                }
            }
        });
    }

    /**
     * String.valueOf turns a missing key or null value into "null", so no row is added for it. For
     * example, {"payee": "A"} adds a beneficiary row with value "A" and no IBAN row.
     */
    private void addDetail(ArrayList<PaymentConfirmationModel> models, Map response, String key, int labelResourceId) {

        String value = String.valueOf(response.get(key));
        if (value.equals("null")) return;

        PaymentConfirmationModel model = new PaymentConfirmationModel();
        model.setLabel(context.getString(labelResourceId));
        model.setValue(value);
        models.add(model);
    }

    /**
     * Each kept model becomes one horizontal row followed by a divider. The label and value views
     * share the width 3.5 to 3, so the label takes about 54 percent.
     */
    private void renderDetails(String paymentCode, ArrayList<PaymentConfirmationModel> models) {
        itemsContainer.removeAllViews();

        for (int i = 0; i < models.size(); i++) {
            final PaymentConfirmationModel paymentConfirmationModel = models.get(i);
            String label = paymentConfirmationModel.getLabel();
            // For the local-iran payment code, a few labels are swapped by exact, case-sensitive
            // text match before drawing.
            if ("local-iran".equals(paymentCode) && label != null) {
                switch (label) {
                    case "Account number":
                        label = "Card number";
                        break;
                    case "Account number or IBAN":
                        label = "Shaba number";
                        break;
                    case "Bank":
                        label = "Bank name";
                        break;
                    case "Processing currency":
                        // continue drops the whole row, divider included.
                        continue;
                    default:
                        break;
                }
            }

            // Letters, whitespace and any parenthesised part are stripped before parsing. For
            // example, "USD 0.00 (0%)" becomes "0.00", which parses to 0, so the row is skipped.
            // The remaining text must parse as a double.
            if (label != null && label.contains("Transfer Fee")) {
                // Skip transfer fees that amount to zero
                double value = Double.parseDouble(paymentConfirmationModel.getValue().replaceAll("(\\p{Alpha})|\\s|\\(.*\\)", ""));
                if (value == 0) continue;
            }

            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.item_payment_confirmation_height));
            // The margin keys off the model index, not the number of rows drawn, so if the first
            // model is skipped no row gets the top margin.
            if (i == 0) {
                itemLp.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.padding_large), 0, 0);
            } else {
                itemLp.setMargins(0, 0, 0, 0);
            }
            rowLayout.setLayoutParams(itemLp);

            TextView labelView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.5f);
            labelView.setLayoutParams(lp);
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_semibold));
            // The label is parsed as HTML, while the value below is set as plain text.
            labelView.setText(Html.fromHtml(label, Html.FROM_HTML_MODE_COMPACT));
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_small));
            labelView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.textColorPrimary, null));
            // Only labels whose model carries a non-empty link get link styling and a click
            // handler.
            bindLink(labelView, paymentConfirmationModel.getLink());

            rowLayout.addView(labelView);

            TextView vl = new TextView(context);
            LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3f);
            vl.setLayoutParams(vlp);
            vl.setGravity(Gravity.CENTER_VERTICAL);
            vl.setTypeface(ResourcesCompat.getFont(context, R.font.source_sans_pro_regular));
            vl.setText(paymentConfirmationModel.getValue());
            vl.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_small));
            vl.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.textColorSecondaryGray, null));

            rowLayout.addView(vl);

            itemsContainer.addView(rowLayout);

            //Draw bottom divider
            View dividerView = new View(context);
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.global_divider_height)));
            dividerView.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.darkDivider, null));
            itemsContainer.addView(dividerView);
        }

        // Shown only after all rows are added, so the screen never appears half-filled.
        contentView.setVisibility(View.VISIBLE);
    }


    /**
     * Checks the network before showing progress. Each callback branch dismisses every dialog
     * first, then reports an HTTP error body, an empty body or a transport failure.
     */
    private void requestPaymentConfirmation(final Map formFields) {

        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(contentView, context.getString(R.string.toast_network_failure));
            return;
        }

        DialogUtils.showDefaultProgress(context);

        APIController.confirmWithdrawal(AppUtils.getAccessToken(), formFields, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.dismissAllDialogs();

                if (!response.isSuccessful()) {
                    AppUtils.showError(context, contentView, response.errorBody());
                    return;
                }

                PaymentConfirmationResponse body = (PaymentConfirmationResponse) response.body();
                if (body == null) {
                    DialogUtils.showSnackbar(contentView, context.getString(R.string.error_occurred));
                    return;
                }

                PaymentConfirmationResponse.RateModel rateModel = body.getRateModel();

                // Stored for submitWithdrawal, which sends them back to finalise this same
                // payment.
                paymentId = rateModel.getPaymentId();
                operation = rateModel.getOperation();


                ArrayList<PaymentConfirmationModel> paymentConfirmationModels = body.getPaymentConfirmationModels();
                String paymentCode = rateModel.getPaymentCode();

                // Payee and IBAN are not added for local transfers
                if (!"local-iran".equals(paymentCode) && !"local-bank".equals(paymentCode))
                    addPayeeAndIban(paymentConfirmationModels, formFields);
                renderDetails(paymentCode, paymentConfirmationModels);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(contentView, context.getString(R.string.error_occurred));
            }
        });
    }

    /**
     * Listeners are bound before the arguments are read, because readArguments starts the network
     * request whose response needs these views.
     */
    private void bindViews(View view) {

        helpButton = view.findViewById(R.id.btn_help);
        contentView = view.findViewById(R.id.group_content);
        itemsContainer = view.findViewById(R.id.items_container);

        confirmButton = view.findViewById(R.id.btn_confirm);
        backButton = view.findViewById(R.id.btn_back);

        helpButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        Bundle args = this.getArguments();
        if (args != null) {
            readArguments(args);
        }
    }

    /**
     * The request code 256 is the one onActivityResult checks before submitting.
     */
    private void openConfirmationActivity() {
        Intent intent = new Intent(getActivity(), DataChangeConfirmationActivity.class);
        startActivityForResult(intent, 256);
    }

    /**
     * Does no network check of its own; the confirm button checks before the confirmation activity
     * is opened.
     */
    private void submitWithdrawal() {
        DialogUtils.showDefaultProgress(context);

        APIController.confirmWithdrawalTouch(AppUtils.getAccessToken(), operation, paymentId, system, new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    AppUtils.showError(context, contentView, response.errorBody());
                    return;
                }

                final WithdrawalConfirmationResponse body = (WithdrawalConfirmationResponse) response.body();
                // An HTTP success is not enough: the body must also report code 200 and a true
                // result.
                if (body == null || body.getResponseCode() != 200 || !body.isResult()) {
                    // Withdrawal is not successfully confirmed
                    DialogUtils.showMessageDialog(context, context.getString(R.string.error_occurred), context.getString(R.string.dialog_title_failure), null);
                    return;
                }

                final Bundle bundle = new Bundle();
                bundle.putString("deposit_funds_transfer_method", transferMethod);

                // finish current activity
                if (getActivity() != null)
                    getActivity().finish();

                // FLAG_ACTIVITY_CLEAR_TOP brings an existing history activity in the task to the
                // front and removes any activities above it.
                Intent intent = new Intent(context, PaymentHistoryActivity.class);
                // bring the history screen to the top, clearing activities above it
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showMessageDialog(context, context.getString(R.string.error_occurred), context.getString(R.string.dialog_title_failure), null);
            }
        });
    }

    /**
     * Copies every non-null argument into the request fields, except the transfer method and the
     * source account type, which are matched ignoring case. For example, {system:"x", amount:5,
     * deposit_funds_transfer_method:"m"} gives {system:"x", amount:5}.
     */
    @Override
    public void readArguments(Bundle args) {
        Map requestParams = new HashMap();
        Object value;
        for (String key : args.keySet()) {
            value = args.get(key);
            if (key.equalsIgnoreCase("deposit_funds_transfer_method")
                    || key.equalsIgnoreCase("from_account_type")) {
                continue;
            }
            if (value != null) {
                requestParams.put(key, value);
            }
        }

        // Bundle.getString returns null when a key is absent or not a String, so these fields can
        // end up null.
        transferMethod = args.getString("deposit_funds_transfer_method");
        fromAccountType = args.getString("from_account_type");
        system = args.getString("system");


        // Called every time arguments are read, so each call sends a new confirmation request.
        requestPaymentConfirmation(requestParams);
    }

    /**
     * Adds each detail only when its key is present and non-null in the submitted fields.
     */
    private void addPayeeAndIban(ArrayList<PaymentConfirmationModel> paymentConfirmationModels,
                                 Map requestParams) {
        addDetail(paymentConfirmationModels,
                requestParams,
                "payee", R.string.beneficiary);
        addDetail(paymentConfirmationModels,
                requestParams,
                "iban", R.string.iban);

    }

    /* **************** *
     * Lifecycle Events *
     * **************** */


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with request code 256 submits. RESULT_OK with any other code, and every
        // non-OK result, shows the failure dialog instead.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 256) {
                submitWithdrawal();
            } else {
                DialogUtils.showMessageDialog(context, getString(R.string.error_occurred), getString(R.string.dialog_title_failure), null);
            }
        } else {
            // result was not OK
            DialogUtils.showMessageDialog(context, getString(R.string.error_occurred), getString(R.string.dialog_title_failure), null);
            // The superclass sees the result only on the non-OK branch.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /* ************** *
     * Event Handlers *
     * ************** */

    @Override
    public void onClick(View view) {
        // btn_help has no case here, so its click is handled only by the superclass call.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btn_confirm:
                // Checked here so the confirmation activity is never opened while offline.
                if (AppUtils.isNetworkAvailable(context)) {
                    openConfirmationActivity();
                } else {
                    DialogUtils.showSnackbar(contentView, getString(R.string.toast_network_failure));
                }
                break;

            case R.id.btn_back:
                ((BaseNavActivity) context).onBackPressed();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_payment_confirmation, parent, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass setup, once the inflated view exists for findViewById.
        bindViews(view);
    }
}

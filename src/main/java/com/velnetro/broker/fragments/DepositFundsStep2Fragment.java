/*
 * Drives the second step of a deposit by turning the arguments from the previous step into a
 * server confirmation request, then either showing the returned rows for the user to confirm or
 * submitting the deposit at once. setBundle fills the deposit fields and starts
 * fetchPaymentConfirmationDetails, whose response sets paymentConfirmationModels and requestRate;
 * actionDepositFunds needs both, so it only works after that response. The submission result is
 * cached in depositFundsResponse. Bank wire and SEPA results are rendered in place with an invoice
 * button, while every other type goes through processResponse, which hands a Bundle to
 * depositAndWithdrawCommunicator or auto-posts an HTML form inside the WebView.
 */
package com.velnetro.broker.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.models.CryptoDepositResultModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.FormFieldsModel;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.models.responses.DepositFundsResponse;
import com.velnetro.broker.models.responses.FormDepositResultModel;
import com.velnetro.broker.models.responses.PaymentConfirmationResponse;
import com.velnetro.broker.models.responses.SendInvoiceToEmailResponse;
import com.velnetro.broker.utils.Constants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.ViewUtils;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.web.WebConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on the inherited context and depositAndWithdrawCommunicator fields and on the base
 * onClick, since none of them is declared here; this fragment registers itself as the listener for
 * its three buttons.
 */
public class DepositFundsStep2Fragment extends DepositAndWithdrawBaseFragment {

    /**
     * linearLayoutViews holds the generated payment rows and separators, footerLayout wraps the
     * HTML footer, and lytMainContainer is hidden once a form is loaded into the WebView.
     */
    private LinearLayout linearLayoutViews, footerLayout, llButtons,
            lytHeaderAttention, lytMainContainer;
    private TextView tvDepositFooter;
    private Button btnConfirm, btnGoBack, btnGoBackRedirt, btnSendInvoice;
    private TextView tvBtcNotif;
    /**
     * Filled by setBundle with Bundle.getDouble, which gives 0.0 when the key is missing, and then
     * sent unchanged to both confirmDeposit and submitDeposit.
     */
    private Double amount;
    private Double rate;
    private int accountId;
    /**
     * The empty defaults are replaced in setBundle by Bundle.getString, which returns null for a
     * missing key.
     */
    private String accountNumber = "";
    /**
     * Compared against the TRANSITORY_ACCOUNT and TRADING_ACCOUNT values to pick which identifier
     * the API calls get; any other value sends an empty identifier.
     */
    private String accountType = "";
    private String currency;
    /**
     * These three values come from the previous step and are passed straight through to both API
     * calls and into the card_required forwarding bundle.
     */
    private int creditPercentChecked;
    private int creditPercent;
    private int welcomeBonusStatus;
    /**
     * Starts at 0.0 and is only set by the confirmation response, which uses 1.0 when no rate
     * model is present; submitDeposit sends whatever value it holds at that point.
     */
    private Double requestRate = 0.0;
    private int transferMethodId;
    /**
     * paymentMethod is the label passed to ViewUtils.createPaymentRow and to the redirect bundle,
     * while paymentMethodCode is what every branch and URL lookup compares against.
     */
    private String paymentMethod = "";
    private String paymentMethodCode = "";
    /**
     * Holds the footer from the last invoice-type submission so it can be rendered by
     * setDepositFooter.
     */
    private String footer = "";
    /**
     * When true, any row whose label contains "Welcome Bonus" is dropped before display and before
     * submission.
     */
    private boolean accountIsCent;
    private WebView webView;
    private View parentView;
    /**
     * Keeps the WebView file-chooser callback between onShowFileChooser and onActivityResult, so
     * it must be answered there for the page to get its file.
     */
    private ValueCallback<Uri[]> pathCallback;
    /**
     * Sent only with confirmDeposit and copied into the card_required forwarding bundle;
     * submitDeposit does not take it.
     */
    private String cardProcessor = "";
    /**
     * When true, the confirm button forwards all deposit parameters to the communicator with code
     * 3 instead of submitting from here.
     */
    private boolean card_required;
    /**
     * Set from the confirmation response; createViews and actionDepositFunds remove cent-account
     * bonus rows from it in place, and the redirect result passes it on.
     */
    ArrayList<PaymentConfirmationModel> paymentConfirmationModels;
    /**
     * Cache of the last successful submission body; a confirm tap reprocesses it instead of
     * calling submitDeposit again, and setBundle clears it.
     */
    DepositFundsResponse depositFundsResponse;


    public DepositFundsStep2Fragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; all view lookups happen later in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_deposit_funds_step2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before the arguments are applied because setBundle immediately starts a
        // request whose callbacks touch these views.
        initViews(view);
    }

    /**
     * Binds every view first, then wires clicks, then reads the arguments; reversing the order
     * would let the confirmation callback run against unbound fields.
     */
    private void initViews(View view) {
        parentView = view.findViewById(R.id.parent_view);
        linearLayoutViews = view.findViewById(R.id.linear_layout_views);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnGoBack = view.findViewById(R.id.btn_go_back);
        tvBtcNotif = view.findViewById(R.id.tv_btc_notif);
        llButtons = view.findViewById(R.id.ll_buttons);
        btnSendInvoice = view.findViewById(R.id.btn_send_invoice);
        footerLayout = view.findViewById(R.id.footerLayout);
        tvDepositFooter = view.findViewById(R.id.tv_deposit_fund_footer);
        lytHeaderAttention = view.findViewById(R.id.ll_header_attention);
        lytMainContainer = view.findViewById(R.id.ll_main_container);
        webView = view.findViewById(R.id.form_webview);

        btnConfirm.setOnClickListener(this);
        btnGoBack.setOnClickListener(this);
        btnSendInvoice.setOnClickListener(this);

        // Starts hidden; it is only shown after a bank wire or SEPA submission comes back with
        // type "invoice".
        btnSendInvoice.setVisibility(View.GONE);

        // Without arguments nothing is fetched here, and the screen stays empty until setBundle is
        // called from outside, which its public override allows.
        Bundle bundle = getArguments();
        if (bundle != null) {
            setBundle(bundle);
        }
    }

    // region ------------------- Set Bundle --------------------

    @Override
    public void setBundle(Bundle bundle) {
        // Reads the same key names that onClick writes in its card_required bundle; missing
        // numeric keys read as 0 or false, so a missing amount is submitted as 0.0.
        amount = bundle.getDouble("deposit_funds_amount");
        accountId = bundle.getInt("deposit_funds_account_id");
        accountNumber = bundle.getString("deposit_funds_account_number");
        accountIsCent = bundle.getBoolean("deposit_funds_account_is_cent");
        accountType = bundle.getString("deposit_funds_account_type");
        currency = bundle.getString("deposit_funds_currency");
        creditPercentChecked = bundle.getInt("deposit_funds_credit_percent_checked");
        creditPercent = bundle.getInt("deposit_funds_credit_percent");
        welcomeBonusStatus = bundle.getInt("welcome_bonus_status");
        transferMethodId = bundle.getInt("deposit_funds_transfer_method_id");
        paymentMethod = bundle.getString("deposit_funds_transfer_method");
        paymentMethodCode = bundle.getString("transfer_method_code");
        cardProcessor = bundle.getString("card_processor");
        card_required = bundle.getBoolean("card_required");

        // Drops any cached submission so that a confirm tap after new arguments triggers a fresh
        // submitDeposit rather than replaying the old result.
        if (depositFundsResponse != null)
            depositFundsResponse = null;

        // Each call to setBundle starts a new confirmation request, so calling it twice sends two
        // requests.
        fetchPaymentConfirmationDetails();
    }

    // endregion ------------------- Set Bundle --------------------

    // region ------------------- Footer --------------------

    private void setDepositFooter(String footer) {
        // Footer text is HTML; ViewUtils.linkifyHtml converts it using the current language, and
        // LinkMovementMethod is what makes its links respond to taps.
        footerLayout.setVisibility(View.VISIBLE);
        tvDepositFooter.setText(ViewUtils.linkifyHtml(context, footer, AppUtils.getCurrentLanguage()));
        tvDepositFooter.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // endregion ------------------- Footer --------------------

    // region ------------------- Fetch Payment Confirmation Details --------------------

    private void fetchPaymentConfirmationDetails() {
        // Returns before the progress dialog is shown, so this early exit leaves nothing to
        // dismiss.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }

        // Non-direct branches below dismiss this progress in the callback; the direct-submit
        // branch leaves it showing and relies on actionDepositFunds' callbacks to dismiss it.
        DialogUtils.showDefaultProgress(context);

        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        // For example, a trading account with accountId 1052 sends "1052", a transitory account
        // sends its accountNumber, and any other accountType sends an empty string.
        String identifier = "";
        if (accountType.equals(Constants.AccountType.TRANSITORY_ACCOUNT.getValue()))
            identifier = accountNumber;
        else if (accountType.equals(Constants.AccountType.TRADING_ACCOUNT.getValue()))
            identifier = String.valueOf(accountId);

        String lang = AppUtils.getCurrentLanguage();

        // The confirmation reply is needed before any submission, since it supplies the rows and
        // the rate that actionDepositFunds uses.
        APIController.confirmDeposit(lang, identifier, amount, currency,
                creditPercentChecked, creditPercent, welcomeBonusStatus, transferMethodId, cardProcessor, new Callback<PaymentConfirmationResponse>() {
                    @Override
                    public void onResponse(Call<PaymentConfirmationResponse> call, Response<PaymentConfirmationResponse> response) {
                        // An HTTP error body is handed to AppUtils.showErrorDialog, and
                        // paymentConfirmationModels and requestRate keep their previous values.
                        if (!response.isSuccessful()) {
                            DialogUtils.dismissAllDialogs();
                            AppUtils.showErrorDialog(context, parentView, response.errorBody());
                            return;
                        }

                        PaymentConfirmationResponse confirmationResponse = response.body();

                        if (confirmationResponse == null) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                            return;
                        }

                        // Falls back to 1.0 when the server sends no rate model; this is the rate
                        // later sent to submitDeposit.
                        requestRate = confirmationResponse.getRateModel() != null
                                ? confirmationResponse.getRateModel().getRate() : 1.0;

                        paymentConfirmationModels = confirmationResponse.getPaymentConfirmationModels();

                        // These four methods skip the confirmation screen and submit at once;
                        // coinbase is matched case-insensitively against a string resource, while
                        // the other three use exact equality with the constants.
                        if (paymentMethodCode.equalsIgnoreCase(getString(R.string.coinbase)) ||
                                paymentMethodCode.equals(Constants.PaymentMethod.CRYPTO.getValue()) ||
                                paymentMethodCode.equals(Constants.PaymentMethod.BANK_WIRE_TRANSFER.getValue()) ||
                                paymentMethodCode.equals(Constants.PaymentMethod.BANK_SEPA.getValue())) {
                            actionDepositFunds(getURLBasedUponFundTransferMethod());
                        } else {
                            // All other methods show the confirmation rows with a Confirm button
                            // and wait for the user; the web view, BTC notice and footer are
                            // hidden so leftovers from an earlier result do not show.
                            DialogUtils.dismissAllDialogs();
                            webView.setVisibility(View.GONE);
                            createViews(paymentConfirmationModels);
                            tvBtcNotif.setVisibility(View.GONE);
                            footerLayout.setVisibility(View.GONE);
                            lytHeaderAttention.setVisibility(View.VISIBLE);
                            lytMainContainer.setVisibility(View.VISIBLE);
                            btnConfirm.setVisibility(View.VISIBLE);
                            btnConfirm.setText(context.getString(R.string.confirm));
                            btnSendInvoice.setVisibility(View.GONE);
                            llButtons.setVisibility(View.VISIBLE);
                        }
                    }

                    // Network failures only show a snackbar; the fields keep their previous
                    // values.
                    @Override
                    public void onFailure(Call<PaymentConfirmationResponse> call, Throwable t) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Rebuilds linearLayoutViews from scratch, first removing cent-account bonus rows from the
     * passed list itself, then adding a row plus separator for every remaining model.
     */
    private void createViews(ArrayList<PaymentConfirmationModel> paymentConfirmationModels) {
        linearLayoutViews.removeAllViews();

        // Removal changes the caller's list, so when the argument is the paymentConfirmationModels
        // field the filtered list is what later gets submitted and forwarded.
        for (int i = 0; i < paymentConfirmationModels.size(); i++) {
            PaymentConfirmationModel paymentConfirmationModel = paymentConfirmationModels.get(i);
            if (paymentConfirmationModel.getLabel().contains("Welcome Bonus") && accountIsCent) {
                paymentConfirmationModels.remove(paymentConfirmationModel);
            }
        }

        for (int i = 0; i < paymentConfirmationModels.size(); i++) {
            PaymentConfirmationModel paymentConfirmationModel = paymentConfirmationModels.get(i);

            // A fee row is hidden only when its value parses to zero. For example "0.00 USD" loses
            // its letters to become "0.00 ", then its whitespace to become "0.00", giving 0.0, so
            // it is skipped; "12.50 EUR" gives 12.5 and is shown. Any other leftover character
            // makes parseDouble throw NumberFormatException.
            if (paymentConfirmationModel.getLabel().contains("Transfer Fee")) {

                String value = paymentConfirmationModel.getValue();
                String numericValue = value.replaceAll("(\\p{Alpha})", "");
                double doubleValue = Double.parseDouble(numericValue.replaceAll("\\s", ""));

                if (doubleValue == 0) {
                    continue;
                }
            }

            LinearLayout item = ViewUtils.createPaymentRow(context, paymentConfirmationModel, paymentMethod);
            linearLayoutViews.addView(item);
            linearLayoutViews.addView(ViewUtils.createSeparatorView(context));
        }

        // The parent view is shown only once the rows are in place.
        parentView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the crypto result rows from the fields of the result model, clearing the layout first
     * and hiding the footer at the end.
     */
    private void createCryptoDepositViews(CryptoDepositResultModel cryptoDepositResult) {
        linearLayoutViews.removeAllViews();

        PaymentConfirmationModel amountField = cryptoDepositResult.getAmount();
        PaymentConfirmationModel walletField = cryptoDepositResult.getWallet();
        PaymentConfirmationModel methodField = cryptoDepositResult.getMethod();
        PaymentConfirmationModel rateField = cryptoDepositResult.getExchangeRate();
        PaymentConfirmationModel creditField = cryptoDepositResult.getCredit();
        PaymentConfirmationModel convertedAmt = cryptoDepositResult.getConvertedAmount();
        PaymentConfirmationModel accountField = cryptoDepositResult.getAccount();
        PaymentConfirmationModel destinationTag = cryptoDepositResult.getDestinationTag();
        PaymentConfirmationModel depositField = cryptoDepositResult.getDeposit();
        PaymentConfirmationModel welcomeBonus = cryptoDepositResult.getBonus();

        // The first seven fields are added unconditionally, while bonus, credit and destination
        // tag are only added when present.
        ArrayList<PaymentConfirmationModel> paymentConfirmationModels = new ArrayList<>();
        paymentConfirmationModels.add(amountField);
        paymentConfirmationModels.add(walletField);
        paymentConfirmationModels.add(methodField);
        paymentConfirmationModels.add(rateField);
        paymentConfirmationModels.add(convertedAmt);
        paymentConfirmationModels.add(depositField);
        paymentConfirmationModels.add(accountField);
        if (welcomeBonus != null) paymentConfirmationModels.add(welcomeBonus);
        if (creditField != null) paymentConfirmationModels.add(creditField);
        if (destinationTag != null) paymentConfirmationModels.add(destinationTag);
        // Display order comes from ViewUtils.sortByPosition, not from the order of the add calls
        // above.
        ViewUtils.sortByPosition(paymentConfirmationModels);

        // These rows skip the welcome bonus and transfer fee filtering that createViews applies.
        for (PaymentConfirmationModel field : paymentConfirmationModels) {
            addCryptoModelToLayout(field);
        }

        parentView.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.GONE);
    }

    // endregion ------------------- Fetch Payment Confirmation Details --------------------

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the ids below are then handled here.
        super.onClick(view);

        int id = view.getId();
        // Confirm has three outcomes: forward to the card step, replay a cached result, or submit
        // now.
        if (id == R.id.btn_confirm) {
            if (card_required) {
                // Uses the same keys that setBundle reads, so the receiver of code 3 can read them
                // by those names; the cent-account flag is not part of it.
                Bundle bundle = new Bundle();
                bundle.putDouble("deposit_funds_amount", amount);
                bundle.putInt("deposit_funds_account_id", accountId);
                bundle.putString("deposit_funds_account_number", accountNumber);
                bundle.putString("deposit_funds_account_type", accountType);
                bundle.putString("deposit_funds_currency", currency);
                bundle.putInt("deposit_funds_credit_percent_checked", creditPercentChecked);
                bundle.putInt("deposit_funds_credit_percent", creditPercent);
                bundle.putInt("welcome_bonus_status", welcomeBonusStatus);
                bundle.putInt("deposit_funds_transfer_method_id", transferMethodId);
                bundle.putString("deposit_funds_transfer_method", paymentMethod);
                bundle.putString("transfer_method_code", paymentMethodCode);
                bundle.putString("card_processor", cardProcessor);
                bundle.putBoolean("card_required", card_required);
                depositAndWithdrawCommunicator.callback(bundle, 3);
            } else {
                // A cached response is reprocessed without a second network call, for example a
                // bank wire result of a non-invoice type shown earlier on this screen.
                if (depositFundsResponse != null){
                    processResponse(depositFundsResponse);
                } else {
                    actionDepositFunds(getURLBasedUponFundTransferMethod());
                }
            }
        } else if (id == R.id.btn_go_back) {
            ((DepositFundsActivity) context).onBackPressed();
        } else if (id == R.id.btn_send_invoice) {
            // SEPA invoices use their own endpoint, and every other method, bank wire included,
            // uses sendInvoiceToEmail.
            if (paymentMethodCode.equals(Constants.PaymentMethod.BANK_SEPA.getValue())) {
                sendSepaInvoiceToEmail();
            } else {
                sendInvoiceToEmail();
            }
        }

    }

    // region ------------------- Fund transfer methods urls --------------------

    private String getURLBasedUponFundTransferMethod() {
        // Maps paymentMethodCode to a WebConfig deposit URL by exact equality; the first matching
        // constant wins, and an unmatched code returns an empty string.
        String url = "";
        if (paymentMethodCode.equals(Constants.PaymentMethod.LOCAL_TRANSFER.getValue())) {
            url = WebConfig.DepositURLs.LOCAL_TRANSFER;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.BITCOIN.getValue())) {
            url = WebConfig.DepositURLs.BITCOIN;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.CRYPTO.getValue())) {
            url = WebConfig.DepositURLs.CRYPTO;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.INTERNET_BANKING.getValue())) {
            url = WebConfig.DepositURLs.INTERNET_BANKING;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.BANK_WIRE_TRANSFER.getValue())) {
            url = WebConfig.DepositURLs.BANK_WIRE_TRANSFER;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.WEB_MONEY.getValue())) {
            url = WebConfig.DepositURLs.WEB_MONEY;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.CARD.getValue())) {
            url = WebConfig.DepositURLs.CARD;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.NETELLER.getValue())) {
            url = WebConfig.DepositURLs.NETELLER;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.SKRILL.getValue())) {
            url = WebConfig.DepositURLs.SKRILL;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.FASAPAY.getValue())) {
            url = WebConfig.DepositURLs.FASAPAY;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.ADVANCE_CASH.getValue())) {
            url = WebConfig.DepositURLs.ADVANCE_CASH;
        } else if (paymentMethodCode.equals(Constants.PaymentMethod.BANK_SEPA.getValue())) {
            url = WebConfig.DepositURLs.BANK_TRANSFER_SEPA;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.PRAXIS.getValue())) {
            url = WebConfig.DepositURLs.PRAXIS;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.PAYSTACK.getValue())) {
            url = WebConfig.DepositURLs.PAYSTACK;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.COINBASE.getValue())) {
            url = WebConfig.DepositURLs.COINBASE;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.ONLINENAIRA.getValue())) {
            url = WebConfig.DepositURLs.OnlineNaira;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.BANKINDIA.getValue())) {
            url = WebConfig.DepositURLs.BankIndia;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.GLOBEPAY.getValue())) {
            url = WebConfig.DepositURLs.GlobePay;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.PERFECT.getValue())) {
            url = WebConfig.DepositURLs.PERFECT;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.PAYMENTASIA.getValue())) {
            url = WebConfig.DepositURLs.PAYMENTASIA;
        }else if (paymentMethodCode.equals(Constants.PaymentMethod.CISPAYMENT.getValue())) {
            url = WebConfig.DepositURLs.CIS_PAYMENT;
        }
        // An empty result makes actionDepositFunds show the test server dialog instead of
        // submitting.
        return url;
    }

    // endregion ------------------- Fund transfer methods urls --------------------

    // region ------------------- Action Deposit Funds --------------------

    private void actionDepositFunds(String url1) {
        // Requires paymentConfirmationModels to be set by the confirmation response already.
        // Filtering runs before the network check, so the list is changed even when no request is
        // sent.
        for (int i = 0; i < paymentConfirmationModels.size(); i++) {
            PaymentConfirmationModel paymentConfirmationModel = paymentConfirmationModels.get(i);
            if (paymentConfirmationModel.getLabel().contains("Welcome Bonus") && accountIsCent) {
                paymentConfirmationModels.remove(paymentConfirmationModel);
            }
        }

        // Like the other early exits here, this one does not dismiss a progress dialog left
        // showing by fetchPaymentConfirmationDetails.
        if (!AppUtils.isNetworkAvailable(this.context)) {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }

        // An empty URL means the method code had no mapping in getURLBasedUponFundTransferMethod.
        if (com.velnetro.broker.utils.TextUtils.isEmpty(url1)) {
            DialogUtils.showTestServerDialog(this.context);
            return;
        }

        // Same identifier rule as fetchPaymentConfirmationDetails, so both requests name the same
        // account.
        String identifier = "";
        if (accountType.equals(Constants.AccountType.TRANSITORY_ACCOUNT.getValue()))
            identifier = accountNumber;
        else if (accountType.equals(Constants.AccountType.TRADING_ACCOUNT.getValue()))
            identifier = String.valueOf(accountId);

        // No second progress dialog for the CRYPTO URL; when it is reached from the confirmation
        // callback, the dialog shown there is still up.
        if (!url1.equals(WebConfig.DepositURLs.CRYPTO)) {
            DialogUtils.showDefaultProgress(context);
        }

        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String lang = AppUtils.getCurrentLanguage();

        // requestRate from the confirmation response is sent with the deposit, so this call
        // depends on that response having arrived.
        APIController.submitDeposit(lang, url1, identifier, amount, currency,
                creditPercentChecked, creditPercent, welcomeBonusStatus, requestRate, transferMethodId, new Callback<DepositFundsResponse>() {
                    @Override
                    public void onResponse(Call<DepositFundsResponse> call, Response<DepositFundsResponse> response) {
                        // Dismissed first so that every branch below, including the error paths,
                        // runs with no progress dialog.
                        DialogUtils.dismissAllDialogs();

                        if (!response.isSuccessful()) {

                            // For the NETELLER URL the error body is parsed here, where one
                            // response code ends the session and any other becomes an error bundle
                            // for the communicator.
                            if (url1.equalsIgnoreCase(WebConfig.DepositURLs.NETELLER)) {
                                handleErrorBodyForNetellerPayment(response.errorBody());
                            } else {
                                AppUtils.showErrorDialog(context, parentView,
                                        response.errorBody());
                            }
                            return;
                        }

                        // Stored before the null check; a null body leaves the cache null, so the
                        // next confirm tap submits again.
                        depositFundsResponse = response.body();

                        if (depositFundsResponse == null) {
                            DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                            return;
                        }

                        // Bank wire and SEPA results are drawn on this screen; all other methods
                        // go to processResponse, which hands them to the communicator or a web
                        // form.
                        if (paymentMethodCode.equals(Constants.PaymentMethod.BANK_WIRE_TRANSFER.getValue())
                                || paymentMethodCode.equals(Constants.PaymentMethod.BANK_SEPA.getValue())) {
                            // Nothing in this block runs when the confirmation rows are null or
                            // empty, although the buttons are still shown afterwards.
                            if (paymentConfirmationModels != null && paymentConfirmationModels.size() > 0) {
                                // A crypto-typed reply replaces the rows with the crypto result
                                // and relabels Confirm to the order-paid text.
                                if (depositFundsResponse.getType().equalsIgnoreCase("crypto")) {
                                    btnConfirm.setText(context.getString(R.string.order_is_paid));
                                    tvBtcNotif.setVisibility(View.VISIBLE);
                                    lytHeaderAttention.setVisibility(View.VISIBLE);
                                    CryptoDepositResultModel cryptoDepositResultModel = depositFundsResponse.getCryptoData();
                                    createCryptoDepositViews(cryptoDepositResultModel);
                                } else {
                                    btnConfirm.setText(context.getString(R.string.confirm));
                                    tvBtcNotif.setVisibility(View.GONE);
                                }

                                // An invoice hides Confirm and enables Send Invoice, shows the
                                // footer and the invoice rows, and sets the button's label and
                                // value from the response action through
                                // ViewUtils.setupActionButton.
                                if (depositFundsResponse.getType().equalsIgnoreCase("invoice")) {
                                    btnConfirm.setVisibility(View.GONE);
                                    enableOrDisableButton(btnSendInvoice, R.drawable.all_solid_buttons_selector, R.color.white, true);
                                    btnSendInvoice.setVisibility(View.VISIBLE);

                                    ArrayList<PaymentConfirmationModel> invoiceData = depositFundsResponse.getInvoiceData();

                                    footer = depositFundsResponse.getFooter();
                                    if (!com.velnetro.broker.utils.TextUtils.isEmpty(footer) && (paymentMethodCode.equals(Constants.PaymentMethod.BANK_WIRE_TRANSFER.getValue())
                                            || paymentMethodCode.equals(Constants.PaymentMethod.BANK_SEPA.getValue()))) {
                                        setDepositFooter(footer);
                                    }
                                    // The invoice rows go through createViews, so cent-account
                                    // bonus rows and zero transfer fees are filtered from them as
                                    // well.
                                    createViews(invoiceData);
                                    lytMainContainer.setVisibility(View.VISIBLE);

                                    webView.setVisibility(View.GONE);
                                    lytHeaderAttention.setVisibility(View.GONE);
                                    PaymentConfirmationModel invoiceAction = depositFundsResponse.getAction();
                                    if (invoiceAction != null) {
                                        ViewUtils.setupActionButton(context, invoiceAction.getLabel(), invoiceAction.getValue(), paymentMethodCode, btnSendInvoice);
                                    }
                                } else {
                                    // Any other type keeps Confirm visible; tapping it then finds
                                    // depositFundsResponse cached and passes it to
                                    // processResponse.
                                    btnConfirm.setVisibility(View.VISIBLE);
                                    btnSendInvoice.setVisibility(View.GONE);
                                }
                            }
                            llButtons.setVisibility(View.VISIBLE);
                        } else {
                            processResponse(depositFundsResponse);
                        }
                    }

                    @Override
                    public void onFailure(Call<DepositFundsResponse> call, Throwable t) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                    }
                });
    }

    // endregion ------------------- Action Deposit Funds --------------------

    // region ------------------- Process Response --------------------

    private void processResponse(DepositFundsResponse depositFundsResponse) {

        // Maps the type string to a code: "page" 0, "redirect" 1, "crypto" 2, "invoice" 3,
        // "instant" 4, "form" 5. An unknown type leaves -1, so nothing happens, and a null type
        // makes the string switch throw NullPointerException.
        int transferType = -1;

        String type = depositFundsResponse.getType();
        String annotation = depositFundsResponse.getAnnotation();
        String footer = depositFundsResponse.getFooter();

        switch (type) {
            case "redirect":
                transferType = 1;
                break;

            case "page":
                transferType = 0;
                break;

            case "crypto":
                transferType = 2;
                break;

            case "invoice":
                transferType = 3;
                break;

            case "instant":
                transferType = 4;
                break;

            case "form":
                transferType = 5;
                break;

        }

        switch (transferType) {

            // The page result is sent with code 2; the action, annotation and footer are only
            // added when present, and footer and annotation also have to be non-empty.
            case 0:
                //page-result
                ArrayList<PaymentConfirmationModel> paymentConfirmationList = depositFundsResponse.getPageData();

                Bundle bundle = new Bundle();
                bundle.putSerializable("deposit_funds_success", paymentConfirmationList);
                bundle.putString("deposit_funds_transfer_method", paymentMethodCode);
                if (depositFundsResponse.getAction() != null)
                    bundle.putSerializable("deposit_funds_action", depositFundsResponse.getAction());
                if (!com.velnetro.broker.utils.TextUtils.isEmpty(annotation)) {
                    bundle.putSerializable("annotation", annotation);
                }

                if (!com.velnetro.broker.utils.TextUtils.isEmpty(footer)) {
                    bundle.putSerializable("footer", footer);
                }
                depositAndWithdrawCommunicator.callback(bundle, 2);
                break;

            // The redirect data is stored under "forex_chief" along with the method label, not its
            // code, and the filtered confirmation rows, then sent with code 4.
            case 1:
                //redirect
                Bundle redirectBundle = new Bundle();
                redirectBundle.putString("forex_chief", depositFundsResponse.getRedirectData());
                redirectBundle.putString("deposit_funds_transfer_method", paymentMethod);
                redirectBundle.putSerializable("deposit_funds_success", paymentConfirmationModels);
                depositAndWithdrawCommunicator.callback(redirectBundle, 4);
                break;

            // The crypto result model itself goes under "deposit_funds_success", with the same
            // optional annotation and footer rules as the page result.
            case 2:
                //crypto deposit result
                CryptoDepositResultModel cryptoDepositResult = depositFundsResponse.getCryptoData();

                Bundle cryptoBundle = new Bundle();
                cryptoBundle.putSerializable("deposit_funds_success", cryptoDepositResult);
                cryptoBundle.putString("deposit_funds_transfer_method", paymentMethodCode);

                if (!com.velnetro.broker.utils.TextUtils.isEmpty(annotation)) {
                    cryptoBundle.putSerializable("annotation", annotation);
                }

                if (!com.velnetro.broker.utils.TextUtils.isEmpty(footer)) {
                    cryptoBundle.putSerializable("footer", footer);
                }

                depositAndWithdrawCommunicator.callback(cryptoBundle, 2);
                break;

            // Unlike the page case, annotation, footer and action are put in unconditionally and
            // may be null.
            case 3:
                //invoice data
                ArrayList<PaymentConfirmationModel> invoiceData = depositFundsResponse.getInvoiceData();

                Bundle invoiceBundle = new Bundle();
                invoiceBundle.putSerializable("deposit_funds_success", invoiceData);
                invoiceBundle.putSerializable("annotation", depositFundsResponse.getAnnotation());
                invoiceBundle.putSerializable("footer", depositFundsResponse.getFooter());
                invoiceBundle.putSerializable("deposit_funds_action", depositFundsResponse.getAction());
                invoiceBundle.putString("deposit_funds_transfer_method", paymentMethodCode);
                depositAndWithdrawCommunicator.callback(invoiceBundle, 2);
                break;

            // No server data is passed on; the annotation is a fixed success string from
            // resources.
            case 4:
                // show successful result
                Bundle instantBundle = new Bundle();
                instantBundle.putString("deposit_funds_transfer_method", paymentMethodCode);
                instantBundle.putString("annotation", context.getString(R.string.neteller_payment_is_successfully_confirmed));
                depositAndWithdrawCommunicator.callback(instantBundle, 2);
                break;

            // The form result is posted from this fragment's WebView instead of being handed to
            // the communicator.
            case 5:
                FormDepositResultModel formDepositResultModel = depositFundsResponse.getFormData();
                submitForm(formDepositResultModel.getUrl(), formDepositResultModel.getFields());
                break;
        }
    }

    /**
     * Builds the auto-submitting HTML, looks up the return URLs for the method, then loads the
     * page. JavaScript must be on because the submit is triggered by a script.
     */
    private void submitForm(String url, ArrayList<FormFieldsModel> formFieldsModels) {
        String formData = createFormData(url, formFieldsModels);
        String successUrl = getFormSuccessUrl(formFieldsModels);
        String failUrl = getFormFailUrl(formFieldsModels);
        // One Bundle is created per form and shared by both outcomes, so a later page load hitting
        // the other URL adds to the same keys.
        Bundle bundle = new Bundle();

        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url1) {
                super.onPageFinished(view, url1);
                // Only ADVANCE_CASH and ONLINENAIRA are watched; other form methods stay in the
                // WebView with no callback from here.
                if (paymentMethodCode.equals(Constants.PaymentMethod.ADVANCE_CASH.getValue()) ||
                        paymentMethodCode.equals(Constants.PaymentMethod.ONLINENAIRA.getValue())) {
                    // Matching is exact string equality with the URLs taken from the form fields,
                    // so any extra query text on the loaded URL does not match.
                    if (url1.equals(successUrl)) {
                        bundle.putString("deposit_funds_transfer_method", paymentMethodCode);
                        bundle.putString("form_submission_result", "success");
                        depositAndWithdrawCommunicator.callback(bundle, 2);
                    } else if (url1.equals(failUrl)) {
                        bundle.putString("deposit_funds_transfer_method", paymentMethodCode);
                        bundle.putString("form_submission_result", "cancel");
                        depositAndWithdrawCommunicator.callback(bundle, 2);
                    }
                }
            }
        });
        // Returning true tells the WebView the app will answer the callback, which
        // onActivityResult does once the chooser closes.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                pathCallback = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });
        // The form URL is the base URL, and the data is the hidden form that posts itself on load.
        webView.loadDataWithBaseURL(url, formData, "text/html", "utf-8", null);
        // The confirmation rows are hidden so only the web view shows.
        lytMainContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches openImageChooserActivity. A cancelled or empty result still
        // answers the callback with an empty array, closing the pending file request with no file.
        if (requestCode == 1) {
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            if (uri != null) {
                pathCallback.onReceiveValue(new Uri[]{uri});
            } else {
                pathCallback.onReceiveValue(new Uri[]{});
            }
        }
    }

    private void openImageChooserActivity() {
        // Accepts any openable content of any MIME type; the chooser result comes back through
        // onActivityResult with request code 1.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 1);
    }

    /**
     * Reads the success URL from a method-specific field: "ac_success_url" for ADVANCE_CASH and
     * "ureturn" for ONLINENAIRA. The last matching field wins, and the result is an empty string
     * when none matches or the list is null or empty.
     */
    private String getFormSuccessUrl(ArrayList<FormFieldsModel> resultModels) {
        String successUrl = "";
        if (resultModels != null && resultModels.size() != 0) {
            if (paymentMethodCode.equals(Constants.PaymentMethod.ADVANCE_CASH.getValue())) {
                for (FormFieldsModel resultModel : resultModels) {
                    if (resultModel.getName().equals("ac_success_url")) {
                        successUrl = resultModel.getValue();
                    }
                }
            } else if ((paymentMethodCode.equals(Constants.PaymentMethod.ONLINENAIRA.getValue()))) {
                for (FormFieldsModel resultModel : resultModels) {
                    if (resultModel.getName().equals("ureturn")) {
                        successUrl = resultModel.getValue();
                    }
                }
            }
        }
        return successUrl;
    }

    /**
     * Mirrors getFormSuccessUrl using "ac_fail_url" and "ucancel"; the local successUrl here holds
     * the fail value.
     */
    private String getFormFailUrl(ArrayList<FormFieldsModel> resultModels) {
        String successUrl = "";
        if (resultModels != null && resultModels.size() != 0) {
            if (paymentMethodCode.equals(Constants.PaymentMethod.ADVANCE_CASH.getValue())) {
                for (FormFieldsModel resultModel : resultModels) {
                    if (resultModel.getName().equals("ac_fail_url")) {
                        successUrl = resultModel.getValue();
                    }
                }
            } else if ((paymentMethodCode.equals(Constants.PaymentMethod.ONLINENAIRA.getValue()))) {
                for (FormFieldsModel resultModel : resultModels) {
                    if (resultModel.getName().equals("ucancel")) {
                        successUrl = resultModel.getValue();
                    }
                }
            }
        }
        return successUrl;
    }

    /**
     * Produces a hidden POST form with one hidden input for each field, plus a load listener that
     * submits it. For example, fields a=1 and b=2 give two inputs named a and b ahead of the
     * submit button. A null or empty list returns an empty string, so the WebView loads an empty
     * page.
     */
    private String createFormData(String url, ArrayList<FormFieldsModel> formFieldsModels) {
        String formFieldsData = "";
        if (formFieldsModels != null && formFieldsModels.size() != 0) {
            String tag = "";
            // tag is empty, so formUrl is just url.
            String formUrl = tag +"" + url;
            String postData = " <form action=\" " + formUrl + "\" id=\"myForm\" method=\"post\" name=\"myForm\" style=\"display: none;\">";
            int i = 0;
            while (i < formFieldsModels.size()) {
                formFieldsData = formFieldsData.concat("<input type=\"hidden\" name=\"" + formFieldsModels.get(i).getName() + "\" value=\""
                        + formFieldsModels.get(i).getValue() + "\">");
                i++;
            }
            postData = postData + formFieldsData + "<button type=\"submit\">Submit</button></form>";
            formFieldsData = postData + "<script>window.addEventListener('load', function () { document.forms['myForm'].submit(); });</script>";
        }
        return formFieldsData;
    }


    // endregion ------------------- Process Response --------------------

    @Override
    public void onResume() {
        super.onResume();
    }

    // region ------------------- Send Invoice To Your Email --------------------

    public void sendInvoiceToEmail() {
        // Precondition: depositFundsResponse must hold a submission, since its payment id is sent.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }

        DialogUtils.showDefaultProgress(context);

        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String lang = AppUtils.getCurrentLanguage();
        // Sends the bank deposit invoice using the cached payment id.
        APIController.sendBankDepositInvoice(lang, depositFundsResponse.getPaymentId(), new Callback<SendInvoiceToEmailResponse>() {
            @Override
            public void onResponse(Call<SendInvoiceToEmailResponse> call, Response<SendInvoiceToEmailResponse> response) {
                DialogUtils.dismissAllDialogs();

                if (!response.isSuccessful()) {
                    AppUtils.showErrorDialog(context, parentView,
                            response.errorBody());
                    return;
                }

                SendInvoiceToEmailResponse sendInvoiceToEmailResponse = response.body();

                if (sendInvoiceToEmailResponse == null) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                    return;
                }

                // Success needs both the result flag and a response code of 200 in the body; the
                // button is then greyed out and disabled, and the action URL, if any, is opened.
                if (sendInvoiceToEmailResponse.isResult() && sendInvoiceToEmailResponse.getResponseCode() == 200) {
                    enableOrDisableButton(btnSendInvoice, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
                    PaymentConfirmationModel invoiceAction = depositFundsResponse.getAction();
                    if (invoiceAction != null) {
                        ViewUtils.openUrl(context, invoiceAction.getValue());
                    }
                }
            }

            @Override
            public void onFailure(Call<SendInvoiceToEmailResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Same flow as sendInvoiceToEmail but calls the SEPA invoice endpoint; it also needs
     * depositFundsResponse set.
     */
    public void sendSepaInvoiceToEmail() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(parentView, context.getString(R.string.no_internet));
            return;
        }

        DialogUtils.showDefaultProgress(context);

        String token = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String lang = AppUtils.getCurrentLanguage();
        APIController.sendSepaDepositInvoice(lang, depositFundsResponse.getPaymentId(), new Callback<SendInvoiceToEmailResponse>() {
            @Override
            public void onResponse(Call<SendInvoiceToEmailResponse> call, Response<SendInvoiceToEmailResponse> response) {
                DialogUtils.dismissAllDialogs();

                if (!response.isSuccessful()) {
                    AppUtils.showErrorDialog(context, parentView,
                            response.errorBody());
                    return;
                }

                SendInvoiceToEmailResponse sendInvoiceToEmailResponse = response.body();

                if (sendInvoiceToEmailResponse == null) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
                    return;
                }

                // Same success rule: result flag true and body code 200, then the button is
                // disabled and the action URL opened.
                if (sendInvoiceToEmailResponse.isResult() && sendInvoiceToEmailResponse.getResponseCode() == 200) {
                    enableOrDisableButton(btnSendInvoice, R.drawable.all_stoke_buttons_disabled_selector, R.color.gray_69, false);
                    PaymentConfirmationModel invoiceAction = depositFundsResponse.getAction();
                    if (invoiceAction != null) {
                        ViewUtils.openUrl(context, invoiceAction.getValue());
                    }
                }
            }

            @Override
            public void onFailure(Call<SendInvoiceToEmailResponse> call, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(parentView, context.getString(R.string.call_fail_error));
            }
        });
    }

    // endregion ------------------- Send Invoice To Your Email --------------------

    // region ------------------- Utils --------------------

    private void enableOrDisableButton(Button button, int drawableId, int colorId, boolean enabledState) {
        // Background, text color and enabled state change together, so the look of the button
        // always matches whether it can be tapped.
        button.setBackgroundResource(drawableId);
        button.setTextColor(AppUtils.getColor(context, colorId));
        button.setEnabled(enabledState);
    }

    private void addCryptoModelToLayout(PaymentConfirmationModel model) {
        // Adds one row and one separator, the same layout as createViews but with no filtering.
        LinearLayout item = ViewUtils.createPaymentRow(context, model, paymentMethod);
        linearLayoutViews.addView(item);
        linearLayoutViews.addView(ViewUtils.createSeparatorView(context));
    }

    // endregion ------------------- Utils --------------------

    public void handleErrorBodyForNetellerPayment(ResponseBody errorBody) {
        // A null error body shows nothing.
        if (errorBody != null) {
            try {
                // ResponseBody.string() consumes the stream, so the body can only be read once
                // here.
                String responseBodyString = errorBody.string();

                Gson gson = new GsonBuilder().create();
                ErrorParentModel errorModel = gson.fromJson(responseBodyString, ErrorParentModel.class);

                if (errorModel != null) {
                    // 418 signals an expired session
                    if (errorModel.getResponseCode() == 418) {
                        AppUtils.handleSessionExpired(context);
                    } else {
                        Bundle bundle = new Bundle();
                        // The parsed error model goes under a key taken from the R.string.error
                        // resource and is sent with communicator code 0.
                        bundle.putSerializable(context.getString(R.string.error), errorModel);
                        depositAndWithdrawCommunicator.callback(bundle, 0);
                    }
                }

            } catch (IOException | JsonSyntaxException e) {
                // Read and parse failures are only printed, so the user gets no message in that
                // case.
                e.printStackTrace();
            }
        }
    }

}

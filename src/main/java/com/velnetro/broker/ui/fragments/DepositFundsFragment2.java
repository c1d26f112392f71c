/*
 * Runs the confirmation step of a deposit. Once the arguments are read, it asks the server to
 * confirm the deposit and shows the returned line items. When the user confirms, it submits the
 * deposit and routes the server's typed answer (page, invoice, instant, crypto, redirect or form)
 * either to the host through numbered callback codes or into this screen. The fields read from the
 * arguments feed both network calls. The confirmation's paymentItems and exchangeRate feed the
 * submit call, and the stored submit result is reused by later confirm clicks and by the invoice
 * email actions. Bank wire and SEPA results stay on this screen, and SEPA submits straight after
 * confirmation without waiting for a click. Form results are posted through a WebView, which
 * reports success or cancel when it finishes loading URLs taken from the form fields.
 */
package com.velnetro.broker.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.models.CryptoDepositResultModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.FormFieldsModel;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.velnetro.broker.models.responses.DepositFundsResponse;
import com.velnetro.broker.models.responses.FormDepositResultModel;
import com.velnetro.broker.models.responses.ParentResponseModel;
import com.velnetro.broker.models.responses.PaymentConfirmationResponse;
import com.velnetro.broker.models.responses.SendInvoiceToEmailResponse;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PayMethodUtils;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reacts to the confirm, back and send-email buttons through the inherited click listener and
 * reports outcomes to the host through the inherited callback.
 */
public class DepositFundsFragment2 extends TransferMethodFragment {
    /**
     * Read with Bundle.getDouble, so a missing key gives 0.0. It is sent with both the confirm and
     * the submit requests.
     */
    private Double amount;
    /**
     * Stays 0 until a confirmation arrives. It then holds the server's rate, or 1 when the
     * response has no rate model, and is forwarded with the submit request.
     */
    private Double exchangeRate = 0d;
    private int accountId;
    /**
     * Used as the dealing id only when the account type is the transitory one.
     */
    private String accountNumber = "";
    /**
     * Chooses which identifier becomes the dealing id: the account number for a transitory
     * account, the numeric account id for a trading account, and an empty string otherwise.
     */
    private String accountType = "";
    private String currency;
    private int creditPercentChecked;
    private int creditPercent;
    private int welcomeBonusStatus;
    private int transferMethodId;
    private String transferMethod = "";
    private String transferMethodCode = "";
    private String cardProcessor = "";
    private LinearLayout detailsContainer;
    private LinearLayout resultLayout;
    private Button confirmButton;
    private Button sendEmailButton;
    /**
     * When true, rows whose label contains "Welcome Bonus" are removed before the rows are drawn
     * or submitted.
     */
    private boolean isCent;
    private View rootView;
    private TextView titleText;
    /**
     * The confirmation rows returned by the server. submitDeposit requires them to be non-empty
     * before it renders bank results, and a redirect passes them on to the host.
     */
    ArrayList paymentItems;

    /**
     * The last successful submit result. A later confirm click re-dispatches it instead of
     * submitting again, and both email actions take the payment id from it. readArguments clears
     * it.
     */
    DepositFundsResponse depositResponse;
    private LinearLayout instructionsLayout;
    private LinearLayout footerContainer;
    private String footer = "";
    private TextView footerText;
    private LinearLayout webContainer;
    private WebView webView;
    /**
     * Held from the WebView file-chooser request until onActivityResult hands the chosen file
     * back.
     */
    private ValueCallback filePathCallback;
    /**
     * When set, the confirm button forwards the deposit fields to the host for card entry instead
     * of submitting here.
     */
    private boolean cardRequired;

    /**
     * Each row is followed by a separator view, so the details list alternates row, separator,
     * row.
     */
    private void addPaymentRow(PaymentConfirmationModel item) {
        LinearLayout row = ViewUtils.createPaymentRow(context, item, transferMethod);
        detailsContainer.addView(row);
        detailsContainer.addView(ViewUtils.createSeparatorView(context));
    }

    /**
     * Builds the on-screen crypto summary for bank results whose submit type is "crypto". Seven
     * entries are always added. Bonus, credit and destination tag are added only when the model
     * has them. The shown order comes from ViewUtils.sortByPosition, not from the order of adding,
     * and the footer is hidden for this layout.
     */
    private void showCryptoDetailsRows(CryptoDepositResultModel model) {
        detailsContainer.removeAllViews();

        PaymentConfirmationModel amountItem = model.getAmount();
        PaymentConfirmationModel wallet = model.getWallet();
        PaymentConfirmationModel method = model.getMethod();
        PaymentConfirmationModel rate = model.getExchangeRate();
        PaymentConfirmationModel credit = model.getCredit();
        PaymentConfirmationModel convertedAmount = model.getConvertedAmount();
        PaymentConfirmationModel accountNo = model.getAccount();
        PaymentConfirmationModel destinationTag = model.getDestinationTag();
        PaymentConfirmationModel deposit = model.getDeposit();
        PaymentConfirmationModel bonus = model.getBonus();

        ArrayList<PaymentConfirmationModel> models = new ArrayList<>();
        models.add(amountItem);
        models.add(wallet);
        models.add(method);
        models.add(rate);
        models.add(convertedAmount);
        models.add(deposit);
        models.add(accountNo);
        if (bonus != null)
            models.add(bonus);

        if (credit != null)
            models.add(credit);
        if (destinationTag != null)
            models.add(destinationTag);

        // Sorting happens after all optional entries are in, so a present bonus or tag lands at
        // its server-given position rather than at the end.
        ViewUtils.sortByPosition(models);

        for (PaymentConfirmationModel item : models) {
            addPaymentRow(item);
        }

        rootView.setVisibility(View.VISIBLE);
        footerContainer.setVisibility(View.GONE);
    }

    /**
     * Returns an empty string when there are no fields. Otherwise it returns a hidden POST form
     * whose action is the payment URL, with one hidden input per field; the action, every name and
     * every value are HTML-escaped. For example, a field named a with value x&y becomes an input
     * with name "a" and value "x&amp;y".
     */
    private String buildAutoSubmitForm(String paymentUrl, ArrayList<FormFieldsModel> models) {
        String htmlStr = "";

        if (models == null || models.size() == 0) {
            return htmlStr;
        }

        StringBuilder inputFields = new StringBuilder();
        // String.valueOf turns a null URL into the text "null" instead of throwing.
        String form1 = " <form action=\" " + TextUtils.htmlEncode(String.valueOf(paymentUrl)) + "\" "
                + "id=\"myForm\" method=\"post\" name=\"myForm\" style=\"display: none;\">";
        for (int i = 0; i < models.size(); i++) {
            inputFields.append("<input type=\"hidden\" name=\"").append(TextUtils.htmlEncode(String.valueOf(models.get(i).getName())))
                    .append("\" value=\"").append(TextUtils.htmlEncode(String.valueOf(models.get(i).getValue()))).append("\">");

        }
        // The form stays hidden, and the script submits it when the page load event fires, so the
        // user goes straight to the payment provider's page.
        String form2 = "<button type=\"submit\">Submit</button></form>";
        form2 +=  "<script>window.addEventListener('load', function () {"
                + " document.forms['myForm'].submit(); });</script>";

        htmlStr = form1 + inputFields +  form2;
        return htmlStr;
    }

    /**
     * Replaces the details list with the given rows. For cent accounts the first loop removes
     * Welcome Bonus rows from the caller's own list, so paymentItems is changed as well.
     */
    private void renderPaymentItems(ArrayList<PaymentConfirmationModel> items) {
        detailsContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            PaymentConfirmationModel item = items.get(i);
            if (item.getLabel().contains("Welcome Bonus") && isCent)
                items.remove(item);
        }
        // Transfer Fee rows are skipped when their amount is zero. Letters and whitespace are
        // stripped before parsing: "0.00 USD" becomes "0.00", which parses to 0.0 and is skipped,
        // while "2.50 USD" is shown.
        for (int i = 0; i < items.size(); i++) {
            PaymentConfirmationModel item = items.get(i);
            if (item.getLabel().contains("Transfer Fee") && Double.parseDouble(item.getValue().replaceAll("(\\p{Alpha})", "").replaceAll("\\s", "")) == 0)
                continue;
            LinearLayout row = ViewUtils.createPaymentRow(context, item, transferMethod);
            detailsContainer.addView(row);
            detailsContainer.addView(ViewUtils.createSeparatorView(context));
        }
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the background drawable, the text color resource and the enabled state together. It is
     * used to switch the email button between its active gold look and its disabled outline look.
     */
    private void applyButtonStyle(Button button, int background, int colorResId, boolean enabled) {
        button.setBackgroundResource(background);
        button.setTextColor(AppUtils.getColor(context, colorResId));
        button.setEnabled(enabled);
    }

    /**
     * Asks the server to confirm the deposit built from the arguments. SEPA goes straight on to
     * submitDeposit; every other method shows the rows with a Confirm button and waits for a
     * click. When offline it returns before any progress dialog is shown.
     */
    @SuppressLint("NewApi")
    private void loadConfirmation() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(rootView, context.getString(R.string.offline_message));
            return;
        }
        DialogUtils.showDefaultProgress(context);

        // Example: with the trading account type and accountId 1234 the dealing id is "1234". With
        // the transitory type it is accountNumber, and any other type sends "".
        String dealingId = accountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue()) ? accountNumber : accountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue()) ? String.valueOf(accountId) : "";

        APIController.confirmDeposit(AppUtils.getLanguage(),
                dealingId,
                amount,
                currency,
                creditPercentChecked,
                creditPercent,
                welcomeBonusStatus,
                transferMethodId,
                cardProcessor,
                new retrofit2.Callback() {

                    @Override
                    public void onFailure(@NonNull retrofit2.Call apiCall, Throwable t) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, context.getString(R.string.error_msg));
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(@NonNull retrofit2.Call call, retrofit2.Response response) {
                        // The progress dialog is dismissed on every early exit, so the screen is
                        // not left blocked.
                        if (!response.isSuccessful()) {
                            DialogUtils.dismissAllDialogs();
                            AppUtils.showErrorResponse(context, rootView, response.errorBody());
                            return;
                        }
                        PaymentConfirmationResponse depositResponse = (PaymentConfirmationResponse) response.body();
                        if (depositResponse == null) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showSnackbar(rootView, context.getString(R.string.error_msg));
                            return;
                        }
                        // Stored for the later submit request, which sends exchangeRate with the
                        // deposit.
                        exchangeRate = depositResponse.getRateModel() != null ? depositResponse.getRateModel().getRate() : 1d;
                        paymentItems = depositResponse.getPaymentConfirmationModels();

                        // For SEPA the progress dialog is left open here. submitDeposit's callback
                        // closes all dialogs once the submit request answers.
                        if (transferMethodCode.equals(BrokerConstants.PaymentMethod.BANK_SEPA.getValue())) {
                            submitDeposit(PayMethodUtils.getPayMethodUrl(transferMethodCode));
                        } else {

                            // For every other method the confirmation rows are shown with the web
                            // view hidden, the title, footer and email button hidden, and the
                            // Confirm button visible.
                            DialogUtils.dismissAllDialogs();
                            webView.setVisibility(View.GONE);
                            renderPaymentItems(paymentItems);
                            titleText.setVisibility(View.GONE);
                            footerContainer.setVisibility(View.GONE);
                            instructionsLayout.setVisibility(View.VISIBLE);
                            webContainer.setVisibility(View.VISIBLE);
                            confirmButton.setVisibility(View.VISIBLE);
                            confirmButton.setText(context.getString(R.string.confirm));
                            sendEmailButton.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    /**
     * Builds three fixed rows from string resources: beneficiary, beneficiary bank and account
     * number. Each row is copyable, and its copy value equals its shown value. They are shown
     * beneath a wire-transfer invoice.
     */
    private List<PaymentConfirmationModel> buildBankTransferDetails() {
        String bank;
        List<PaymentConfirmationModel> items = new ArrayList<>(3);

        // Beneficiary
        PaymentConfirmationModel beneficiary = new PaymentConfirmationModel();
        beneficiary.setLabel(getString(R.string.beneficiary));
        bank = getString(R.string.bank_beneficiary);
        beneficiary.setValue(bank);
        beneficiary.copyValue = bank;
        beneficiary.copyable = true;
        items.add(beneficiary);

        // Beneficiary bank
        PaymentConfirmationModel beneficiaryBank = new PaymentConfirmationModel();
        beneficiaryBank.setLabel(getString(R.string.beneficiary_bank));
        bank = getString(R.string.bank_name);
        beneficiaryBank.setValue(bank);
        beneficiaryBank.copyValue = bank;
        beneficiaryBank.copyable = true;
        items.add(beneficiaryBank);

        // Bank account number
        PaymentConfirmationModel bankAccountNumber = new PaymentConfirmationModel();
        bankAccountNumber.setLabel(getString(R.string.bank_account_number));
        bank = getString(R.string.bank_account_number_value);
        bankAccountNumber.setValue(bank);
        bankAccountNumber.copyValue = bank;
        bankAccountNumber.copyable = true;
        items.add(bankAccountNumber);

        return items;
    }

    /**
     * Sends the deposit to the method-specific URL. It is reached from SEPA confirmation or from a
     * confirm click. The confirm button is disabled by onClick, so every exit path here turns it
     * back on.
     */
    private void submitDeposit(String paymentUrl) {
        for (int i = 0; i < paymentItems.size(); i++) {
            PaymentConfirmationModel item = (PaymentConfirmationModel) paymentItems.get(i);
            if (item.getLabel().contains("Welcome Bonus") && isCent)
                paymentItems.remove(item);
        }
        // The offline check comes after the Welcome Bonus filtering, so paymentItems is already
        // filtered even when nothing is sent.
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(rootView, context.getString(R.string.offline_message));
            confirmButton.setEnabled(true);
            return;
        }

        // An empty URL means no deposit endpoint is known for this method, so a dialog is shown
        // instead of a request.
        if (StringUtils.isEmpty(paymentUrl)) {
            DialogUtils.showTestServerDialog(context);
            confirmButton.setEnabled(true);
            return;
        }

        String dealingId = accountType.equals(BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue()) ? accountNumber : accountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue()) ? String.valueOf(accountId) : "";

        // The crypto deposit URL is the only one submitted without a progress dialog.
        if (!paymentUrl.equals(ApiConfig.getDepositUrl(BrokerConstants.PaymentMethod.CRYPTO)))
            DialogUtils.showDefaultProgress(context);

        APIController.submitDeposit(AppUtils.getLanguage(),
                paymentUrl,
                dealingId,
                amount,
                currency,
                creditPercentChecked,
                creditPercent,
                welcomeBonusStatus,
                exchangeRate,
                transferMethodId,
                new retrofit2.Callback() {
                    @Override
                    public void onFailure(@NonNull retrofit2.Call apiCall, Throwable t) {
                        DialogUtils.dismissAllDialogs();
                        confirmButton.setEnabled(true);
                        DialogUtils.showSnackbar(rootView, context.getString(R.string.error_msg));
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(@NonNull retrofit2.Call call, retrofit2.Response response) {
                        // Dialogs are dismissed and the button is re-enabled before any branch, so
                        // both success and error paths leave the screen usable.
                        DialogUtils.dismissAllDialogs();
                        confirmButton.setEnabled(true);

                        if (!response.isSuccessful()) {
                            // Only Neteller errors go through handleErrorResponse, which can route
                            // a 418 code or pass the parsed error to the host. Every other method
                            // shows the generic error display.
                            if (paymentUrl.equalsIgnoreCase(ApiConfig.getDepositUrl(BrokerConstants.PaymentMethod.NETELLER))) {
                                handleErrorResponse(response.errorBody());
                            } else {
                                AppUtils.showErrorResponse(context, rootView, response.errorBody());
                            }
                            return;
                        }
                        // Stored in the field, not a local, so a later confirm click can
                        // re-dispatch it and the email actions can read its payment id.
                        depositResponse = (DepositFundsResponse) response.body();
                        if (depositResponse == null) {
                            DialogUtils.showSnackbar(rootView, context.getString(R.string.error_msg));
                            return;
                        }

                        // Bank wire and SEPA results are drawn on this screen and the method
                        // returns. Every other method is handed to dispatchDepositResponse.
                        if (transferMethodCode.equals(BrokerConstants.PaymentMethod.BANK_WIRE_TRANSFER.getValue()) || transferMethodCode.equals(BrokerConstants.PaymentMethod.BANK_SEPA.getValue())) {
                            // Nothing beyond making the result layout visible happens when the
                            // confirmation produced no rows.
                            if (paymentItems != null && paymentItems.size() > 0) {
                                // A crypto-typed bank result changes the button text, shows the
                                // instructions and draws the crypto summary. Any other type keeps
                                // Confirm as the label and hides the title.
                                if (depositResponse.getType().equalsIgnoreCase("crypto")) {
                                    confirmButton.setText(context.getString(R.string.transfered_and_continue));
                                    titleText.setVisibility(View.VISIBLE);
                                    instructionsLayout.setVisibility(View.VISIBLE);

                                    CryptoDepositResultModel cryptoDepositResultModelList = depositResponse.getCryptoData();
                                    showCryptoDetailsRows(cryptoDepositResultModelList);
                                } else {
                                    confirmButton.setText(context.getString(R.string.confirm));
                                    titleText.setVisibility(View.GONE);
                                }
                                // An invoice replaces the Confirm button with an enabled,
                                // gold-styled email button and draws the invoice rows in place of
                                // the confirmation rows. The footer is shown only when it is
                                // non-empty.
                                if (depositResponse.getType().equalsIgnoreCase("invoice")) {
                                    confirmButton.setVisibility(View.GONE);
                                    applyButtonStyle(sendEmailButton, R.drawable.gold_background, R.color.mildnight, true);
                                    sendEmailButton.setVisibility(View.VISIBLE);
                                    ArrayList<PaymentConfirmationModel> invoiceData = depositResponse.getInvoiceData();
                                    footer = depositResponse.getFooter();
                                    if (!StringUtils.isEmpty(footer) && (transferMethodCode.equals(BrokerConstants.PaymentMethod.BANK_WIRE_TRANSFER.getValue()) || transferMethodCode.equals(BrokerConstants.PaymentMethod.BANK_SEPA.getValue()))) {
                                        showFooterText(footer);
                                    } else {
                                        footerContainer.setVisibility(View.GONE);
                                    }
                                    renderPaymentItems(invoiceData);
                                    webContainer.setVisibility(View.VISIBLE);
                                    webView.setVisibility(View.GONE);
                                    // The transfer-detail container is cleared first, so a
                                    // repeated result does not stack a second copy of the bank
                                    // rows.
                                    LinearLayout webDetails = webContainer.findViewById(R.id.deposit_transfer_detail);
                                    webDetails.removeAllViews();
                                    // A wire transfer adds the fixed bank rows and shows the
                                    // proof-attachment info and image. SEPA hides both.
                                    if (transferMethodCode.equals(BrokerConstants.PaymentMethod.BANK_WIRE_TRANSFER.getValue())) {
                                        List<PaymentConfirmationModel> wireTransfers = buildBankTransferDetails();
                                        for (PaymentConfirmationModel wireTransfer : wireTransfers) {
                                            LinearLayout row = ViewUtils.createPaymentRow(context, wireTransfer, BrokerConstants.PaymentMethod.BANK_WIRE_TRANSFER.getValue());
                                            webDetails.addView(row);
                                            webDetails.addView(ViewUtils.createSeparatorView(context));
                                        }
                                        webContainer.findViewById(R.id.attach_proof_info).setVisibility(View.VISIBLE);
                                        webContainer.findViewById(R.id.deposit_attach_image).setVisibility(View.VISIBLE);
                                    } else {
                                        webContainer.findViewById(R.id.attach_proof_info).setVisibility(View.GONE);
                                        webContainer.findViewById(R.id.deposit_attach_image).setVisibility(View.GONE);
                                    }
                                    depositResponse.getAnnotation();
                                    instructionsLayout.setVisibility(View.GONE);
                                    // A server action, when present, reconfigures the email button
                                    // with the action's label and value.
                                    PaymentConfirmationModel action = depositResponse.getAction();
                                    if (action != null) {
                                        ViewUtils.setupActionButton(context, action.getLabel(), action.getValue(), transferMethodCode, sendEmailButton);
                                    }
                                } else {
                                    // Result types other than invoice keep the Confirm button and
                                    // hide the email button.
                                    confirmButton.setVisibility(View.VISIBLE);
                                    sendEmailButton.setVisibility(View.GONE);
                                }
                            }

                            resultLayout.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            dispatchDepositResponse(depositResponse);
                        }
                    }
                }
        );
    }

    /**
     * Returns the cancel URL the payment form expects: the value of field ac_fail_url for Advance
     * Cash, or ucancel for OnlineNaira. If the name appears more than once, the last match wins.
     * Other methods, missing fields or an empty list give "".
     */
    private String getFailUrl(ArrayList<FormFieldsModel> formFieldsModels) {
        String failUrl = "";
        if (formFieldsModels == null || formFieldsModels.size() == 0) {
            return failUrl;
        }

        if (transferMethodCode.equals(BrokerConstants.PaymentMethod.ADVANCE_CASH.getValue())) {
            for (FormFieldsModel fieldsModel : formFieldsModels) {
                if (fieldsModel.getName().equals("ac_fail_url"))
                    failUrl = fieldsModel.getValue();

            }
        } else if (transferMethodCode.equals(BrokerConstants.PaymentMethod.ONLINENAIRA.getValue())) {
            for (FormFieldsModel fieldsModel : formFieldsModels) {
                if (fieldsModel.getName().equals("ucancel"))
                    failUrl = fieldsModel.getValue();
            }
        }

        return failUrl;
    }

    /**
     * Returns the value of ac_success_url for Advance Cash or ureturn for OnlineNaira, with the
     * same last-match-wins and empty-string rules as getFailUrl.
     */
    private String getSuccessUrl(ArrayList<FormFieldsModel> formFieldsModels) {
        String successUrl = "";
        if (formFieldsModels == null || formFieldsModels.size() == 0) {
            return successUrl;
        }

        if (transferMethodCode.equals(BrokerConstants.PaymentMethod.ADVANCE_CASH.getValue())) {
            for (FormFieldsModel fieldsModel : formFieldsModels) {
                if (fieldsModel.getName().equals("ac_success_url"))
                    successUrl = fieldsModel.getValue();

            }
        } else if (transferMethodCode.equals(BrokerConstants.PaymentMethod.ONLINENAIRA.getValue())) {
            for (FormFieldsModel fieldsModel : formFieldsModels) {
                if (fieldsModel.getName().equals("ureturn"))
                    successUrl = fieldsModel.getValue();
            }
        }

        return successUrl;
    }

    /**
     * Looks up every view before reading the arguments. This order is needed because readArguments
     * starts loadConfirmation, whose callbacks write to these views.
     */
    private void bindViews(View view) {
        rootView = view.findViewById(R.id.scroll_view);
        detailsContainer = view.findViewById(R.id.deposit_confirm_detail);
        confirmButton = view.findViewById(R.id.deposit_confirm);
        Button backButton = view.findViewById(R.id.deposit_back);
        titleText = view.findViewById(R.id.instructions_title);
        resultLayout = view.findViewById(R.id.result_layout);
        sendEmailButton = view.findViewById(R.id.deposit_send_email);
        footerContainer = view.findViewById(R.id.footer_container);
        footerText = view.findViewById(R.id.footer_text);
        instructionsLayout = view.findViewById(R.id.instruction_layout);
        webContainer = view.findViewById(R.id.webview_container);
        webView = view.findViewById(R.id.payment_webview);

        // All three buttons share this fragment's onClick, which tells them apart by view id.
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        sendEmailButton.setVisibility(View.GONE);
        Bundle args = this.getArguments();
        if (args != null) {
            readArguments(args);
        }
    }

    /**
     * Builds the app's download page URL from the current app language and opens it in a browser.
     * It is the positive action of the dialog shown by openBinancePay.
     */
    private void openBinanceDownload(String region) {
        String url = String.format("https://www.binance.com/%s/download", AppUtils.getLanguage());
        AppUtils.openInBrowser(context, url);
    }

    /**
     * Opens a system chooser for any openable file type. Request code 1 is the code
     * onActivityResult checks before passing the file to the WebView.
     */
    private void pickFile() {
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        chooseFile.setType("*/*");
        chooseFile = Intent.createChooser(chooseFile, "Image Chooser");
        startActivityForResult(chooseFile, 1);
    }

    /**
     * Routes a submit result by its type string. Page, invoice, instant, crypto and
     * form-completion outcomes reach the host with callback code 2, and redirects with code 4. A
     * type that matches no case does nothing.
     */
    private void dispatchDepositResponse(DepositFundsResponse depositResponse) {
        String type = depositResponse.getType();
        String annotation = depositResponse.getAnnotation();
        String footer = depositResponse.getFooter();
        FormDepositResultModel formDepositResultModel;
        switch (type) {
            // Page results always carry the rows, the method code and the annotation. The action
            // and footer are added only when present.
            case "page":
                ArrayList<PaymentConfirmationModel> pageData = depositResponse.getPageData();
                Bundle pageBundle = new Bundle();
                pageBundle.putSerializable("deposit_funds_success", pageData);
                pageBundle.putString("deposit_funds_transfer_method", transferMethodCode);

                if (depositResponse.getAction() != null)
                    pageBundle.putSerializable("deposit_funds_action", depositResponse.getAction());

                pageBundle.putSerializable("annotation", annotation);

                if (!StringUtils.isEmpty(footer))
                    pageBundle.putSerializable("footer", footer);

                callback.callback(pageBundle, 2);
                break;
            // Unlike the page case, invoice results put the annotation, footer and action into the
            // bundle without checking them first.
            case "invoice":
                ArrayList<PaymentConfirmationModel> paymentResultList = depositResponse.getInvoiceData();
                Bundle invoiceBundle = new Bundle();
                invoiceBundle.putSerializable("deposit_funds_success", paymentResultList);
                invoiceBundle.putSerializable("annotation", depositResponse.getAnnotation());
                invoiceBundle.putSerializable("footer", depositResponse.getFooter());
                invoiceBundle.putSerializable("deposit_funds_action", depositResponse.getAction());
                invoiceBundle.putString("deposit_funds_transfer_method", transferMethodCode);

                callback.callback(invoiceBundle, 2);
                break;
            // Instant deposits carry only the method code and a localized message; no server rows
            // are passed on.
            case "instant":
                Bundle instantDepositBundle = new Bundle();
                instantDepositBundle.putString("deposit_funds_transfer_method", transferMethodCode);
                instantDepositBundle.putString("annotation", context.getString(R.string.instant_deposit_text));
                callback.callback(instantDepositBundle, 2);
                break;
            case "crypto":
                CryptoDepositResultModel depositResultModel = depositResponse.getCryptoData();
                Bundle cryptoBundle = new Bundle();
                cryptoBundle.putSerializable("deposit_funds_success", depositResultModel);
                cryptoBundle.putString("deposit_funds_transfer_method", transferMethodCode);
                if (!StringUtils.isEmpty(annotation))
                    cryptoBundle.putSerializable("annotation", annotation);

                if (!StringUtils.isEmpty(footer))
                    cryptoBundle.putSerializable("footer", footer);
                callback.callback(cryptoBundle, 2);
                break;
            // The pay-app method, matched by display name ignoring case, is opened outside the
            // app. Every other redirect passes the redirect data, the method name and the
            // confirmation rows to the host with code 4.
            case "redirect":
                if ("Binance Pay".equalsIgnoreCase(transferMethod)) {
                    openBinancePay(depositResponse);
                    break;
                }
                Bundle redirectBundle = new Bundle();
                redirectBundle.putString("forex_chief", depositResponse.getRedirectData());
                redirectBundle.putString("deposit_funds_transfer_method", this.transferMethod);
                redirectBundle.putSerializable("deposit_funds_success", this.paymentItems);
                callback.callback(redirectBundle, 4);
                break;
            // Form results are not sent to the host here. They are posted in the embedded WebView,
            // and the host is told later, from onPageFinished.
            case "form":
                formDepositResultModel = depositResponse.getFormData();
                String url = formDepositResultModel.getUrl();
                ArrayList<FormFieldsModel> formFields = formDepositResultModel.getFields();

                loadAutoSubmitForm(url, formFields);
                break;
            default:
        }
    }

    /**
     * Converts the HTML footer into linked text and sets LinkMovementMethod, without which the
     * links in the text would not respond to taps.
     */
    private void showFooterText(String message) {
        footerContainer.setVisibility(View.VISIBLE);
        CharSequence caption = ViewUtils.linkifyHtml(context, message, "");
        footerText.setText(caption);
        footerText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * If the app package is installed, the redirect data is opened through AppUtils.openInBrowser.
     * Otherwise a dialog offers the download page. The dialog is skipped when the fragment has no
     * attached activity.
     */
    private void openBinancePay(DepositFundsResponse depositResponse) {
        if (apps.AppInstallChecker.isAppInstalled(context, "com.binance.dev")) {
            AppUtils.openInBrowser(context, depositResponse.getRedirectData());
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                DialogUtils.showTitledDialog(activity, null,
                        getString(R.string.no_app_found_to_handle_the_action),
                        getString(R.string.please_install_the_binance_app_to_complete_the_deposit),
                        this::openBinanceDownload);
            }
        }
    }

    /**
     * Builds the auto-submitting form and loads it with the payment URL as base URL, so the page
     * has that origin. The success and cancel URLs are read from the same fields beforehand.
     * JavaScript is enabled because the form submits itself from a script.
     */
    private void loadAutoSubmitForm(String paymentUrl, ArrayList<FormFieldsModel> formFieldsModels) {
        String autoSubmitForm = buildAutoSubmitForm(paymentUrl, formFieldsModels);

        String successUrl = getSuccessUrl(formFieldsModels);
        String cancelUrl = getFailUrl(formFieldsModels);

        // This one bundle is filled by whichever page-finish match comes first and then sent to
        // the host with code 2.
        Bundle formSubmissionResult = new Bundle();

        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only Advance Cash and OnlineNaira report completion. The finished URL must equal
                // the extracted success or cancel URL exactly, so a URL that differs only in query
                // text does not match.
                if (transferMethodCode.equals(BrokerConstants.PaymentMethod.ADVANCE_CASH.getValue()) || transferMethodCode.equals(BrokerConstants.PaymentMethod.ONLINENAIRA.getValue())) {
                    if (url.equals(successUrl)) {
                        formSubmissionResult.putString("deposit_funds_transfer_method", transferMethodCode);
                        formSubmissionResult.putString("form_submission_result", "success");
                        callback.callback(formSubmissionResult, 2);
                    } else if (url.equals(cancelUrl)) {
                        formSubmissionResult.putString("deposit_funds_transfer_method", transferMethodCode);
                        formSubmissionResult.putString("form_submission_result", "cancel");
                        callback.callback(formSubmissionResult, 2);
                    }
                }
            }
        });
        // Returning true from onShowFileChooser means this code must deliver a value to the
        // callback later. onActivityResult does this, with an empty array when nothing was chosen.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override

            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback,

                                             FileChooserParams fileChooserParams) {

                DepositFundsFragment2.this.filePathCallback = filePathCallback;
                pickFile();
                return true;
            }
        });
        webView.loadDataWithBaseURL(paymentUrl, autoSubmitForm, "text/html", "utf-8", null);

        webContainer.setVisibility(View.GONE);
    }

    /**
     * Reads the error body once as text and parses it as an error model. Code 418 goes to the
     * restricted-access handler, and any other code is passed to the host with callback code 0
     * under the error_info_key string. IO and JSON syntax failures are only printed.
     */
    public void handleErrorResponse(okhttp3.ResponseBody errorBody) {
        if (errorBody != null) {
            try {
                Gson gson = new GsonBuilder().create();
                String response = errorBody.string();
                ParentResponseModel parentResponseModel = gson.fromJson(response, ErrorParentModel.class);
                if (parentResponseModel != null) {
                    if (parentResponseModel.getResponseCode() == 418) {
                        AppUtils.handleRestrictedResponse(context);
                    } else {
                        Bundle error = new Bundle();
                        error.putSerializable(context.getString(R.string.error_info_key), parentResponseModel);
                        callback.callback(error, 0);
                    }
                }
            } catch (IOException | com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to email the invoice for the stored payment id, so a submit result must have
     * arrived first. Success needs both the result flag and response code 200; the email button is
     * then restyled as a disabled outline and the action URL, if any, is opened.
     */
    public void sendInvoiceByEmail() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(rootView, context.getString(R.string.offline_message));
            return;
        }

        DialogUtils.showDefaultProgress(context);

        APIController.sendBankDepositInvoice(AppUtils.getLanguage(), depositResponse.getPaymentId(), new retrofit2.Callback() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onFailure(@NonNull retrofit2.Call apiCall, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, context.getString(R.string.error_msg));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull retrofit2.Call call, retrofit2.Response response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    AppUtils.showErrorResponse(context, rootView, response.errorBody());
                    return;
                }
                    // This local shadows the field of the same name. The stored submit result is
                    // reached through DepositFundsFragment2.this further down.
                    SendInvoiceToEmailResponse depositResponse = (SendInvoiceToEmailResponse) response.body();
                    if (depositResponse == null) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, context.getString(R.string.error_msg));
                        return;
                    }
                    if (depositResponse.isResult() && depositResponse.getResponseCode() == 200) {
                        applyButtonStyle(sendEmailButton, R.drawable.gold_stroke_background, R.color.gold, false);
                        PaymentConfirmationModel action = DepositFundsFragment2.this.depositResponse.getAction();
                        if (action != null) {
                            ViewUtils.openUrl(context, action.getValue());
                        }
                    }
            }
        });
    }

    /**
     * Same flow as sendInvoiceByEmail but calls the SEPA invoice endpoint. onClick chooses between
     * the two by the method code.
     */
    public void resendInvoiceByEmail() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(rootView, context.getString(R.string.offline_message));
            return;
        }
        DialogUtils.showDefaultProgress(context);
        APIController.sendSepaDepositInvoice(AppUtils.getLanguage(), depositResponse.getPaymentId(), new retrofit2.Callback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onFailure(@NonNull retrofit2.Call apiCall, Throwable t) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(rootView, context.getString(R.string.error_msg));
            }


            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull retrofit2.Call call, retrofit2.Response response) {
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    AppUtils.showErrorResponse(context, rootView, response.errorBody());
                    return;
                }
                    SendInvoiceToEmailResponse depositResponse = (SendInvoiceToEmailResponse) response.body();
                    if (depositResponse == null) {
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, context.getString(R.string.error_msg));
                        return;
                    }
                    if (depositResponse.isResult() && depositResponse.getResponseCode() == 200) {
                        applyButtonStyle(sendEmailButton, R.drawable.gold_stroke_background, R.color.gold, false);
                        PaymentConfirmationModel action = DepositFundsFragment2.this.depositResponse.getAction();
                        if (action != null) {
                            ViewUtils.openUrl(context, action.getValue());
                        }
                    }
            }
        });
    }

    /**
     * Handles only request code 1 from pickFile. It always answers the stored WebView callback: a
     * one-element array with the chosen URI, or an empty array when the user cancelled or no data
     * came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (result != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallback.onReceiveValue(new Uri[0]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Confirm disables itself at once to block double submits. The submit path and its
        // callbacks turn it back on.
        if (id == R.id.deposit_confirm) {
            view.setEnabled(false);
            // For card deposits every argument field is copied into a new bundle and handed to the
            // host with code 3, and nothing is submitted here.
            if (cardRequired) {
                Bundle nextBundle = new Bundle();
                nextBundle.putDouble("deposit_funds_amount", amount);
                nextBundle.putInt("deposit_funds_account_id", accountId);
                nextBundle.putString("deposit_funds_account_number", accountNumber);
                nextBundle.putString("deposit_funds_account_type", accountType);
                nextBundle.putString("deposit_funds_currency", currency);
                nextBundle.putInt("deposit_funds_credit_percent_checked", creditPercentChecked);
                nextBundle.putInt("deposit_funds_credit_percent", creditPercent);
                nextBundle.putInt("welcome_bonus_status", welcomeBonusStatus);
                nextBundle.putInt("deposit_funds_transfer_method_id", transferMethodId);
                nextBundle.putString("deposit_funds_transfer_method", transferMethod);
                nextBundle.putString("transfer_method_code", transferMethodCode);
                nextBundle.putString("card_processor", cardProcessor);
                nextBundle.putBoolean("card_required", cardRequired);
                callback.callback(nextBundle, 3);
            } else {
                // A stored submit result is re-dispatched without a new request. Only when none
                // exists is the deposit submitted.
                if (depositResponse != null) {
                    dispatchDepositResponse(depositResponse);
                } else {
                    submitDeposit(PayMethodUtils.getPayMethodUrl(transferMethodCode));
                }
            }

        } else if (id == R.id.deposit_back) {
            ((DepositFundsActivity) context).onBackPressed();

        } else if (id == R.id.deposit_send_email) {
            // SEPA invoices use the SEPA endpoint; every other method uses the bank invoice
            // endpoint.
            if (transferMethodCode.equals(BrokerConstants.PaymentMethod.BANK_SEPA.getValue())) {
                resendInvoiceByEmail();
            } else
                sendInvoiceByEmail();
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_deposit_funds_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after the superclass so the views exist before they are bound and before the
        // arguments start the confirmation request.
        bindViews(view);
    }

    @Override
    public void readArguments(@NonNull Bundle bundle) {
        amount = bundle.getDouble("deposit_funds_amount");
        accountId = bundle.getInt("deposit_funds_account_id");
        accountNumber = bundle.getString("deposit_funds_account_number");
        isCent = bundle.getBoolean("deposit_funds_account_is_cent");
        accountType = bundle.getString("deposit_funds_account_type");
        currency = bundle.getString("deposit_funds_currency");
        creditPercentChecked = bundle.getInt("deposit_funds_credit_percent_checked");
        creditPercent = bundle.getInt("deposit_funds_credit_percent");
        welcomeBonusStatus = bundle.getInt("welcome_bonus_status");
        transferMethodId = bundle.getInt("deposit_funds_transfer_method_id");
        transferMethod = bundle.getString("deposit_funds_transfer_method");
        transferMethodCode = bundle.getString("transfer_method_code");
        cardProcessor = bundle.getString("card_processor");
        cardRequired = bundle.getBoolean("card_required");
        // Clearing the stored result makes the next confirm click submit again for the new
        // arguments instead of re-dispatching an old answer.
        if (depositResponse != null)
            depositResponse = null;
        // The confirmation request starts as soon as the arguments are read. Its callbacks write
        // to views, so bindViews must already have found them.
        loadConfirmation();

    }
}

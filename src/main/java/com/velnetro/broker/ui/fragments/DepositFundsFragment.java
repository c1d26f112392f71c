/*
 * Builds and submits a deposit form whose fields come from the server's list of payment methods.
 * onViewCreated binds the views and then starts a chain of loads that runs in order: personal
 * (transitory) accounts, then cached trading accounts through onAccountsLoaded, then deposit
 * methods. loadPaymentMethods indexes the methods into maps keyed by title, country or card
 * processor, and setupTransferMethods fills the method spinner from them. Each method selection
 * clears the container, and buildFormFields adds labels, spinners, checkboxes and text fields,
 * each with a string tag that later code looks up with findViewWithTag. Amount limits,
 * welcome-bonus and trading-credit state live in shared fields that the listeners update. The
 * button validates the form, asks for confirmation on crypto methods, and submitDeposit packs the
 * choices into a Bundle for the callback.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.accounts.BrokerDataCache;
import app.ui.adapters.AccountSpinnerAdapter2;
import app.ui.adapters.TransferMethodAdapter;
import callbacks.ResultCallback;
import callbacks.VerificationListener;
import links.UrlTransformer;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.BankCountryModel;
import com.velnetro.broker.models.CurrencyLimitModel;
import com.velnetro.broker.models.ErrorModel;
import com.velnetro.broker.models.ErrorParentModel;
import com.velnetro.broker.models.InputFieldModel;
import com.velnetro.broker.models.InputFieldOptionsModel;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.models.PaymentMethodsModel;
import com.velnetro.broker.models.TransferMethodModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.models.responses.BonusCurrencyLimitResponse;
import com.velnetro.broker.models.responses.CheckNoDepositResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.PaymentMethodsResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DecimalInputWatcher2;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.TypefaceSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ConfirmFragment.SelectionListener so that the crypto confirmation dialog shown by
 * showConfirmDialog can report the user's choice through onChoiceMade. The fields minAmount,
 * maxAmount, container, context and callback used throughout are not declared here, so they come
 * from TransferMethodFragment.
 */
public class DepositFundsFragment extends TransferMethodFragment implements ConfirmFragment.SelectionListener {

    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(DepositFundsFragment.class);
    /**
     * Names of card processors, rebuilt from scratch on every successful deposit-methods response
     * and filled by registerPaymentMethod. addCardProcessorSpinner uses this same list object as
     * its adapter data and may remove an empty first entry from it.
     */
    ArrayList<String> cardProcessors;
    private Spinner spTransferMethod;
    /**
     * One entry per distinct method title. When several methods share a title, each one puts an
     * equal-titled model, so the last one processed in loadPaymentMethods is the entry that stays.
     */
    private HashMap<String, TransferMethodModel> transferMethodMap;
    private View mainView;
    private TextView title;
    private TextView subtitle;
    private TextView amount;
    /**
     * Makes the account and method loading chain start only on the first onViewCreated of this
     * fragment instance, even if the view is created again.
     */
    private boolean dataRequested = false;
    /**
     * Created lazily when a verification-required method is selected and cleared in onPause, so
     * the next selection after a pause registers a new instance.
     */
    private VerificationCallback verificationCallback;
    /**
     * Bound to BrokerDataCache.ensureSymbols by loadTradingAccounts, and passes the result string
     * on to onAccountsLoaded.
     */
    private final ResultCallback accountsCallback = result -> onAccountsLoaded(result);
    /**
     * Read from preferences in onCreate and refreshed by VerificationCallback.onSuccess. It is the
     * value that enables the Continue button whenever no other rule disables it.
     */
    private boolean personalDataVerified;
    /**
     * Method title to every payment method with that exact title. setupTransferMethods,
     * buildFormFields and the id lookups used in submitDeposit all read from it.
     */
    private HashMap<String, ArrayList<PaymentMethodsModel>> mapPaymentMethodList;
    /**
     * Bank country name to bank names. It holds only countries that had at least one bank-named
     * method, and addBankSpinner reads it to fill the bank spinner.
     */
    private HashMap<String, ArrayList<String>> mapCountryBank;
    /**
     * Key is the method title joined directly to the country name with no separator. For example,
     * title "Local" with country "Kenya" gives key "LocalKenya". filterNamesContaining later
     * strips the title back off these keys to get country names.
     */
    private HashMap<String, ArrayList<String>> mapBankCurrency;
    /**
     * Method title to the merged currency list of all methods sharing that title.
     * createCurrencySpinner reads it, and the Nigeria case reorders the stored list itself.
     */
    private HashMap<String, ArrayList<String>> mapCurrencyList;
    /**
     * Card processor name to its currencies. The processor spinner's listener swaps the currency
     * spinner to this list.
     */
    private HashMap<String, ArrayList<String>> mapProcessorCurrencyList;
    /**
     * Card processor name to its per-currency min/max limits. The currency spinner reads it
     * instead of the method lists whenever a processor spinner is on screen.
     */
    private HashMap<String, ArrayList<CurrencyLimitModel>> mapCurrencyLimitList;
    /**
     * Snapshot of the amount, currency and account, keyed by the tags of their views. It is taken
     * just before the form is rebuilt for a new method, so those values carry over into the new
     * form.
     */
    private HashMap<String, Object> savedFormValues;
    /**
     * Rows of the account spinner in order: a transitory header and the transitory accounts (from
     * loadTransitoryAccounts), a trading header and the trading accounts (from onAccountsLoaded),
     * and finally an empty AccountParentModel.
     */
    private List<AccountParentModel> accountModels;
    private List<AccountModel> accountsList;
    /**
     * When true, the next account-spinner selection callback returns at once. A newly attached
     * Spinner reports its initial selection, so this swallows that first report. It is set again
     * on each method change, and cleared when a saved account is restored so that the restored
     * choice is handled fully.
     */
    private boolean escapeSpinnerStart = true;
    private View depositNotAllowed;
    private final boolean isOwnerFlag = false;
    /**
     * Replaced by applyTranslations. Every lookup in this class checks containsKey first and falls
     * back to a string resource, so the form still has text if a key is missing or the
     * translations arrive after the form is built.
     */
    private Map<String, String> translationMap = new HashMap<>();
    private final HashSet<Integer> errorsSet = new HashSet<>(Arrays.asList(783, 785, 2325723, 311184, 311185, 2325728));
    /**
     * Wraps the trading accounts left after fund accounts are removed. submitDeposit searches it
     * to set the cent flag for the chosen account.
     */
    private GetAccountsResponse accountsResponse;
    /**
     * Earlier payment whose values pre-fill the form. Several steps set it to null after using it,
     * so each pre-fill is applied at most once.
     */
    private PaymentHistoryModel paymentHistoryModel = null;
    /**
     * Set by newInstance when the earlier payment used the local-transfer code. It keeps
     * paymentHistoryModel alive through the method change that selectTransferMethod triggers, so
     * the bank and country listeners can still pre-select from it.
     */
    private boolean isLocalCoast;
    private boolean selectedAccountIsCent;
    private Button btnNext;
    /**
     * Mirrors the credit checkbox so that addTradingCreditSpinner can restore the box's state
     * after the form is rebuilt.
     */
    private boolean _isCreditChecked = false;
    /**
     * Text of the chosen trading-credit item. submitDeposit strips "%" and parses the rest as an
     * int, so "30%" is sent as 30. It is cleared when the credit box is unchecked.
     */
    private String creditValueText = "";
    private String cardProcessorString = "";
    /**
     * Copied from the first method under the selected title in buildFormFields, and sent as
     * "card_required".
     */
    private boolean cardRequired;
    private boolean verificationRequired = false;
    /**
     * Last currency chosen in the currency spinner. onBonusChecked compares it with
     * welcomeBonusCurrency to decide whether the bonus minimum must be fetched again.
     */
    private String selectedCurrency = "";
    private String welcomeBonusCurrency = "";
    /**
     * The method's own minimum for the current currency, saved by applyCurrencyLimits.
     * onBonusChecked restores minAmount to it when the bonus is unchecked.
     */
    private String lowerLimit = "";
    /**
     * Bonus minimum returned by the server for welcomeBonusCurrency. It is merged into minAmount
     * while the bonus box is checked.
     */
    private String welcomeBonusMinimum = "";
    /**
     * Last country that received a bank list in loadPaymentMethods. addBankSpinner uses it for the
     * first bank list, before the country spinner's own listener takes over.
     */
    private String selectedCountry = "";

    /**
     * Live colouring of the two limit labels. It is only attached by validateForm, so it starts
     * after the first press of Continue. Text that is empty or not numeric leaves the labels as
     * they are.
     */
    private final TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!s.toString().isEmpty() && StringUtils.isNumeric(s.toString())) {
                double enteredValue = Double.parseDouble(s.toString());
                double minValue = StringUtils.parseAmount(minAmount);
                double maxValue = StringUtils.parseAmount(maxAmount);
                TextView tvMinimumAmount = mainView.findViewWithTag("tvMinimumAmount");
                TextView tvLimitOperation = mainView.findViewWithTag("tvLimitOperation");
                // A max of 0 means no upper limit. With min 10 and max 0, typing 5 turns both
                // labels red and typing 50 turns them black.
                if (enteredValue >= minValue && (maxValue == 0 || enteredValue <= maxValue)) {
                    // Value is within the range, update the UI accordingly
                    tvLimitOperation.setTextColor(requireActivity().getColor(R.color.black));
                    tvMinimumAmount.setTextColor(requireActivity().getColor(R.color.black));
                    // The per-operation limit label is only made visible when a positive maximum
                    // exists, matching applyCurrencyLimits, which hides it for a max of "0".
                    if (maxValue > 0) {
                        tvLimitOperation.setVisibility(View.VISIBLE);
                    }
                    tvMinimumAmount.setVisibility(View.VISIBLE);
                } else {
                    if (maxValue > 0) {
                        tvLimitOperation.setVisibility(View.VISIBLE);
                    }
                    tvMinimumAmount.setVisibility(View.VISIBLE);
                    tvMinimumAmount.setTextColor(requireActivity().getColor(R.color.red_62));
                    tvLimitOperation.setTextColor(requireActivity().getColor(R.color.red_62));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Updates button enabled state according to verification status and
     * shows/hides the not allowed panel.
     */
    private void updateButtonState(boolean verificationRequired, boolean personalDataVerified) {
        TextView tvDepositNotAllowed = mainView.findViewWithTag("depositIsNotAllowedTag");
        // Missing verification takes precedence: the button stays disabled and the panel's link
        // opens the personal-details screen.
        if (verificationRequired && !personalDataVerified) {
            btnNext.setEnabled(false);
            depositNotAllowed.findViewById(R.id.complete_fill_personal_details)
                .setOnClickListener(this::openPersonalDetails);
            depositNotAllowed.setVisibility(View.VISIBLE);
        } else {
            // When the deposit-not-allowed row shown by the account spinner is visible, the button
            // stays disabled even for a verified user. Otherwise the verification status alone
            // decides.
            if (tvDepositNotAllowed.getVisibility() == View.VISIBLE) {
                btnNext.setEnabled(false);
            } else {
                btnNext.setEnabled(personalDataVerified);
                depositNotAllowed.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs once the deposit-methods response has been indexed. It returns if the fragment has no
     * context, because the adapter and the form views need one.
     */
    private void setupTransferMethods() {
        if (getContext() == null) {
            return;
        }

        ArrayList<TransferMethodModel> transferMethodModels = new ArrayList<>(transferMethodMap.values());

        // The listener maps spinner position i to transferMethodTitles.get(i), so this list must
        // be in the same order as the models given to the adapter.
        ArrayList<String> transferMethodTitles = sortAndGetTitles(transferMethodModels);

        TransferMethodAdapter adapter = new TransferMethodAdapter(context, R.layout.spinner_dropdown_trading_item, transferMethodModels);

        spTransferMethod.setAdapter(adapter);
        spTransferMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The snapshot is rebuilt from the form still on screen before buildFormFields
                // replaces it, so a typed amount, a currency and an account survive the switch.
                savedFormValues.clear();
                saveFormValues();
                // The account spinner built next reports an initial selection, and this makes the
                // listener ignore that report.
                escapeSpinnerStart = true;
                String selectedTransferMethod = transferMethodTitles.get(i);
                ArrayList<PaymentMethodsModel> paymentMethodsModelList = mapPaymentMethodList.get(selectedTransferMethod);
                buildFormFields(paymentMethodsModelList);
                // Only a local-transfer pre-fill stays alive past a method change, because its
                // bank and country are selected later inside the country listener.
                if (!isLocalCoast) {
                    paymentHistoryModel = null;
                }
                int selectedIndex = 0;

                // Every list in mapPaymentMethodList holds only methods whose title is its key.
                // With the title list and the adapter in the same order, this loop therefore stops
                // at the first entry whose title matches the selected model.
                for (int j = 0; j < paymentMethodsModelList.size(); j++) {
                    PaymentMethodsModel paymentMethod = paymentMethodsModelList.get(j);
                    TransferMethodModel selectedTransferMethodModel = (TransferMethodModel) spTransferMethod.getSelectedItem();
                    String paymentTitle = paymentMethod.getTitle();
                    String selectedTitle = selectedTransferMethodModel.title;

                    if (paymentTitle.equals(selectedTitle)) {
                        selectedIndex = j;
                        break;
                    }
                }

                // A method that needs verification shows a progress dialog and registers
                // VerificationCallback. Its onSuccess refreshes personalDataVerified and calls
                // updateButtonState again.
                verificationRequired = paymentMethodsModelList.get(selectedIndex).isVerificationRequired();
                if (verificationRequired) {

                    DialogUtils.showDefaultProgress(context);
                    if (verificationCallback == null) {
                        verificationCallback = new VerificationCallback();
                    }
                    AppUtils.registerVerificationCallback(context, verificationCallback);
                }
                // buildFormFields adds no currency spinner for this method, so its limits are
                // applied directly for "IRR". The visibility argument 0 is View.VISIBLE.
                if (paymentMethodsModelList.get(selectedIndex).getCode().equals(BrokerConstants.PaymentMethod.LOCAL_IRAN.getValue())) {
                    applyCurrencyLimits(paymentMethodsModelList.get(selectedIndex).getCurrencyLimitModels(), 0, "IRR");

                }
                // The button state is set now from the stored verification flag, and set again
                // when the verification callback answers.
                updateButtonState(verificationRequired, personalDataVerified);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Builds the first method's form before any spinner callback arrives. selectTransferMethod
        // may then move the selection to a pre-filled method, which rebuilds the form through the
        // listener.
        buildFormFields(mapPaymentMethodList.get(transferMethodTitles.get(0)));
        selectTransferMethod();
    }

    /**
     * Shows a progress dialog and asks the server about the welcome bonus for the chosen trading
     * account. Offline, it dismisses the dialogs and shows a snackbar instead. Failure and error
     * replies also dismiss the dialogs and show a snackbar.
     */
    private void checkDepositAllowed(int accountId) {
        DialogUtils.showDefaultProgress(context);
        if (!AppUtils.isNetworkAvailable(requireActivity())) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(mainView, this.getString(R.string.no_internet));
            return;
        }

        APIController.checkWb500Bonus(
            AppUtils.getSessionToken(),
            accountId,
            new retrofit2.Callback() {
                @Override
                public void onFailure(retrofit2.Call call, Throwable th) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(
                        mainView,
                        getString(R.string.call_fail_error)
                    );
                }

                @Override
                public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                    if (!response.isSuccessful()) {
                        DialogUtils.dismissAllDialogs();
                        AppUtils.showErrorSnackbar(
                            requireActivity(),
                            mainView,
                            response.errorBody()
                        );
                        return;
                    }

                    CheckNoDepositResponse body = (CheckNoDepositResponse) response.body();
                    // setBonusVisible hides the checkbox when passed true, so an account the
                    // server allows keeps the bonus box visible and one it refuses hides it. In
                    // both cases the box ends unchecked. A non-200 code in the body changes
                    // nothing.
                    if (body != null && body.getResponseCode() == 200) {
                        setBonusVisible(!body.isAllow());
                    }
                    DialogUtils.dismissAllDialogs();
                }
            }
        );
    }


    private void showConfirmDialog() {
        // The dialog cannot be cancelled, so the user must answer. onChoiceMade, this fragment's
        // SelectionListener method, submits only on a confirming answer.
        DialogFragment confirmDialog = ConfirmFragment.factory.create(getString(R.string.attention), getString(R.string.crypto_deposit_confirm_text), getString(R.string.crypto_deposit_confirm_check));
        confirmDialog.setCancelable(false);
        confirmDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Adds the account spinner with a translated hint. It pre-selects the earlier payment's
     * account or the hint row, and last restores an account saved before the form was rebuilt, so
     * the saved account wins over the pre-fill.
     */
    private void addAccountSpinner(List<AccountParentModel> accountModels) {
        Spinner spAccount = new Spinner(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen._35sdp)
        );
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spAccount.setLayoutParams(layoutParams);
        spAccount.setTag("sp_account");
        spAccount.setBackgroundResource(R.drawable.trading_spinner_bg);

        AccountSpinnerAdapter2 accountSpinnerAdapter = new AccountSpinnerAdapter2(context, accountModels, (translationMap.containsKey("SELECT_ACC")) ? translationMap.get("SELECT_ACC") : context.getString(R.string.choose_account));
        spAccount.setAdapter(accountSpinnerAdapter);
        if (paymentHistoryModel != null) {
            // findAccountPosition counts every row, headers included, and returns -1 when no row
            // matches. In that case the spinner keeps its default position.
            int position = findAccountPosition(accountModels, paymentHistoryModel.getAccount(), paymentHistoryModel.getAccountType());
            if (position > -1) {
                spAccount.setSelection(position);
            }
        } else {
            spAccount.setSelection(accountSpinnerAdapter.getHintPosition());
        }
        spAccount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (escapeSpinnerStart) {
                    escapeSpinnerStart = false;
                    return;
                }

                TextView tvSelectAccount = mainView.findViewWithTag("selectAccount");
                TextView tvDepositNotAllowed = mainView.findViewWithTag("depositIsNotAllowedTag");
                // A position equal to the adapter's count is treated as the hint row. It shows the
                // select-account warning and skips every other step.
                tvSelectAccount.setVisibility((i == adapterView.getCount()) ? View.VISIBLE : View.GONE);

                if (i != adapterView.getCount() && AppUtils.isNetworkAvailable(context)) {


                    AccountModel accountModel;
                    // For a trading account, the bonus check runs on the server, and the account's
                    // isNotDeposit flag alone decides whether the button and the not-allowed row
                    // are locked. Other rows unlock the button if the user is verified.
                    if (accountModels.get(i) instanceof AccountModel) {
                        accountModel = (AccountModel) accountModels.get(i);

                        checkDepositAllowed(accountModel.getId());
                        if (accountModel.isNotDeposit()) {
                            btnNext.setEnabled(false);
                            tvDepositNotAllowed.setVisibility(View.VISIBLE);
                        } else {
                            btnNext.setEnabled(personalDataVerified);
                            tvDepositNotAllowed.setVisibility(View.GONE);
                        }

                    } else {
                        btnNext.setEnabled(personalDataVerified);
                        tvDepositNotAllowed.setVisibility(View.GONE);
                    }

                    // A transitory row hides both the bonus and the credit controls, because both
                    // setters hide on true. A trading row is matched to its full model in
                    // accountsList so that the cent and credit-prohibition flags decide. The async
                    // bonus reply from checkDepositAllowed arrives later and sets the bonus box
                    // again.
                    if (accountModels.get(i) instanceof TransitoryAccountModel) {
                        applyAccountLimits(true, null);
                    } else {
                        AccountModel account = AppUtils.findAccountModel(accountModels.get(i), accountsList);
                        if (account != null) {
                            applyAccountLimits(false, account);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        container.addView(spAccount);
        // The saved account is found by its position in the current list. escapeSpinnerStart is
        // cleared so that the selection callback for this restored account runs the full listener
        // body.
        AccountParentModel savedAccount = (AccountParentModel) savedFormValues.get("sp_account");
        if (savedAccount != null) {
            int position = accountModels.indexOf(savedAccount);
            if (position >= 0) {
                escapeSpinnerStart = false;
                spAccount.setSelection(position);
            }
        }
    }


    /**
     * Sorts in place by ascending sort value. Integer.compare avoids overflow from subtracting
     * large values, and Collections.sort is stable, so fields with equal sort values keep their
     * server order.
     */
    private void sortInputFields(List<InputFieldModel> inputFieldModels) {
        Collections.sort(inputFieldModels, new Comparator<InputFieldModel>() {
            @Override
            public int compare(InputFieldModel o1, InputFieldModel o2) {
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });
    }

    /**
     * An accuracy of 0 from the options is treated as 2 decimals. A pre-filled amount uses "%.2f"
     * for accuracy 2 and "%.4f" for any other accuracy, so 1500.5 becomes "1500.50" or
     * "1500.5000". Locale.US keeps the decimal point a dot whatever the device locale.
     */
    private void addAmountField(int accuracy) {

        if (accuracy == 0) {
            accuracy = 2;
        }

        String defaultAmount = null;
        if (paymentHistoryModel != null) {
            if (accuracy == 2) {
                defaultAmount = String.format(Locale.US, "%.2f", paymentHistoryModel.getDepositAmount());
            } else {
                defaultAmount = String.format(Locale.US, "%.4f", paymentHistoryModel.getDepositAmount());
            }
        }
        EditText editText = new EditText(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen._35sdp)
        );
        layoutParams.setMargins(
            0,
            getResources().getDimensionPixelSize(R.dimen._5sdp),
            0, 0
        );
        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        editText.setLayoutParams(layoutParams);
        editText.setBackgroundResource(R.drawable.all_black_border_bg);
        if (defaultAmount != null) {
            editText.setText(defaultAmount);
        }
        editText.setTag("edt_amount");
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setPadding(context.getResources().getDimensionPixelSize(R.dimen._18sdp),
            0,
            context.getResources().getDimensionPixelSize(R.dimen._8sdp),
            0);
        editText.setHintTextColor(context.getResources().getColor(R.color.gray_71));
        editText.setTextColor(context.getResources().getColor(R.color.black_02));
        editText.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._12ssp));
        editText.setSingleLine(true);
        // A saved amount is set after any pre-fill, so it replaces the pre-fill. It is reformatted
        // only for accuracy 2 or 4: "12.5" becomes "12.50" at accuracy 2, while any other accuracy
        // keeps the raw saved text.
        String savedAmountValue = (String) savedFormValues.get("edt_amount");
        if (!StringUtils.isEmpty(savedAmountValue)) {
            float amount = Float.parseFloat(savedAmountValue);
            if (accuracy == 2)
                savedAmountValue = String.format(Locale.US, "%.2f", amount);
            else if (accuracy == 4)
                savedAmountValue = String.format(Locale.US, "%.4f", amount);
            editText.setText(savedAmountValue);

        }

        // The decimal watcher is attached after the initial text is set, so the pre-filled or
        // restored value does not pass through it.
        editText.addTextChangedListener(new DecimalInputWatcher2(editText, accuracy));

        container.addView(editText);
    }

    /**
     * Needs the country spinner to exist already and a bank list for selectedCountry. Otherwise it
     * adds nothing. A single bank disables the spinner.
     */
    private void addBankSpinner() {
        Spinner spCountry = mainView.findViewWithTag("country");
        if (spCountry == null) {
            return;
        }
        if (mapCountryBank == null || mapCountryBank.size() == 0) {
            return;
        }
        ArrayList<String> bankList = mapCountryBank.get(selectedCountry);
        if (bankList == null || bankList.size() == 0) {
            return;
        }

        Spinner spBanks = new Spinner(context);
        ArrayList<String> banksListString = new ArrayList<>(bankList);
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, banksListString);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen._35sdp)
        );
        layoutParams2.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spBanks.setLayoutParams(layoutParams2);
        spBanks.setTag("sp_banks");
        if (banksListString.size() == 1) {
            spBanks.setEnabled(false);
            spBanks.setClickable(false);
        }
        spBanks.setAdapter(bankAdapter);
        container.addView(spBanks);

        // Replaces the listener that addCountrySpinner set. From here on, every country change
        // reloads the bank list and the currency list, with no check of the method code.
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String selectedCountry = (String) spCountry.getSelectedItem();
                ArrayList<String> bankList = new ArrayList<>(mapCountryBank.get(selectedCountry));
                ArrayAdapter<String> bankAdapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, bankList);
                if (bankList.size() == 1) {
                    spBanks.setEnabled(false);
                    spBanks.setClickable(false);
                    spBanks.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
                } else {
                    spBanks.setEnabled(true);
                    spBanks.setClickable(true);
                    spBanks.setBackgroundResource(R.drawable.trading_spinner_bg);
                }
                spBanks.setAdapter(bankAdapter);
                // The earlier payment's bank is looked up by its method id and selected.
                // paymentHistoryModel is then set to null, so later country changes do not apply
                // the pre-fill again.
                if (paymentHistoryModel != null) {
                    int position = bankAdapter.getPosition(getPaymentMethodAttribute(paymentHistoryModel.getSystemId(),
                        paymentHistoryModel.getSystem(),
                        BrokerConstants.ListMode.BANK.getValue()));
                    if (position > -1) {
                        spBanks.setSelection(position);
                    }
                    paymentHistoryModel = null;
                }

                String selectedTransferMethod = ((TransferMethodModel) spTransferMethod.getSelectedItem()).title;
                // Currencies for the bank country come from the title-plus-country key. If there
                // is no entry or no currency spinner, the current currency list stays.
                ArrayList<String> bankCurrencies = mapBankCurrency.get(selectedTransferMethod + selectedCountry);
                Spinner spCurrency = mainView.findViewWithTag("sp_currency");

                if (spCurrency != null && bankCurrencies != null) {
                    configureCurrencySpinner(spCurrency, bankCurrencies);
                    ArrayAdapter<String> adapterCurrency = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, bankCurrencies);
                    spCurrency.setAdapter(adapterCurrency);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Adds the card-processor spinner. Choosing a processor records it for submitDeposit and gives
     * the currency spinner that processor's currencies, enabling it unless there is exactly one.
     */
    private void addCardProcessorSpinner(ArrayList<String> cardProcessors) {
        Spinner cardProcessor = new Spinner(context);
        cardProcessor.setTag("card_processor");
        
        // An empty first name is removed from the shared cardProcessors list itself, not from a
        // copy, so the removal lasts across form rebuilds.
        if (cardProcessors.size() > 0 && StringUtils.isEmpty(cardProcessors.get(0))) {
            cardProcessors.remove(0);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, cardProcessors);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen._35sdp)
        );
        layoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        cardProcessor.setLayoutParams(layoutParams);
        cardProcessor.setBackgroundResource(R.drawable.trading_spinner_bg);
        cardProcessor.setAdapter(adapter);
        cardProcessor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedCardProcessor = adapter.getItem(i);
                cardProcessorString = selectedCardProcessor;
                Spinner spCurrency = mainView.findViewWithTag("sp_currency");
                if (spCurrency != null) {
                    ArrayList<String> processorCurrencies = mapProcessorCurrencyList.get(selectedCardProcessor);
                    ArrayAdapter<String> adapterCurrency = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, processorCurrencies);
                    spCurrency.setAdapter(adapterCurrency);
                    setSpinnerEnabled(spCurrency, processorCurrencies.size());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        container.addView(cardProcessor);

        // The spinner is disabled when there is exactly one processor, since there is nothing to
        // choose.
        setSpinnerEnabled(cardProcessor, cardProcessors.size());
    }


    /**
     * Builds a checkbox row for either the "credit" field (trading credit) or the "welcome_bonus"
     * field, styled alike. For any other field name the row is added empty.
     */
    private void addWelcomeBonusCheckbox(InputFieldModel inputField) {

        String enrollWelcomeBonus = translationMap.containsKey("ENROLL_WB") ? translationMap.get("ENROLL_WB") : context.getString(R.string.enroll_welcome_bonus);
        String welcomeBonus = translationMap.containsKey("WELCOME_BONUS") ? translationMap.get("WELCOME_BONUS") : context.getString(R.string.welcome_bonus);
        String welcomeBonusText = enrollWelcomeBonus + " " + welcomeBonus;

        LinearLayout checkboxContainer = new LinearLayout(context);
        checkboxContainer.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        containerParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        checkboxContainer.setLayoutParams(containerParams);
        checkboxContainer.setOrientation(LinearLayout.HORIZONTAL);

        CheckBox checkBox = new CheckBox(context);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1
        );
        checkBox.setLayoutParams(checkParams);
        checkBox.setGravity(Gravity.FILL);
        int checkBoxTextColor = ResourcesCompat.getColor(context.getResources(), R.color.font_label, null);
        checkBox.setTextColor(checkBoxTextColor);

        checkBox.setButtonDrawable(R.drawable.deposit_cb_selector);
        int dp = getResources().getDimensionPixelSize(R.dimen._7sdp);
        checkBox.setPadding(dp, 0, dp, 0);
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10ssp));

        if (inputField.getName().equals("credit")) {
            checkBox.setTag("radioCredit");
            String inputFieldTitle = inputField.getTitle();
            Spanned spanned = Html.fromHtml(inputFieldTitle);
            Spanned redirectText;
            // The link text is taken from the raw HTML title, between the first "/\">" (the end of
            // an href ending in a slash) and the first "</a>". The +3 skips those three
            // characters. For example, a title containing <a href="x/">terms</a> gives "terms".
            // The link also needs a URLSpan, and its URL comes from the first span.
            int startIndex = inputFieldTitle.indexOf("/\">");
            int endIndex = inputFieldTitle.indexOf("</a>");
            URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
            if (startIndex >= 0 && endIndex >= startIndex + 3 && urlSpans.length > 0) {
                startIndex += 3;
                String textInsideTag = inputFieldTitle.substring(startIndex, endIndex);
                // Extracting the URL from the URLSpan
                URLSpan urlSpan = urlSpans[0];
                String url = urlSpan.getURL();

                String redirectTextStr = textInsideTag;
                // If the link text itself wraps a tag, only its inner text is kept, and "<br/> "
                // becomes a line break so that the span text can be found in the plain text of the
                // HTML.
                if (textInsideTag.contains(">") && textInsideTag.contains("</")) {
                    redirectTextStr = textInsideTag.substring(textInsideTag.indexOf(">") + 1, textInsideTag.indexOf("</"));
                }
                redirectTextStr = redirectTextStr.replace("<br/> ", "\n");

                // A URL containing the fixed host string is replaced by a URL that AppUtils builds
                // from the session token.
                if (url.contains("broker.example")) {
                    url = AppUtils.buildBaseUrl(AppUtils.getSessionToken());
                }
                redirectText = AppUtils.buildLinkSpan(context, spanned.toString(), redirectTextStr, url);
            } else {
                redirectText = Html.fromHtml(inputFieldTitle);
                checkBox.setLinkTextColor(context.getResources().getColor(R.color.green_37));
            }
            checkBox.setText(redirectText);
            // The earlier payment's credit value turns the box on when it parses to a number above
            // 0. That also restyles the box and sets _isCreditChecked.
            if (paymentHistoryModel != null) {
                if (StringUtils.parseIntOrZero(paymentHistoryModel.getCreditValue()) > 0) {
                    _isCreditChecked = true;
                    checkBox.setChecked(true);
                    updateCreditStyle(checkBox, true);
                } else {
                    _isCreditChecked = false;
                }
            }

            // The listener is attached only after the pre-fill check, so that setChecked does not
            // call onCreditChecked before the trading-credit spinner exists.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCreditChecked(checkBox, buttonView, isChecked));

            checkboxContainer.addView(checkBox);
            container.addView(checkboxContainer);
            return;
        }

        if (inputField.getName().equals("welcome_bonus")) {
            checkBox.setTag("radioBonus");
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onBonusChecked(checkBox, buttonView, isChecked));

            String token = AppUtils.getSessionToken();
            // The whole "enroll + bonus" text is shown, with only the bonus word linked to the URL
            // that formatBonusUrl builds from the session token.
            Spanned str = AppUtils.buildLinkSpan(context, welcomeBonusText, welcomeBonus, formatBonusUrl(token));
            checkBox.setText(str);
            checkboxContainer.addView(checkBox);

        }

        container.addView(checkboxContainer);
    }

    /**
     * Adds the country spinner. An empty first entry is removed from the given list, and the
     * earlier payment's country is pre-selected by method id.
     */
    private void addCountrySpinner(ArrayList<String> filteredCountryList) {
        Spinner spCountry = new Spinner(context);
        spCountry.setTag("country");

        if (filteredCountryList.size() > 0 && StringUtils.isEmpty(filteredCountryList.get(0))) {
            filteredCountryList.remove(0);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, filteredCountryList);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen._35sdp)
        );
        layoutParams1.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spCountry.setLayoutParams(layoutParams1);
        spCountry.setBackgroundResource(R.drawable.trading_spinner_bg);
        spCountry.setAdapter(adapter);
        if (paymentHistoryModel != null) {
            int position = adapter.getPosition(getPaymentMethodAttribute(paymentHistoryModel.getSystemId(),
                paymentHistoryModel.getSystem(),
                BrokerConstants.ListMode.COUNTRY.getValue()));
            if (position > -1) {
                spCountry.setSelection(position);
            }
        }
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedCountry = (String) spCountry.getSelectedItem();
                String selectedTransferMethod = ((TransferMethodModel) spTransferMethod.getSelectedItem()).title;
                ArrayList<String> bankCurrencies = mapBankCurrency.get(selectedTransferMethod + selectedCountry);
                Spinner spCurrency = mainView.findViewWithTag("sp_currency");
                // Before addBankSpinner replaces this listener, only the INTERNET_BANKING method
                // reloads its currencies when the country changes.
                if (spCurrency != null && bankCurrencies != null &&
                    selectedTransferMethod.equals(BrokerConstants.PaymentMethod.INTERNET_BANKING.getValue())) {
                    configureCurrencySpinner(spCurrency, bankCurrencies);
                    ArrayAdapter<String> adapterCurrency = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, bankCurrencies);
                    spCurrency.setAdapter(adapterCurrency);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        container.addView(spCountry);

        // The spinner is disabled when only one country is offered.
        setSpinnerEnabled(spCountry, filteredCountryList.size());
    }

    /**
     * Builds the currency spinner for the selected method title. Selecting a currency applies that
     * currency's min/max limits, either from the card processor's limits or from each method under
     * the title.
     */
    private Spinner createCurrencySpinner() {
        Spinner spCurrency = new Spinner(context);
        String selectedTransferMethod = ((TransferMethodModel) spTransferMethod.getSelectedItem()).title;
        ArrayList<String> currencies = mapCurrencyList.get(selectedTransferMethod);
        // For this title, NGN is moved to the front of the list stored in mapCurrencyList itself,
        // so every later use of the list sees the same order.
        if (selectedTransferMethod.equals("Nigeria Local Payments")) {
            currencies = moveNgnToFront(currencies);
        }
        ArrayAdapter<String> adapterCurrency = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, currencies);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            getResources().getDimensionPixelSize(R.dimen._35sdp),
            1);
        layoutParams3.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        spCurrency.setLayoutParams(layoutParams3);
        spCurrency.setTag("sp_currency");
        configureCurrencySpinner(spCurrency, currencies);
        spCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCurrency = spCurrency.getSelectedItem().toString();
                
                ArrayList<PaymentMethodsModel> paymentMethodsModels = mapPaymentMethodList.get(((TransferMethodModel) spTransferMethod.getSelectedItem()).title);
                Spinner cardProcessor = mainView.findViewWithTag("card_processor");
                // With a processor spinner on screen, the limits come from that processor.
                // Otherwise each method under the title is applied in turn, and
                // applyCurrencyLimits only acts on entries for the chosen currency, so the last
                // matching method sets the final limits.
                if (cardProcessor != null) {
                    ArrayList<CurrencyLimitModel> currencyList = mapCurrencyLimitList.get(cardProcessor.getSelectedItem().toString());
                    applyCurrencyLimitsFromSpinner(currencyList, 0, spCurrency);
                } else {
                    for (int i = 0; i < paymentMethodsModels.size(); i++) {
                        ArrayList<CurrencyLimitModel> currencyLimitList = paymentMethodsModels.get(i).getCurrencyLimitModels();
                        applyCurrencyLimitsFromSpinner(currencyLimitList, 0, spCurrency);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spCurrency.setAdapter(adapterCurrency);
        // The earlier payment's currency is selected again 800 ms later on a new adapter built
        // from a copy of the same list. The position found now is reused, which is valid because
        // the list order does not change in between.
        if (paymentHistoryModel != null) {
            int position = adapterCurrency.getPosition(paymentHistoryModel.getCurrency());
            if (position > -1) {
                // Re-create the adapter and restore the previous currency after a short delay
                int finalPosition = position;
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String selectedTransferMethod = ((TransferMethodModel) spTransferMethod.getSelectedItem()).title;
                        ArrayList<String> currencies = new ArrayList<>(mapCurrencyList.get(selectedTransferMethod));
                        ArrayAdapter<String> adapterCurrency = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, currencies);
                        spCurrency.setAdapter(adapterCurrency);
                        spCurrency.setSelection(finalPosition);
                    }
                }, 800);
            }
        }
        // A currency saved before the rebuild is restored by its index in the list this spinner
        // was built from.
        String savedCurrencyValue = (String) savedFormValues.get("sp_currency");
        if (!StringUtils.isEmpty(savedCurrencyValue)) {
            int savedPosition = currencies.indexOf(savedCurrencyValue);
            if (savedPosition >= 0) {
                spCurrency.setSelection(savedPosition);
            }
        }
        return spCurrency;
    }

    /**
     * The info icon that shows the currency hint is added only when the flag is true.
     * buildFormFields passes true only when a card-processor spinner was added.
     */
    private void addCurrencyRow(Boolean isCardRequired, String currencyHint) {
        LinearLayout currencyAndInfoLayout = new LinearLayout(context);
        currencyAndInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        currencyAndInfoLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Spinner spCurrency = createCurrencySpinner();

        currencyAndInfoLayout.addView(spCurrency);
        if (isCardRequired) {
            String hint = currencyHint;
            LinearLayout infoIconLayout = addInfoIcon(hint);
            currencyAndInfoLayout.addView(infoIconLayout);
        }

        container.addView(currencyAndInfoLayout);
    }

    /**
     * Returns if the fragment is not attached. The first method under the title decides the
     * card-required flag and the method code, and each input field becomes views in its sort
     * order.
     */
    private void buildFormFields(ArrayList<PaymentMethodsModel> paymentMethodsModels) {
        if (!isAdded()) return;

        container.removeAllViews();
        PaymentMethodsModel model = paymentMethodsModels.get(0);

        cardRequired = model.isCard_required();
        boolean hasCardProcessor = false;

        // Card methods begin with a processor label and spinner. The flag also makes the currency
        // row show its info icon.
        if (model.getCode().equalsIgnoreCase(BrokerConstants.PaymentMethod.CARD.getValue())) {
            String paymentAlternativeTitle = translationMap.containsKey("P_CENTER") ? translationMap.get("P_CENTER") : context.getString(R.string.center_payment);
            addLabel(paymentAlternativeTitle, "");
            addCardProcessorSpinner(cardProcessors);
            hasCardProcessor = true;
        }

        ArrayList<InputFieldModel> inputFieldModels = model.getInputFieldModels();
        sortInputFields(inputFieldModels);

        UserModel user = PreferenceHelper.getSavedUser(context);
        for (InputFieldModel inputFieldModel : inputFieldModels) {
            switch (inputFieldModel.getName()) {
                case "credit_percent": {
                    addTaggedLabel(inputFieldModel.getTitle(), "tv_trading_credit");
                    // The credit label and spinner are added, then hidden, because
                    // setCreditVisible hides on true. Selecting a trading account that is neither
                    // cent nor credit-prohibited shows them again.
                    addTradingCreditSpinner();
                    setCreditVisible(true);
                    break;
                }
                case "amount": {
                    String amountTitle = inputFieldModel.getTitle();
                    addLabel(amountTitle, "");
                    InputFieldOptionsModel optionsModel = inputFieldModel.getOptions();
                    // Without options, the amount allows 2 decimals. The two tagged labels added
                    // next are the ones that the limit code and the validation colour.
                    int accuracy = (optionsModel != null) ? optionsModel.getDecimals() : 2;
                    addAmountField(accuracy);
                    String minimumCurrencySum = translationMap.containsKey("MIN_SUM") ? translationMap.get("MIN_SUM") : context.getString(R.string.min_sum);
                    addLabel(minimumCurrencySum, "tvMinimumAmount");
                    String amountRelativeToTheAccount = translationMap.containsKey("LIMIT_ONE") ? translationMap.get("LIMIT_ONE") : context.getString(R.string.limit_one_operation);
                    addLabel(amountRelativeToTheAccount, "tvLimitOperation");
                    break;
                }
                case "currency": {
                    // Bank wire shows only the currency row. The local Iran method shows no
                    // currency control at all, and submitDeposit sends "IRR" for it.
                    if (BrokerConstants.PaymentMethod.BANK_WIRE_TRANSFER.getValue().equalsIgnoreCase(model.getCode())) {
                        String tagCurrency = inputFieldModel.getTitle();
                        addLabel(tagCurrency, "");
                        String currencyHint = inputFieldModel.getHint();
                        addCurrencyRow(hasCardProcessor, currencyHint);
                        break;
                    }
                    if (BrokerConstants.PaymentMethod.LOCAL_IRAN.getValue().equalsIgnoreCase(model.getCode())) {
                        break;
                    }

                    BankCountryModel bankCountryModel = model.getBankCountry();
                    String country = (bankCountryModel != null) ? bankCountryModel.getName() : "";
                    String bankName = model.getBankName();
                    ArrayList<String> filteredCountryList;

                    // With a bank name, the countries are the keys of mapCountryBank. Without one,
                    // they come from the title-plus-country keys with the title removed, so
                    // "LocalKenya" under title "Local" gives "Kenya".
                    if (!bankName.equals("")) {
                        filteredCountryList = new ArrayList<>(mapCountryBank.keySet());
                    } else {
                        ArrayList<String> countryList = new ArrayList<>(mapBankCurrency.keySet());
                        filteredCountryList = filterNamesContaining(countryList, model.getTitle());
                    }

                    // The country spinner is added only when the method has a country name and the
                    // country list is not empty.
                    if (StringUtils.isEmpty(country) || filteredCountryList == null || filteredCountryList.size() <= 0) {
                        // Do nothing
                    } else {
                        // For the "local" code the list is reduced to the saved user's own
                        // country, so the spinner shows one entry and is disabled.
                        if (model.getCode().equals("local")) {
                            filteredCountryList.clear();
                            UserModel userModel = PreferenceHelper.getSavedUser(context);
                            filteredCountryList.add(userModel.getCountry());
                            String countryTitle = translationMap.containsKey("CONTEST_TABLE_COUNTRY") ? translationMap.get("CONTEST_TABLE_COUNTRY") : context.getString(R.string.country);
                            addLabel(countryTitle, "");
                        } else {
                            String countryTitle = translationMap.containsKey("CONTEST_TABLE_COUNTRY") ? translationMap.get("CONTEST_TABLE_COUNTRY") : context.getString(R.string.country);
                            addLabel(countryTitle, "");
                        }
                        addCountrySpinner(filteredCountryList);
                    }

                    // A bank spinner is added only for methods with a bank name. It reads the
                    // country spinner built just above.
                    if (!bankName.equals("")) {
                        String getBankTitle = "Bank";
                        addLabel(getBankTitle, "");
                        getBankTitle = translationMap.containsKey("BANK") ? translationMap.get("BANK") : getBankTitle;
                        addLabel(getBankTitle, "");
                        addBankSpinner();
                    }

                    String tagCurrecy = inputFieldModel.getTitle();
                    addLabel(tagCurrecy, "");
                    String currencyHint = inputFieldModel.getHint();
                    addCurrencyRow(hasCardProcessor, currencyHint);
                    break;
                }

                case "credit": {
                    addWelcomeBonusCheckbox(inputFieldModel);
                    break;
                }
                case "welcome_bonus": {
                    // The bonus box is built only for users who have not taken the bonus.
                    // setBonusVisible(true) then hides it until the account choice or the server
                    // reply shows it.
                    if (!user.isWelcomeBonusTaken()) {
                        addWelcomeBonusCheckbox(inputFieldModel);
                        setBonusVisible(true);
                    }
                    break;
                }
                case "account": {
                    addLabel(inputFieldModel.getTitle(), "");
                    // The two warning rows under the account spinner start hidden. The account
                    // listener and validateForm show them.
                    addAccountSpinner(accountModels);

                    String noDepositAllowedOnThisAccount = translationMap.containsKey("SELECT_NUM_ACC") ? translationMap.get("SELECT_NUM_ACC") : context.getString(R.string.select_account_number);
                    addTextRow(noDepositAllowedOnThisAccount, "selectAccount", View.GONE);

                    String depositIsNotAllowed = translationMap.containsKey("DEPOSIT_IS_NOT_ALLOWED") ? translationMap.get("DEPOSIT_IS_NOT_ALLOWED") : context.getString(R.string.deposit_is_not_allowed);
                    addTextRow(depositIsNotAllowed, "depositIsNotAllowedTag", View.GONE);

                    break;
                }
                default: {
                    // Any other field gets a label, a hidden error row tagged with the field name
                    // plus "_error", and a text field tagged with the field name, for example
                    // "wallet" or "password", which validateForm looks up.
                    String fieldTag = inputFieldModel.getName();
                    String tagBankCode = inputFieldModel.getTitle();
                    addLabel(tagBankCode, "");
                    String errorTagBankCode = translationMap.containsKey("FIELD_ERROR") ? translationMap.get("FIELD_ERROR") : context.getString(R.string.field_error);
                    addTextRow(errorTagBankCode, fieldTag + "_error", View.GONE);
                    addTextField(inputFieldModel.getName());
                    break;
                }
            }
        }

        mainView.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a plain text input tagged with the field name, so that validateForm and readArguments
     * can find it by that name.
     */
    private void addTextField(String fieldText) {
        EditText accountNumber = new EditText(context);
        accountNumber.setTag(fieldText);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen._35sdp)
        );
        params.setMargins(
            0,
            getResources().getDimensionPixelSize(R.dimen._5sdp),
            0,
            getResources().getDimensionPixelSize(R.dimen._5sdp)
        );
        accountNumber.setLayoutParams(params);
        accountNumber.setBackgroundResource(R.drawable.all_black_border_bg);
        accountNumber.setLayoutParams(params);
        accountNumber.setBackgroundResource(R.drawable.all_black_border_bg);
        accountNumber.setImeOptions(EditorInfo.IME_ACTION_DONE);
        accountNumber.setPadding(
            context.getResources().getDimensionPixelSize(R.dimen._18sdp),
            0,
            context.getResources().getDimensionPixelSize(R.dimen._8sdp),
            0
        );
        accountNumber.setHintTextColor(context.getResources().getColor(R.color.gray_71));
        accountNumber.setTextColor(context.getResources().getColor(R.color.black_02));
        accountNumber.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));
        accountNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen._12ssp));

        container.addView(accountNumber);
    }

    /**
     * Returns the question-mark button that sits next to the currency spinner. Tapping it shows
     * the given hint in a message dialog with a translated OK button.
     */
    private LinearLayout addInfoIcon(String currencyTitle) {
        ImageView imageView = new ImageView(context);
        LinearLayout infoLayout = new LinearLayout(context);
        imageView.setImageResource(R.drawable.ic_question);
        infoLayout.setBackground(context.getResources().getDrawable(R.drawable.question_mark_bg));
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );

        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            context.getResources().getDimensionPixelOffset(R.dimen._10sdp)
        );
        imageViewParams.gravity = Gravity.CENTER;

        linearLayoutParams.height = (int) context.getResources().getDimension(R.dimen._35sdp);
        linearLayoutParams.setMargins(
            context.getResources().getDimensionPixelOffset(R.dimen._5sdp),
            context.getResources().getDimensionPixelOffset(R.dimen._5sdp), 0, 0
        );

        imageView.setLayoutParams(imageViewParams);
        infoLayout.setLayoutParams(linearLayoutParams);
        infoLayout.addView(imageView);

        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textCurrencyDialog = currencyTitle;
                String additionalInfo = translationMap.containsKey("BUTTON_CAPTION_OK") ? translationMap.get("BUTTON_CAPTION_OK") : context.getString(R.string.ok);
                DialogUtils.showMessageDialog(context, textCurrencyDialog, additionalInfo, null);
            }
        });

        return infoLayout;
    }

    /**
     * An untagged label gets a top margin and a colon added, so "Amount" becomes "Amount:" while
     * "Min:" stays as it is. A tagged label, such as the min and limit lines, is indented left,
     * uses smaller text and gets no colon.
     */
    private void addLabel(String labelText, String tag) {
        TextView label = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        label.setLayoutParams(params);

        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._12ssp));
        if (!tag.equals("")) {
            label.setTag(tag);
            params.setMargins(
                context.getResources().getDimensionPixelSize(R.dimen._10sdp),
                0,
                0,
                0
            );
            label.setLayoutParams(params);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._11ssp));
        }
        String cardLabel = tag.equals("") && !labelText.endsWith(":") ? labelText + ":" : labelText;
        label.setText(cardLabel);
        int textColor = ResourcesCompat.getColor(context.getResources(), R.color.black_26, null);
        label.setTextColor(textColor);
        container.addView(label);
    }

    /**
     * Like an untagged addLabel, but it always sets the tag. setCreditVisible uses that tag to
     * hide or show the credit title.
     */
    private void addTaggedLabel(String labelText, String tag) {
        TextView label = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen._10sdp), 0, 0);
        label.setLayoutParams(params);
        label.setTag(tag);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen._12ssp));
        String cardLabel = !labelText.endsWith(":") ? labelText + ":" : labelText;
        label.setText(cardLabel);
        int textColor = ResourcesCompat.getColor(context.getResources(), R.color.black_26, null);
        label.setTextColor(textColor);
        container.addView(label);
    }

    /**
     * The trading-credit spinner starts disabled and only onCreditChecked enables it. The earlier
     * payment's value, such as "30" becoming "30%", is selected first, and then creditValueText
     * from before the rebuild replaces it.
     */
    private void addTradingCreditSpinner() {
        Spinner tradingCredit = new Spinner(context);
        tradingCredit.setTag("spTradingCredit");
        String[] tradingCreditArray = getResources().getStringArray(R.array.deposit_trading_credit);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, R.layout.spinner_dropdown_trading_item, tradingCreditArray);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen._35sdp)
        );
        layoutParams1.setMargins(0, getResources().getDimensionPixelSize(R.dimen._5sdp), 0, 0);
        tradingCredit.setLayoutParams(layoutParams1);
        tradingCredit.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        tradingCredit.setEnabled(false);
        tradingCredit.setAdapter(adapter1);
        if (paymentHistoryModel != null) {
            String creditValue = paymentHistoryModel.getCreditValue() + "%";
            selectSpinnerItem(tradingCredit, adapter1, creditValue);
        }
        if (!StringUtils.isEmpty(creditValueText)) {
            selectSpinnerItem(tradingCredit, adapter1, creditValueText);
        }
        tradingCredit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                creditValueText = adapter1.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        container.addView(tradingCredit);

        // The credit box is found only if its field was added before this one. Restoring its
        // checked state fires onCreditChecked, which enables this spinner again.
        CheckBox creditCheckBox = mainView.findViewWithTag("radioCredit");
        if (creditCheckBox != null) {
            creditCheckBox.setChecked(_isCreditChecked);
        }
    }

    /**
     * Exactly one item disables the spinner. Zero or several items leave it enabled.
     */
    private void setSpinnerEnabled(Spinner spinner, int arraySize) {
        if (arraySize == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            spinner.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        } else {
            spinner.setEnabled(true);
            spinner.setClickable(true);
            spinner.setBackgroundResource(R.drawable.trading_spinner_bg);
        }
    }

    /**
     * First step of the loading chain. A progress dialog stays up until onAccountsLoaded dismisses
     * it, unless a failure here dismisses it first.
     */
    private void loadTransitoryAccounts() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(mainView, context.getString(R.string.no_internet));
            return;
        }
        DialogUtils.showProgressHud(context, context.getString(R.string.fetching_data));

        APIController.getPersonalAccounts(AppUtils.getSessionToken(), new retrofit2.Callback() {
            @Override
            public void onFailure(retrofit2.Call call, Throwable th) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(mainView, context.getString(R.string.call_fail_error));
            }

            @Override
            public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    AppUtils.showErrorSnackbar(context, mainView, response.errorBody());
                    return;
                }

                TransitoryAccountResponse body = (TransitoryAccountResponse) response.body();
                if (body == null) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(mainView, context.getString(R.string.call_fail_error));
                    return;
                }

                // Transitory accounts go first, with their header placed at index 0. A null data
                // list adds neither accounts nor header, and the chain still goes on to the
                // trading accounts.
                if (body.getResponseCode() == 200) {
                    ArrayList<TransitoryAccountModel> data = body.getData();
                    if (data != null) {
                        accountModels.addAll(data);
                        accountModels.add(0, new AccountParentModel(BrokerConstants.RowType.HEADER.getValue(),
                            (translationMap.containsKey("SELECT_CAPTION_PERSONAL_ACCOUNTS")) ? translationMap.get("SELECT_CAPTION_PERSONAL_ACCOUNTS") : context.getString(R.string.transitory_accounts)));
                    }
                    loadTradingAccounts();
                } else {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(mainView, context.getString(R.string.call_fail_error));
                }
            }
        });
    }

    /**
     * Third step of the chain. Offline, it dismisses the dialogs and stops. A reply that is not a
     * success, has no body or has a code other than 200 leaves the method spinner empty.
     */
    private void loadPaymentMethods() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(mainView, context.getString(R.string.no_internet));
            return;
        }
        PreferenceHelper.getSavedUser(context).getCountry();
        APIController.getDepositMethods(
            AppUtils.getSessionToken(),
            new retrofit2.Callback() {
                @Override
                public void onFailure(retrofit2.Call call, Throwable th) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(mainView, context.getString(R.string.call_fail_error));
                }

                @Override
                public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                    DialogUtils.dismissAllDialogs();
                    if (!response.isSuccessful()) {
                        AppUtils.showErrorDialog(context, mainView, response.errorBody());
                        return;
                    }

                    PaymentMethodsResponse body = (PaymentMethodsResponse) response.body();
                    if (body == null || body.getResponseCode() != 200) {
                        return;
                    }

                    // For each method, the inner loop gathers every method with the same title and
                    // the banks in its country. The whole list is scanned again for each method,
                    // so the work grows with the square of the method count.
                    cardProcessors = new ArrayList<>();
                    for (int i = 0; i < body.getPaymentMethodsModels().size(); i++) {
                        PaymentMethodsModel paymentMethodsModel = body.getPaymentMethodsModels().get(i);
                        String titles = paymentMethodsModel.getTitle();
                        String code = paymentMethodsModel.getCode();
                        BankCountryModel bankCountry = paymentMethodsModel.getBankCountry();
                        String country = (bankCountry != null) ? bankCountry.getName() : "";

                        if (paymentMethodsModel.getBankName().equals("") && StringUtils.isEmpty(country)) {
                            country = "";
                        }

                        ArrayList<PaymentMethodsModel> paymentMethodList = new ArrayList<>();
                        ArrayList<String> bankAccountList = new ArrayList<>();
                        ArrayList<String> currencyList = new ArrayList<>();

                        for (int j = 0; j < body.getPaymentMethodsModels().size(); j++) {
                            PaymentMethodsModel paymentMethodsModel2 = body.getPaymentMethodsModels().get(j);

                            // Another method's currencies are merged only when its first currency
                            // is not already in the list. With [USD, EUR] already there, a method
                            // with [EUR, GBP] adds nothing; one with [GBP, EUR] adds both.
                            if (titles.equals(paymentMethodsModel2.getTitle())) {
                                paymentMethodList.add(paymentMethodsModel2);
                                if (!currencyList.contains(paymentMethodsModel2.getCurrencies().get(0)))
                                    currencyList.addAll(paymentMethodsModel2.getCurrencies());
                            }

                            // A bank is listed only when both methods have a bank country with the
                            // same name, and the other method has a bank name.
                            if (!paymentMethodsModel2.getBankName().equals("") &&
                                paymentMethodsModel2.getBankCountry() != null &&
                                country.equals(paymentMethodsModel2.getBankCountry().getName()) &&
                                paymentMethodsModel.getBankCountry() != null) {
                                bankAccountList.add(paymentMethodsModel2.getBankName());
                            }
                        }

                        // Only "local" and "i-bank" methods with a country and at least one
                        // currency are stored under the title-plus-country key. A later method
                        // with the same key replaces the earlier list.
                        if (!StringUtils.isEmpty(code) && (code.equals("local") || code.equals("i-bank"))) {
                            ArrayList<String> currencies = paymentMethodsModel.getCurrencies();
                            if (currencies != null && currencies.size() > 0) {
                                if (!StringUtils.isEmpty(country)) {
                                    mapBankCurrency.put(titles + country, currencies);
                                }
                            }
                        }

                        transferMethodMap.put(titles,
                            new TransferMethodModel(paymentMethodsModel.getSort(), titles, paymentMethodsModel.getCode(), paymentMethodsModel.getAlternativeTitle()));
                        mapPaymentMethodList.put(titles, paymentMethodList);
                        mapCurrencyList.put(titles, currencyList);

                        // The last country processed that has banks becomes selectedCountry, which
                        // decides the bank list that addBankSpinner starts with.
                        if (!StringUtils.isEmpty(country) && bankAccountList.size() > 0) {
                            selectedCountry = country;
                            mapCountryBank.put(country, bankAccountList);
                        }
                        // A card method is registered as a processor under its alternative title,
                        // or under its processing name if it has none. With neither, it is not
                        // offered as a processor.
                        if (paymentMethodsModel.getCode().equals(BrokerConstants.PaymentMethod.CARD.getValue())) {
                            String alternativeTitle;
                            if (!StringUtils.isEmpty(paymentMethodsModel.getAlternativeTitle())) {
                                alternativeTitle = paymentMethodsModel.getAlternativeTitle();
                                registerPaymentMethod(alternativeTitle, paymentMethodsModel.getCurrencies(), paymentMethodsModel.getCurrencyLimitModels());
                            } else if (!StringUtils.isEmpty(paymentMethodsModel.getProcessing())) {
                                alternativeTitle = paymentMethodsModel.getProcessing();
                                registerPaymentMethod(alternativeTitle, paymentMethodsModel.getCurrencies(), paymentMethodsModel.getCurrencyLimitModels());
                            }
                        }
                    }

                    setupTransferMethods();
                }
            });
    }

    /**
     * Second step of the chain. Offline, it dismisses the progress dialog and stops. Otherwise the
     * data cache answers through accountsCallback.
     */
    private void loadTradingAccounts() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(mainView, context.getString(R.string.no_internet));
            return;
        }
        BrokerDataCache.getInstance().ensureSymbols(accountsCallback);
    }

    /**
     * Returns the row index, headers included, of the account that matches the earlier payment, or
     * -1. Trading accounts are matched by number after parsing the account text as an int;
     * transitory accounts are matched by number text, ignoring case.
     */
    private int findAccountPosition(List<AccountParentModel> accountModels, String account, String accountType) {
        boolean isTradingAccount = accountType.equals(BrokerConstants.AccountType.TRADING_ACCOUNT.getValue());
        int accountPosition = 0;
        int accountId = isTradingAccount ? Integer.parseInt(account) : 0;

        for (AccountParentModel accountModel : accountModels) {
            if (accountModel instanceof AccountModel) {
                if (((AccountModel) accountModel).getNumber() == accountId) {
                    return accountPosition;
                }
            } else if (accountModel instanceof TransitoryAccountModel) {
                if (((TransitoryAccountModel) accountModel).getNumber().equalsIgnoreCase(account)) {
                    return accountPosition;
                }
            }
            accountPosition++;
        }

        return -1;
    }

    /**
     * Keeps only the names that contain the target and removes it from them. With target "Local",
     * "LocalKenya" gives "Kenya" and "BankGhana" is dropped.
     */
    private ArrayList<String> filterNamesContaining(ArrayList<String> countryList, String targetString) {
        ArrayList<String> filteredList = new ArrayList<>();
        for (String name : countryList) {
            if (name.contains(targetString)) {
                name = name.replace(targetString, "");
                filteredList.add(name);
            }
        }
        return filteredList;
    }

    /**
     * Finds the method with the given id under the given title and returns its bank name or its
     * country, depending on the list mode. It returns "" when there are no methods or no match.
     */
    private String getPaymentMethodAttribute(int id, String title, String attributeTag) {
        if (mapPaymentMethodList.size() == 0) {
            return "";
        }
        ArrayList<PaymentMethodsModel> paymentMethodList = mapPaymentMethodList.get(title);
        if (paymentMethodList != null && paymentMethodList.size() > 0) {
            for (PaymentMethodsModel paymentMethodsModel : paymentMethodList) {
                if (paymentMethodsModel.getId() == id) {
                    if (attributeTag.equalsIgnoreCase(BrokerConstants.ListMode.BANK.getValue())) {
                        return paymentMethodsModel.getBankName();
                    } else if (attributeTag.equalsIgnoreCase(BrokerConstants.ListMode.COUNTRY.getValue())) {
                        return paymentMethodsModel.getCountry();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Creates the fragment with an optional earlier payment for pre-filling. The local-transfer
     * code, compared ignoring case, turns on isLocalCoast.
     */
    public static DepositFundsFragment newInstance(PaymentHistoryModel paymentHistoryModel) {
        DepositFundsFragment depositFundsFragment = new DepositFundsFragment();
        depositFundsFragment.paymentHistoryModel = paymentHistoryModel;

        if (paymentHistoryModel != null && paymentHistoryModel.getCode().equalsIgnoreCase(BrokerConstants.PaymentMethod.LOCAL_TRANSFER.getValue())) {
            depositFundsFragment.isLocalCoast = true;
        }

        return depositFundsFragment;
    }

    /**
     * Asks the server for the bonus minimum in the chosen currency, or in "IRR" when the form has
     * no currency spinner. The callback runs only on the failure paths, with "", which is where
     * callers uncheck the bonus box.
     */
    private void fetchBonusCurrencyLimit(ResultCallback callback) {
        Spinner spCurrency = mainView.findViewWithTag("sp_currency");
        TextView tvMinimumAmount = mainView.findViewWithTag("tvMinimumAmount");

        String currencyCodeParam = (spCurrency == null) ? "IRR" : spCurrency.getSelectedItem().toString();

        APIController.getWb500BonusAmount(
            currencyCodeParam,
            new retrofit2.Callback() {
                @Override
                public void onFailure(retrofit2.Call call, Throwable th) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(mainView, context.getString(R.string.call_fail_error));

                    if (callback != null) {
                        callback.onResult("");
                    }
                }

                @Override
                public void onResponse(retrofit2.Call call, retrofit2.Response response) {
                    DialogUtils.dismissAllDialogs();

                    if (!response.isSuccessful()) {
                        AppUtils.showErrorSnackbar(context, mainView, response.errorBody());
                        if (callback != null) {
                            callback.onResult("");
                        }
                        return;
                    }

                    BonusCurrencyLimitResponse body = (BonusCurrencyLimitResponse) response.body();
                    if (body == null) {
                        DialogUtils.showSnackbar(mainView, context.getString(R.string.call_fail_error));
                        if (callback != null) {
                            callback.onResult("");
                        }
                        return;
                    }

                    // On 200, the currency and minimum are stored. minAmount takes the bonus
                    // minimum only if the box is still checked when the reply arrives.
                    if (body.getResponseCode() == 200) {
                        welcomeBonusCurrency = selectedCurrency;
                        tvMinimumAmount.setVisibility(View.VISIBLE);
                        tvMinimumAmount.setTextColor(requireActivity().getColor(R.color.black));

                        welcomeBonusMinimum = body.getMinimal();

                        CheckBox chkBonus = (CheckBox) requireView().findViewWithTag("radioBonus");
                        if (chkBonus != null && chkBonus.isChecked()) {
                            minAmount = welcomeBonusMinimum;
                        }
                        updateMinimumAmountLabel();
                    }
                }
            }
        );
    }

    /**
     * Keeps trading credit and the welcome bonus mutually exclusive. Checking credit enables its
     * spinner, takes the current item as the credit value and unchecks the bonus, which fires
     * onBonusChecked(false) and restores the plain minimum.
     */
    private void onCreditChecked(CheckBox creditCheckBox, CompoundButton buttonView, boolean isChecked) {
        _isCreditChecked = isChecked;
        if (!isChecked) {
            creditValueText = "";
        }

        Spinner spTradingCredit = mainView.findViewWithTag("spTradingCredit");

        updateCreditStyle(creditCheckBox, isChecked);

        if (isChecked) {
            spTradingCredit.setEnabled(true);
            spTradingCredit.setClickable(true);
            spTradingCredit.setBackgroundResource(R.drawable.trading_spinner_bg);

            String spinnerText = (String) spTradingCredit.getSelectedItem();
            if (!StringUtils.isEmpty(spinnerText)) {
                creditValueText = spinnerText;
            }

            CheckBox chkBonus = (CheckBox) mainView.findViewWithTag("radioBonus");
            if (chkBonus != null) {
                chkBonus.setChecked(false);
            }

        } else {
            spTradingCredit.setEnabled(false);
            spTradingCredit.setClickable(false);
            spTradingCredit.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        }
    }

    /**
     * Checking the bonus unchecks credit and raises the minimum to the bonus minimum. It fetches
     * the minimum first when the stored one belongs to another currency. Unchecking restores
     * lowerLimit as the minimum.
     */
    private void onBonusChecked(CheckBox bonusCheckBox, CompoundButton buttonView, boolean isChecked) {
        updateCreditStyle(bonusCheckBox, isChecked);

        if (isChecked) {
            CheckBox chkCredit = (CheckBox) mainView.findViewWithTag("radioCredit");
            if (chkCredit != null) {
                chkCredit.setChecked(false);
            }

            if (!welcomeBonusCurrency.equalsIgnoreCase(selectedCurrency)) {
                fetchBonusCurrencyLimit(new UncheckCallback(this, bonusCheckBox));
            } else {
                // The larger of the two strings is taken. For "10" and "50", maxOfStrings returns
                // "50.000000". If it returns null, the label is left as it is.
                minAmount = maxOfStrings(minAmount, welcomeBonusMinimum);
                if (minAmount != null) {
                    updateMinimumAmountLabel();
                }
            }

        } else {
            minAmount = lowerLimit;
            if (minAmount != null) {
                updateMinimumAmountLabel();
            }
        }
    }

    /**
     * Works on the list passed in. NGN is removed wherever it is and inserted at index 0, so it is
     * added even if the list did not contain it.
     */
    private ArrayList<String> moveNgnToFront(ArrayList<String> currencies) {
        currencies.remove("NGN");
        currencies.add(0, "NGN");
        return currencies;
    }

    /**
     * Picks the last method whose title matches, or index 0 when none does. submitDeposit passes
     * the selected title, so every entry matches and the last method's id is returned.
     */
    private int findPaymentMethodId(String selectedBankCountry) {
        ArrayList<PaymentMethodsModel> methods = mapPaymentMethodList.get(((TransferMethodModel) spTransferMethod.getSelectedItem()).title);
        int idx = 0;
        for (int i = 0; i < methods.size(); i++) {
            String title = methods.get(i).getTitle();
            if (title.equals(selectedBankCountry)) {
                idx = i;
            }
        }

        return methods.get(idx).getId();
    }

    /**
     * The last method that matches both the title and the processor name (the latter ignoring
     * case) wins. When none matches, the first method's id is used.
     */
    private int findPaymentMethodIdByAlternative(String selectedBankCountry, String selectedCardProcessor) {
        ArrayList<PaymentMethodsModel> methods = mapPaymentMethodList.get(((TransferMethodModel) spTransferMethod.getSelectedItem()).title);
        int idx = 0;
        for (int i = 0; i < methods.size(); i++) {
            String title = methods.get(i).getTitle();
            String alternativeTitle = methods.get(i).getAlternativeTitle();
            if (title.equals(selectedBankCountry) && alternativeTitle.equalsIgnoreCase(selectedCardProcessor)) {
                idx = i;
            }
        }

        return methods.get(idx).getId();
    }

    /**
     * The last method with exactly this bank name wins, or the first method when none matches.
     */
    private int findBankMethodId(String selectedBankTitle) {
        ArrayList<PaymentMethodsModel> methods = mapPaymentMethodList.get(((TransferMethodModel) spTransferMethod.getSelectedItem()).title);
        int idx = 0;
        for (int i = 0; i < methods.size(); i++) {
            String bankName = methods.get(i).getBankName();
            if (bankName.equals(selectedBankTitle)) {
                idx = i;
            }
        }

        return methods.get(idx).getId();
    }

    /**
     * Bolds everything after the label. For label "Min sum" and value "1,000 USD", the text "Min
     * sum 1,000 USD" is bold from index 7, the space included.
     */
    private Spannable createBoldLabel(String label, String value) {
        String text = label + " " + value;
        SpannableString spannableString = new SpannableString(text);

        int boldStart = label.length();

        TypefaceSpan boldTypefaceSpan = new TypefaceSpan(Typeface.DEFAULT_BOLD);
        spannableString.setSpan(boldTypefaceSpan, boldStart, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * For a trading account, credit is hidden when the account is cent or prohibits trade credits,
     * and the bonus is hidden for cent accounts. With no account model, true hides both; both
     * setters hide on true.
     */
    private void applyAccountLimits(boolean isTransitory, AccountModel account) {
        if (account != null) {
            setCreditVisible(account.isCent() || account.isTradeCreditsProhibit());
            updateBonusForAccount(account);
        } else {
            setBonusVisible(isTransitory);
            setCreditVisible(isTransitory);
        }
    }

    private void applyCurrencyLimitsFromSpinner(ArrayList<CurrencyLimitModel> currencyLimitList, int visibility, Spinner spCurrency) {
        String currency = spCurrency.getSelectedItem().toString();

        applyCurrencyLimits(currencyLimitList, visibility, currency);
    }

    /**
     * Applies the limits of each entry whose currency equals the given one. If the bonus box is
     * checked, the minimum is fetched again and the box is unchecked if that fails; otherwise
     * minAmount and its label are set directly. A max of "0" hides the limit label.
     */
    private void applyCurrencyLimits(ArrayList<CurrencyLimitModel> currencyLimitList, int visibility, String currency) {
        for (int i = 0; i < currencyLimitList.size(); i++) {
            String limitCurrency = currencyLimitList.get(i).getCurrency();
            if (limitCurrency.equals(currency)) {
                TextView tvMinimumAmount = mainView.findViewWithTag("tvMinimumAmount");
                TextView tvLimitOperation = mainView.findViewWithTag("tvLimitOperation");
                String minimalSum = currencyLimitList.get(i).getMin();
                String operationLimit = currencyLimitList.get(i).getMax();

                lowerLimit = minimalSum;

                CheckBox chkBonus = mainView.findViewWithTag("radioBonus");
                if (chkBonus != null && chkBonus.isChecked()) {
                    fetchBonusCurrencyLimit(new ResultCallback() {
                        @Override
                        public void onResult(String result) {
                            chkBonus.setChecked(false);
                        }
                    });
                } else {
                    minAmount = minimalSum;
                    String minimumCurrencySum = translationMap.containsKey("MIN_SUM") ? translationMap.get("MIN_SUM") : context.getString(R.string.min_sum);
                    tvMinimumAmount.setText(createBoldLabel(minimumCurrencySum, StringUtils.formatAmountWithCommas(minAmount) + " " + limitCurrency));
                }

                maxAmount = operationLimit;
                String amountRelativeToTheAccount = translationMap.containsKey("LIMIT_ONE") ? translationMap.get("LIMIT_ONE") : context.getString(R.string.limit_one_operation);
                tvLimitOperation.setText(createBoldLabel(amountRelativeToTheAccount, StringUtils.formatAmountWithCommas(maxAmount) + " " + limitCurrency));
                tvMinimumAmount.setVisibility(visibility);
                if (operationLimit.equals("0")) {
                    tvLimitOperation.setVisibility(View.GONE);
                } else {
                    tvLimitOperation.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * True hides the bonus box and false shows it. It is always unchecked, which fires
     * onBonusChecked(false) only if it was checked before.
     */
    private void setBonusVisible(boolean visible) {
        CheckBox chkBonus = mainView.findViewWithTag("radioBonus");
        if (chkBonus != null) {
            chkBonus.setVisibility(visible ? View.GONE : View.VISIBLE);
            chkBonus.setChecked(false);
        }
    }

    /**
     * Uses the same convention as setBonusVisible: true hides the credit controls. Each tagged
     * view is skipped if the form does not contain it.
     */
    private void setCreditVisible(boolean visible) {
        int visibility = visible ? View.GONE : View.VISIBLE;

        View radioCredit = (View) mainView.findViewWithTag("radioCredit");
        if (radioCredit != null) radioCredit.setVisibility(visibility);

        View icInfoWelcomeBonus = (View) mainView.findViewWithTag("radioCreditIcon");
        if (icInfoWelcomeBonus != null) icInfoWelcomeBonus.setVisibility(visibility);

        View spTradingCredit = (View) mainView.findViewWithTag("spTradingCredit");
        if (spTradingCredit != null) spTradingCredit.setVisibility(visibility);

        View textTradingCredit = (View) mainView.findViewWithTag("tv_trading_credit");
        if (textTradingCredit != null) textTradingCredit.setVisibility(visibility);
    }

    /**
     * Rewrites the minimum label with minAmount and the currency currently chosen. With no
     * currency spinner or no selection, the NullPointerException is caught and the label is left
     * as it is.
     */
    private void updateMinimumAmountLabel() {
        TextView tvMinimumAmount = mainView.findViewWithTag("tvMinimumAmount");
        String selectedCurrency;
        Spinner spCurrency = mainView.findViewWithTag("sp_currency");
        try {
            selectedCurrency = spCurrency.getSelectedItem().toString();
        } catch (NullPointerException npe) {
            return;
        }
        String minimumCurrencySum = translationMap.containsKey("MIN_SUM") ? translationMap.get("MIN_SUM") : context.getString(R.string.min_sum);
        tvMinimumAmount.setText(AppUtils.buildAmountLabel(context, minimumCurrencySum, StringUtils.formatAmountWithCommas(minAmount) + " " + selectedCurrency));
    }

    /**
     * Checked boxes use dark, bold text and unchecked boxes use the unchecked colour in the normal
     * typeface. This is shared by the credit and bonus boxes.
     */
    private void updateCreditStyle(CheckBox checkBox, boolean isChecked) {
        if (isChecked) {
            setCheckBoxStyle(checkBox, R.color.black_02, Typeface.DEFAULT_BOLD);
        } else {
            setCheckBoxStyle(checkBox, R.color.font_unchecked, Typeface.DEFAULT);
        }
    }

    private void setCheckBoxStyle(CheckBox checkBox, int colorResId, Typeface typeface) {
        int color = ResourcesCompat.getColor(context.getResources(), colorResId, null);
        checkBox.setTextColor(color);
        checkBox.setTypeface(typeface);
    }


    /**
     * Same single-item rule as setSpinnerEnabled, except that a null list leaves the spinner
     * untouched.
     */
    private void configureCurrencySpinner(Spinner spinner, ArrayList<String> currencyList) {
        if (currencyList == null) return;
        if (currencyList.size() == 1) {
            spinner.setEnabled(false);
            spinner.setClickable(false);
            spinner.setBackgroundResource(R.drawable.disable_trading_spinner_bg);
        } else {
            spinner.setEnabled(true);
            spinner.setClickable(true);
            spinner.setBackgroundResource(R.drawable.trading_spinner_bg);
        }
    }


    private void updateBonusForAccount(AccountModel account) {
        setBonusVisible(account.isCent());
    }

    private void selectSpinnerItem(Spinner spinner, ArrayAdapter<String> adapter, String itemText) {
        int position = adapter.getPosition(itemText);
        if (position > -1) {
            spinner.setSelection(position);
        }
    }

    /**
     * Runs every check without stopping at the first failure, so all errors appear together. An
     * account row with id 0 counts as no selection; the amount must be non-empty, above 0 and
     * within the limits; the wallet must be an email or exactly 12 characters; the password must
     * be exactly 6 characters.
     */
    private boolean validateForm() {
        EditText edt_amount = mainView.findViewWithTag("edt_amount");
        Spinner sp_account = mainView.findViewWithTag("sp_account");
        TextView selectAccount = mainView.findViewWithTag("selectAccount");
        TextView tvMinimumAmount = mainView.findViewWithTag("tvMinimumAmount");
        TextView tvLimitOperation = mainView.findViewWithTag("tvLimitOperation");
        EditText neteller_acc = mainView.findViewWithTag("wallet");
        TextView neteller_acc_err = mainView.findViewWithTag("neteller_acc_err");
        TextView neteller_ok = mainView.findViewWithTag(context.getResources().getString(R.string.neteller_hint));
        EditText secure_code = mainView.findViewWithTag("password");
        TextView neteller_password_err = mainView.findViewWithTag("neteller_password_err");

        boolean valid = true;
        // Live colouring of the limits starts here, so it begins with the first validation.
        edt_amount.addTextChangedListener(amountWatcher);
        boolean isAccountSelected = ((AccountParentModel) sp_account.getSelectedItem()).getId() != 0;
        if (!isAccountSelected) {
            selectAccount.setVisibility(View.VISIBLE);
            valid = false;
        } else {
            selectAccount.setVisibility(View.GONE);
        }
        double enteredAmount = StringUtils.parseAmount(edt_amount.getText().toString());
        double limit = StringUtils.parseAmount(maxAmount);
        // With min 10 and max 1000, "0" and "1500" fail and colour both labels red, while "500"
        // passes. An empty field fails even when the minimum is 0.
        if (edt_amount.getText().toString().isEmpty() ||
            !(isAmountInRange(enteredAmount) &&
                !(enteredAmount <= 0))
        ) {
            if (limit > 0) {
                tvLimitOperation.setVisibility(View.VISIBLE);
            }
            tvMinimumAmount.setVisibility(View.VISIBLE);
            tvLimitOperation.setTextColor(requireActivity().getColor(R.color.red_62));
            tvMinimumAmount.setTextColor(requireActivity().getColor(R.color.red_62));
            valid = false;
        } else {
            // Value is within the range, update the UI accordingly
            tvLimitOperation.setTextColor(requireActivity().getColor(R.color.black));
            tvMinimumAmount.setTextColor(requireActivity().getColor(R.color.black));
            if (limit > 0) {
                tvLimitOperation.setVisibility(View.VISIBLE);
            }
        }

        // These checks run only when their views exist, which depends on the fields of the
        // selected method.
        if (neteller_acc != null && neteller_acc_err != null && neteller_ok != null) {
            String neteller = neteller_acc.getText().toString();
            if (!StringUtils.isEmpty(neteller) &&
                (StringUtils.isValidEmail(neteller) || neteller.length() == 12)) {

                neteller_acc_err.setVisibility(View.GONE);
                neteller_ok.setVisibility(View.VISIBLE);
            } else {
                neteller_acc_err.setVisibility(View.VISIBLE);
                neteller_ok.setVisibility(View.GONE);
                neteller_acc_err.setText(context.getString(R.string.field_error));
                valid = false;
            }
        }

        if (secure_code != null && neteller_password_err != null) {
            String code = secure_code.getText().toString();
            if (!StringUtils.isEmpty(code) &&
                (code.length() == 6)) {

                neteller_password_err.setVisibility(View.GONE);
            } else {
                neteller_password_err.setVisibility(View.VISIBLE);
                neteller_password_err.setText(translationMap.containsKey("FIELD_ERROR") ? translationMap.get("FIELD_ERROR") : context.getString(R.string.field_error));
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Opens the verification screen and finishes the host activity, so returning from that screen
     * does not land back on this form.
     */
    private void openPersonalDetails(View view) {
        startActivity(new Intent(context, PersonalDetailsVerificationActivity.class));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A maximum of 0 means there is no upper bound, so only the minimum is checked.
     */
    private boolean isAmountInRange(double value) {
        double minValue = StringUtils.parseAmount(minAmount);
        double maxValue = StringUtils.parseAmount(maxAmount);
        return value >= minValue && (value <= maxValue || maxValue == 0);
    }

    /**
     * Collects the chosen account, method, amount, currency, credit and bonus into a Bundle and
     * hands it to the callback. It depends on the account spinner, and on a currency spinner for
     * every code except local Iran.
     */
    private void submitDeposit() {
        Spinner sp_account = mainView.findViewWithTag("sp_account");
        AccountParentModel accountParent = (AccountParentModel) sp_account.getSelectedItem();

        String accountNumber = "";
        String account_type = "";
        int accountId;

        if (accountParent instanceof AccountModel) {
            accountNumber = String.valueOf(((AccountModel) accountParent).getNumber());
            account_type = BrokerConstants.AccountType.TRADING_ACCOUNT.getValue();
            // The cent flag is taken from the trading account whose number equals the chosen one.
            if (accountsResponse != null && accountsResponse.getAccountList() != null) {
                for (AccountModel account : accountsResponse.getAccountList()) {
                    if (Integer.parseInt(accountNumber) == account.getNumber()) {
                        selectedAccountIsCent = account.isCent();
                    }
                }
            }
        } else if (accountParent instanceof TransitoryAccountModel) {
            accountNumber = ((TransitoryAccountModel) accountParent).getNumber();
            account_type = BrokerConstants.AccountType.TRANSITORY_ACCOUNT.getValue();
        }

        accountId = accountParent.getId();

        Bundle arguments = new Bundle();
        String code;
        Spinner sp_transfer_method = (Spinner) spTransferMethod;
        String selectedTransferMethod = ((TransferMethodModel) sp_transfer_method.getSelectedItem()).title;
        TransferMethodModel transferMethodModel = transferMethodMap.get(selectedTransferMethod);

        if (transferMethodModel != null) {
            code = transferMethodModel.code;
            arguments.putString("transfer_method_code", code);
        } else {
            code = "";
        }

        int creditValue = 0;
        int creditSwitch = 0;

        // Credit is sent only when the box is checked and a value was chosen. "30%" becomes a
        // switch of 1 and a percent of 30.
        CheckBox creditCheckBox = mainView.findViewWithTag("radioCredit");
        if (creditCheckBox != null && creditCheckBox.isChecked() && !StringUtils.isEmpty(creditValueText)) {
            creditSwitch = 1;
            creditValue = Integer.parseInt(creditValueText.replace("%", ""));
        }

        Spinner sp_currency = mainView.findViewWithTag("sp_currency");
        String selectedCurrency = code.equals(BrokerConstants.PaymentMethod.LOCAL_IRAN.getValue()) ? "IRR" : sp_currency.getSelectedItem().toString();

        // The method id depends on the code: local transfer looks it up by chosen bank, card by
        // chosen processor, and every other code by the title alone.
        if (code.equals(BrokerConstants.PaymentMethod.LOCAL_TRANSFER.getValue())) {
            Spinner sp_bank = mainView.findViewWithTag("sp_banks");
            String selectedItem = sp_bank.getSelectedItem().toString();
            int paymentMethodId = findBankMethodId(selectedItem);
            arguments.putInt("deposit_funds_transfer_method_id", paymentMethodId);
        } else if (code.equals(BrokerConstants.PaymentMethod.CARD.getValue())) {
            int paymentMethodId = findPaymentMethodIdByAlternative(selectedTransferMethod, cardProcessorString);
            arguments.putInt("deposit_funds_transfer_method_id", paymentMethodId);
            arguments.putString("card_processor", cardProcessorString);
        } else {
            int paymentMethodId = findPaymentMethodId(selectedTransferMethod);
            arguments.putInt("deposit_funds_transfer_method_id", paymentMethodId);
        }

        int welcomeBonusStatus;
        // With no bonus box on the form, the status is 0. Otherwise it is the enrolled or
        // not-enrolled state value.
        CheckBox chkBonus = mainView.findViewWithTag("radioBonus");
        if (chkBonus != null) {
            welcomeBonusStatus = chkBonus.isChecked() ? BrokerConstants.EnrollmentState.ENROLLED.getValue() : BrokerConstants.EnrollmentState.NOT_ENROLLED.getValue();
        } else {
            welcomeBonusStatus = 0;
        }

        EditText edt_amount = (EditText) mainView.findViewWithTag("edt_amount");
        String sumText = edt_amount.getText().toString();

        arguments.putInt("welcome_bonus_status", welcomeBonusStatus);
        arguments.putDouble("deposit_funds_amount", StringUtils.parseAmount(sumText));
        arguments.putInt("deposit_funds_account_id", accountId);
        arguments.putString("deposit_funds_account_number", accountNumber);
        arguments.putBoolean("deposit_funds_account_is_cent", selectedAccountIsCent);
        arguments.putString("deposit_funds_account_type", account_type);
        arguments.putString("deposit_funds_currency", selectedCurrency);
        arguments.putInt("deposit_funds_credit_percent_checked", creditSwitch);
        arguments.putInt("deposit_funds_credit_percent", creditValue);
        arguments.putString("deposit_funds_transfer_method", selectedTransferMethod);
        arguments.putBoolean("card_required", cardRequired);

        callback.callback(arguments, 1);
    }

    /**
     * Transforms the given string with UrlTransformer using a new Rules options object. The result
     * is the bonus link target.
     */
    private String formatBonusUrl(String workUrl) {
        return UrlTransformer.transform(new UrlTransformer.Options.Rules(), workUrl);
    }

    /**
     * If exactly one argument is null, the other is returned. Otherwise both are parsed and the
     * larger is formatted with "%2f", a width of 2 and six decimals, so 50 becomes "50.000000".
     * Two nulls or text that cannot be parsed give null.
     */
    private String maxOfStrings(String a, String b) {
        if (a != null && b == null) {
            return a;
        } else if (a == null && b != null) {
            return b;
        }

        String strMax = null;
        try {
            double doubleA = Double.parseDouble(a);
            double doubleB = Double.parseDouble(b);
            double cMax = Math.max(doubleA, doubleB);
            strMax = String.format(Locale.US, "%2f", cMax);
        } catch (NullPointerException | NumberFormatException | IllegalFormatException e) {
            return null;
        }

        return strMax;
    }

    /**
     * Stores the map for every later lookup and sets the four fixed texts, each with a resource
     * fallback. It returns kotlin.Unit.INSTANCE as the result of the lambda passed in bindViews.
     */
    private kotlin.Unit applyTranslations(Map<String, String> map) {
        translationMap = map;
        LocalizationUtils.setTranslatedText(title, map.get("PAY_SYST"), R.string.payment_system);
        LocalizationUtils.setTranslatedText(subtitle, map.get("UNKNOWN"), R.string.currency_unknown);
        LocalizationUtils.setTranslatedText(amount, map.get("CAPTION_AMOUNT"), R.string.amount);
        LocalizationUtils.setTranslatedText(btnNext, map.get("CONTINUE"), R.string.btn_continue);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Last account step. It dismisses the progress dialog, then on "success" removes fund accounts
     * and adds the trading rows. Any other result shows a snackbar and stops the chain, so payment
     * methods are never loaded.
     */
    private void onAccountsLoaded(String result) {
        DialogUtils.dismissAllDialogs();
        if ("success".equals(result)) {
            accountsList = BrokerDataCache.getInstance().getSymbols();
            Iterator<AccountModel> it = accountsList.iterator();
            while (it.hasNext()) {
                AccountModel accountModel = (AccountModel) it.next();
                if (accountModel.isFund()) {
                    it.remove();
                }
            }
            accountsResponse = new GetAccountsResponse(accountsList);
            // The trading header goes right after the transitory rows. With two transitory
            // accounts plus their header, it lands at index 3. An empty AccountParentModel is then
            // appended as the last row.
            int headerPosition = accountModels.size();
            accountModels.addAll(accountsList);
            accountModels.add(headerPosition, new AccountParentModel(BrokerConstants.RowType.HEADER.getValue(),
                (translationMap.containsKey("SELECT_CAPTION_TRADING_ACCOUNTS")) ? translationMap.get("SELECT_CAPTION_TRADING_ACCOUNTS") : context.getString(R.string.trading_accounts)));

            accountModels.add(new AccountParentModel());
            if (accountModels != null) {
                loadPaymentMethods();
            }
        } else {
            DialogUtils.showSnackbar(mainView, getString(R.string.call_fail_error));
        }
    }

    /**
     * Views are bound on every creation, but the loading chain starts only the first time and only
     * while the fragment is attached.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (!dataRequested && isAdded()) {
            loadTransitoryAccounts();
            dataRequested = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deposit_funds, container, false);
    }

    /**
     * Reads the stored verification flag before any view exists, so the first button state can use
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personalDataVerified = PreferenceHelper.isUserFullyVerified(context);
    }

    /**
     * Shows a server validation error from the bundle next to the matching field. Only the first
     * error is used: a wallet parameter goes to the wallet error row and hides the OK row, and a
     * password parameter (translated name) goes to the password error row.
     */
    @Override
    public void readArguments(Bundle arguments) {
        if (arguments != null) {
            ErrorParentModel errorParentModel = (ErrorParentModel) arguments.getSerializable(context.getString(R.string.error_parent_model));
            if (errorParentModel.getErrors() != null && errorParentModel.getErrors().size() > 0) {
                List<ErrorModel> errors = errorParentModel.getErrors();
                TextView neteller_acc_err = mainView.findViewWithTag("neteller_acc_err");
                TextView neteller_ok = mainView.findViewWithTag(context.getResources().getString(R.string.neteller_hint));
                TextView neteller_password_err = mainView.findViewWithTag("neteller_password_err");
                String errorParameter = errors.get(0).getParameter();
                String errorMessage = errors.get(0).getMessage();
                if (neteller_acc_err != null && neteller_ok != null &&
                    errorParameter.equalsIgnoreCase(context.getString(R.string.wallet))) {
                    neteller_ok.setVisibility(View.GONE);
                    neteller_acc_err.setVisibility(View.VISIBLE);
                    neteller_acc_err.setText(errorMessage);
                } else if (errorParameter.equalsIgnoreCase(translationMap.containsKey("PASSWORD") ? translationMap.get("PASSWORD") : context.getString(R.string.password)) && neteller_password_err != null) {
                    neteller_password_err.setVisibility(View.VISIBLE);
                    neteller_password_err.setText(errorMessage);
                }
            }
        }
    }

    /**
     * Drops the verification listener and hides the keyboard. The next method that needs
     * verification creates a new listener.
     */
    @Override
    public void onPause() {
        super.onPause();
        verificationCallback = null;
        FragmentActivity activity = getActivity();
        if (activity != null)
            AppUtils.hideKeyboard(activity);
    }

    /**
     * Adds the processor name to the list, duplicates included, and keys its currencies and limits
     * by that name for the processor spinner.
     */
    private void registerPaymentMethod(String title, ArrayList<String> currencies, ArrayList<CurrencyLimitModel> currencyLimitList) {
        cardProcessors.add(title);
        mapProcessorCurrencyList.put(title, currencies);
        mapCurrencyLimitList.put(title, currencyLimitList);
    }

    /**
     * Receives the answer from the crypto confirmation dialog and submits only on confirm.
     */
    @Override
    public void onChoiceMade(boolean confirm) {
        if (confirm) {
            submitDeposit();
        }
    }

    /**
     * The superclass handles the click first. Only the Continue button goes on: a valid form
     * either opens the crypto confirmation or submits directly.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn) {
            if (validateForm()) {
                if (isCryptoSelected()) {
                    showConfirmDialog();
                } else {
                    submitDeposit();
                }
            }
        }
    }

    /**
     * True only when the selected title maps to a model whose code equals the crypto code.
     */
    private boolean isCryptoSelected() {
        String selectedTransferMethod = ((TransferMethodModel) spTransferMethod.getSelectedItem()).title;
        TransferMethodModel transferMethodModel = transferMethodMap.get(selectedTransferMethod);
        return transferMethodModel != null &&
            transferMethodModel.code != null &&
            transferMethodModel.code.equals(BrokerConstants.PaymentMethod.CRYPTO.getValue());
    }

    /**
     * Binds the fixed views and creates empty maps and lists each time the view is created.
     * Translations for the listed keys are requested and handed to applyTranslations.
     */
    private void bindViews(View view) {
        mainView = view.findViewById(R.id.main_view);
        container = view.findViewById(R.id.container);
        spTransferMethod = view.findViewById(R.id.sp_transfer_method);
        transferMethodMap = new HashMap<>();
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        amount = view.findViewById(R.id.amount);
        mapPaymentMethodList = new HashMap<>();
        mapCountryBank = new HashMap<>();
        mapBankCurrency = new HashMap<>();
        mapCurrencyList = new HashMap<>();
        mapProcessorCurrencyList = new HashMap<>();
        mapCurrencyLimitList = new HashMap<>();
        savedFormValues = new HashMap<>();
        accountModels = new ArrayList<>();

        btnNext = view.findViewById(R.id.btn);
        btnNext.setOnClickListener(this);

        depositNotAllowed = mainView.findViewById(R.id.deposit_not_allowed);

        LocalizationUtils.loadTranslations(
            this,
            translations -> applyTranslations((Map<String, String>) translations),
            "PAY_SYST",
            "WELCOME_BONUS",
            "UNKNOWN",
            "CAPTION_AMOUNT",
            "ADMIN_WB",
            "WELCOME_BONUS_INDEX_TEXT",
            "CONTINUE",
            "ENROLL_WB",
            "WELCOME_BONUS",
            "DEPOSIT_IS_NOT_ALLOWED"
        );
    }

    /**
     * Saves the amount only if it parses to a positive, non-infinite float, keeping the original
     * text: "12.5" is saved, while "-5" and "abc" are not. The currency is stored as-is, and an
     * account is saved unless its id is 0.
     */
    private void saveFormValues() {
        EditText edt_amount = mainView.findViewWithTag("edt_amount");
        if (edt_amount != null) {
            String sAmount = edt_amount.getText().toString();
            try {
                float amount = Float.parseFloat(sAmount);
                if (!(amount <= 0) && amount != Float.POSITIVE_INFINITY) {
                    savedFormValues.put("edt_amount", sAmount);
                }
            } catch (NumberFormatException ex) {
            }
        }

        Spinner sp_currency = mainView.findViewWithTag("sp_currency");
        if (sp_currency != null) {
            String currencyCode = (String) sp_currency.getSelectedItem();
            savedFormValues.put("sp_currency", currencyCode);
        }

        Spinner sp_account = mainView.findViewWithTag("sp_account");
        if (sp_account != null) {
            if (((AccountParentModel) sp_account.getSelectedItem()).getId() == 0) return;
            Object selectedAccount = sp_account.getSelectedItem();
            savedFormValues.put("sp_account", (AccountParentModel) selectedAccount);
        }
    }

    /**
     * Moves the method spinner to the earlier payment's code, which rebuilds the form through the
     * listener. If the adapter has no such code, the pre-fill is dropped.
     */
    private void selectTransferMethod() {
        if (paymentHistoryModel == null) {
            return;
        }
        String paymentCode = paymentHistoryModel.getCode();
        TransferMethodAdapter adapter = (TransferMethodAdapter) spTransferMethod.getAdapter();
        int pos = adapter.positionOfCode(paymentCode);
        if (pos > -1) {
            spTransferMethod.setSelection(pos);
        } else {
            paymentHistoryModel = null;
        }
    }

    /**
     * Receives the verification result for a method that needs it. Every path dismisses the
     * progress dialog. A non-null model is saved and refreshes the button state, and a failure
     * with code 418 shows the body's error while any other code opens the test-server dialog.
     */
    class VerificationCallback implements VerificationListener {
        @Override
        public void onSuccess(UserPersonalDataVerificationModel model) {
            if (model != null) {
                PreferenceHelper.saveVerificationStatus(context, model);
                personalDataVerified = PreferenceHelper.isUserFullyVerified(context);
                updateButtonState(verificationRequired, personalDataVerified);
            } else {
                DialogUtils.showSnackbar(mainView, getString(R.string.call_fail_error));
            }
            DialogUtils.dismissAllDialogs();
        }

        @Override
        public void onError(String error) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(mainView, getString(R.string.call_fail_error));
        }

        @Override
        public void onFailure(int responseCode, okhttp3.ResponseBody body) {
            DialogUtils.dismissAllDialogs();
            if (responseCode == 418) {
                AppUtils.showErrorSnackbar(context, mainView, body);
            } else {
                DialogUtils.showTestServerDialog(context);
            }
        }
    }
}

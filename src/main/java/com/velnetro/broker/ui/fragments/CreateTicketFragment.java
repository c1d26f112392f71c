/*
 * Builds and sends a support-ticket form whose department, type and account spinners are filled
 * from BrokerDataCache and the ticket API. When the cache already holds departments and types the
 * spinners are bound at once; otherwise ensureSession loads them and handleInitStatus continues
 * the same chain. That chain binds the departments, fetches personal accounts, then asks the cache
 * for trading accounts and merges both into accountList under header rows. Picking a department
 * rebuilds the type list, and picking a type changes which inputs are visible. An attachment
 * chosen through the bottom sheet is held open in pickedFile until submission or deletion, and a
 * successful submit opens the new ticket and finishes the host activity.
 */
package com.velnetro.broker.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.BottomSheetModel;
import com.velnetro.broker.models.SupportReferenceModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.responses.CreateTicketResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.ui.activities.BaseNavActivity;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.ManageTicketsActivity;
import com.velnetro.broker.ui.activities.TicketDetailActivity;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.MediaUtils;
import com.velnetro.broker.utils.StringUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.accounts.BrokerDataCache;
import app.ui.adapters.AccountSpinnerAdapter2;
import app.ui.adapters.SupportReferenceAdapter;
import callbacks.ResultCallback;
import kotlin.Unit;
import network.ApiCall;
import network.ApiCallback;
import network.ApiResponse;

/**
 * Clicks from the submit button and both attachment views all arrive in onClick, which dispatches
 * on view id.
 */
public class CreateTicketFragment extends BaseFragment {
    private TextView accountError;
    private Spinner accountSpinner;
    /**
     * Mixed raw list: a personal header, personal TransitoryAccountModel rows, a trading header,
     * trading accounts from the cache and a trailing empty AccountParentModel, in the order
     * loadPersonalAccounts and handleAccessToken add them.
     */
    private List accountList;
    /**
     * Support types read from the cache while binding; null when the cache has not loaded them
     * yet.
     */
    private List referenceModels;
    private TextView answerError;
    private TextView answerText;
    private TextView attachLabel;
    private LinearLayout attachmentLayout;
    private EditText firstDetailInput;
    private EditText secondDetailInput;
    private EditText thirdDetailInput;
    private EditText fourthDetailInput;
    private View detailsPanel;
    /**
     * Taken from pickedFile and passed to the upload. Both fields are set by openPickedFile and
     * nulled by closePickedFile.
     */
    private FileDescriptor pickedFileDescriptor;
    /**
     * Owns the open descriptor of the current attachment; it is closed after the ticket request
     * finishes or when the attachment row is deleted.
     */
    private ParcelFileDescriptor pickedFile;
    private String pendingFileName = "";
    /**
     * Holds the display name returned by MediaUtils.getFileName, not an absolute path. It is shown
     * in the preview row and sent with the ticket.
     */
    private String pickedFilePath;

    private TextView departmentError;
    private Spinner departmentSpinner;
    private List departmentReferences;

    private TextView accountTypeError;
    private TextView accountTypeLabel;
    private TextView fileError;
    private TextView departmentLabel;
    private TextView localNumText;

    private TextView messageError;
    private EditText messageInput;
    /**
     * Id of the last chosen type; -1 until the type spinner reports a selection.
     */
    private int selectedTypeId = -1;
    /**
     * Set when ensureSession shows the progress dialog, so loadPersonalAccounts does not show a
     * second one.
     */
    private boolean progressShown = false;

    private Spinner typeSpinner;
    private SupportReferenceAdapter departmentAdapter;
    private SupportReferenceAdapter referenceAdapter;

    private View snackbarAnchor;
    /**
     * Account to preselect, taken from the host activity; -1 means no preselection.
     */
    private long preselectedAccountId = -1L;
    /**
     * Translated labels by key. It is empty until translations arrive, so every lookup checks
     * containsKey and falls back to a string resource.
     */
    private Map formLabels = new HashMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_create_ticket, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        snackbarAnchor = view.findViewById(R.id.coordinator);
        Button submitBtn = view.findViewById(R.id.btn_submit);
        departmentSpinner = view.findViewById(R.id.spinner_department);
        typeSpinner = view.findViewById(R.id.spinner_type);
        accountSpinner = view.findViewById(R.id.account_list);
        localNumText = view.findViewById(R.id.local_num);
        answerText = view.findViewById(R.id.answer);
        attachLabel = view.findViewById(R.id.file_only);
        messageInput = view.findViewById(R.id.message);
        attachmentLayout = view.findViewById(R.id.attachment_layout);
        View attachIcon = view.findViewById(R.id.attachment_icon);
        firstDetailInput = view.findViewById(R.id.first);
        secondDetailInput = view.findViewById(R.id.second);
        thirdDetailInput = view.findViewById(R.id.three);
        fourthDetailInput = view.findViewById(R.id.fourth);
        detailsPanel = view.findViewById(R.id.details_layout);
        accountError = view.findViewById(R.id.account_error);
        messageError = view.findViewById(R.id.message_error);
        departmentError = view.findViewById(R.id.department_error);
        accountTypeError = view.findViewById(R.id.account_type_error);
        fileError = view.findViewById(R.id.file_error);
        answerError = view.findViewById(R.id.answer_error);
        departmentLabel = view.findViewById(R.id.department_txtview);
        accountTypeLabel = view.findViewById(R.id.account_type_txt);
        // Starts a fresh list, so the rows added by the personal and trading account loads go into
        // an empty list.
        accountList = new ArrayList();

        attachIcon.setOnClickListener(this);
        attachLabel.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // The cast requires the host to be CreateTicketActivity.
        preselectedAccountId = ((CreateTicketActivity) context).getAccountId();
        // True only when both support lists are already cached. Otherwise the spinners are filled
        // later from handleInitStatus, once the asynchronous load reports back.
        if (ensureSession()) {
            loadSpinnerData();
        }

        // Binds the type spinner directly when the cache already has types. When it is null here,
        // the department listener binds the types later.
        referenceModels = BrokerDataCache.getInstance().getSupportTypes();
        if (referenceModels != null) {
            bindReferenceSpinner(referenceModels);
        }

        // Other keys read from formLabels later (account captions, SELECT_LIST,
        // FILE_FOR_DOC_ERROR_SIZE) are not in this request; when they are absent, the
        // string-resource fallbacks are used.
        LocalizationUtils.loadTranslations(this, labels -> applyTranslations(submitBtn, (Map) labels),
                new String[]{"DEPARTMENT", "CREATE_TICKET", "ACCOUNT_TYPE", "LOCAL_NUM", "ANSWER", "FILE_ONLY", "FORM_SUBMIT"});
    }

    /**
     * Stores the map for later lookups, then gives each view its translated text with a resource
     * id as fallback. Returns Unit because it is called from a Kotlin-style lambda.
     */
    private Unit applyTranslations(Button submitBtn, Map labels) {
        formLabels = labels;
        LocalizationUtils.applyText(departmentLabel, (String) labels.get("DEPARTMENT"), R.string.ticket_department);
        // The screen title goes through listener, not a view of this fragment.
        LocalizationUtils.applyTitle(listener, (String) labels.get("CREATE_TICKET"), context.getString(R.string.create_ticket));
        LocalizationUtils.applyText(accountTypeLabel, (String) labels.get("ACCOUNT_TYPE"), R.string.type_str);
        LocalizationUtils.applyText(localNumText, (String) labels.get("LOCAL_NUM"), R.string.local_num_lbl);
        LocalizationUtils.applyText(answerText, (String) labels.get("ANSWER"), R.string.disconnect_answer);
        LocalizationUtils.applyText(attachLabel, (String) labels.get("FILE_ONLY"), R.string.file_for_doc);
        LocalizationUtils.applyText(submitBtn, (String) labels.get("FORM_SUBMIT"), R.string.submit);
        return Unit.INSTANCE;
    }

    /**
     * Returns false both when offline and when an asynchronous load has started, so callers only
     * bind the spinners directly on true. In the load case the progress dialog stays open while
     * the chain continues.
     */
    private boolean ensureSession() {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        if (cache.hasSupportDepartments() && cache.hasSupportTypes()) {
            return true;
        }
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.para_no_network));
            return false;
        }
        progressShown = true;
        DialogUtils.showDefaultProgress(context);
        // The status string from the cache load is passed to handleInitStatus.
        cache.loadSupportData(context, null, new ResultCallback() {
            @Override
            public void onResult(String status) {
                handleInitStatus(status);
            }
        });
        return false;
    }

    /**
     * "token_expired" hands off to the session-expired flow and "cancel" shows a generic error.
     * Any other status continues to loadSpinnerData with the progress dialog still open.
     */
    private void handleInitStatus(String status) {
        if (status.equals("token_expired")) {
            DialogUtils.dismissAllDialogs();
            AppUtils.onSessionExpired(context);
        } else if (status.equals("cancel")) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.common_api_err));
        } else {
            loadSpinnerData();
        }
    }

    /**
     * Departments are bound synchronously from the cache first; accounts then load asynchronously.
     */
    private void loadSpinnerData() {
        bindDepartmentSpinner();
        loadPersonalAccounts();
    }

    private void loadPersonalAccounts() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.para_no_network));
            return;
        }
        // When ensureSession already showed a dialog, this reuses it rather than stacking another.
        if (!progressShown) {
            DialogUtils.showDefaultProgress(context);
        }
        // Each failure branch dismisses progress. The success branch keeps it open until
        // handleAccessToken dismisses it after the trading accounts arrive.
        APIController.getPersonalAccountsForSupportTicket(AppUtils.getLanguage(), new ApiCallback() {
            @Override
            public void onFailure(ApiCall call, Throwable throwable) {
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.common_api_err));
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                if (!response.isSuccessful()) {
                    DialogUtils.dismissAllDialogs();
                    AppUtils.handleApiError(context, snackbarAnchor, response.getErrorMessage());
                    return;
                }
                TransitoryAccountResponse body = (TransitoryAccountResponse) response.getBody();
                if (body == null) {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.common_api_err));
                    return;
                }
                // The body carries its own response code, separate from the HTTP success checked
                // above; only 200 counts.
                if (body.getResponseCode() == 200) {
                    ArrayList<TransitoryAccountModel> personalAccounts = body.getData();
                    if (personalAccounts != null) {
                        // Inserts the personal header at index 0 and then appends the accounts,
                        // giving e.g. [header, p1, p2].
                        accountList.add(0, new AccountParentModel(BrokerConstants.RowType.HEADER.getValue(), formLabels.containsKey("SELECT_CAPTION_PERSONAL_ACCOUNTS") ? (String) formLabels.get("SELECT_CAPTION_PERSONAL_ACCOUNTS") : context.getString(R.string.personal_acct)));
                        accountList.addAll(personalAccounts);
                    }
                    // Runs even when data is null, so trading accounts still load without personal
                    // ones.
                    requestAccessTokenInternal();
                } else {
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.common_api_err));
                }
            }
        });
    }

    /**
     * Checks the network, then asks the cache for its symbol list; the status comes back through
     * onTokenResult.
     */
    private void requestAccessTokenInternal() {
        if (!AppUtils.isNetworkAvailable(context)) {
            DialogUtils.dismissAllDialogs();
            DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.para_no_network));
            return;
        }
        BrokerDataCache.getInstance().ensureSymbols(onTokenResult);
    }

    /**
     * Method reference kept in a field; it delivers the ensureSymbols status to handleAccessToken.
     */
    private final ResultCallback onTokenResult = this::handleAccessToken;

    /**
     * Dismisses progress first in every case, then on "success" builds the full account list and
     * binds the account spinner.
     */
    private void handleAccessToken(String status) {
        DialogUtils.dismissAllDialogs();
        if ("success".equals(status)) {
            List allAccounts = BrokerDataCache.getInstance().getSymbols();
            // Trace: a personal header plus two accounts gives offset 3. Trading accounts are
            // appended, the whole list is sorted, and then the trading header is inserted at index
            // 3, where the trading rows began before sorting.
            int tradingOffset = accountList.size();
            accountList.addAll(allAccounts);
            AppUtils.sortAccounts(accountList);
            accountList.add(tradingOffset, new AccountParentModel(BrokerConstants.RowType.HEADER.getValue(), formLabels.containsKey("SELECT_CAPTION_TRADING_ACCOUNTS") ? (String) formLabels.get("SELECT_CAPTION_TRADING_ACCOUNTS") : context.getString(R.string.trading_acct)));
            // Trailing empty model; validateForm treats a selection at this position as no account
            // chosen.
            accountList.add(new AccountParentModel());

            // The hint text comes from SELECT_LIST when translated, otherwise from
            // R.string.select_acct.
            AccountSpinnerAdapter2 accountAdapter = new AccountSpinnerAdapter2(context, accountList, formLabels.containsKey("SELECT_LIST") ? (String) formLabels.get("SELECT_LIST") : context.getString(R.string.select_acct));
            accountSpinner.setAdapter(accountAdapter);

            // The loop does not break, so when several rows share the id, the last match stays
            // selected.
            if (preselectedAccountId != -1) {
                for (int i = 0; i < accountList.size(); i++) {
                    if (((AccountParentModel) accountList.get(i)).getId() == preselectedAccountId) {
                        accountSpinner.setSelection(i);
                    }
                }
            } else {
                // With no preselected account, the spinner starts on the adapter's hint row.
                accountSpinner.setSelection(accountAdapter.getHintPosition());
            }
        } else {
            DialogUtils.showSnackbar(snackbarAnchor, getString(R.string.common_api_err));
        }
    }

    /**
     * Binds departments from the cache and attaches the listener that rebuilds the type spinner
     * each time a department is chosen.
     */
    private void bindDepartmentSpinner() {
        departmentReferences = BrokerDataCache.getInstance().getSupportDepartments();
        departmentAdapter = new SupportReferenceAdapter(context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, departmentReferences);
        departmentSpinner.setAdapter(departmentAdapter);
        // Applies any department passed in the arguments before the listener is attached.
        selectDepartmentFromArgs();
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                // Read before the type adapter is replaced, so the previous position can be
                // restored afterwards.
                int savedTypeIndex = typeSpinner.getSelectedItemPosition();
                // Trace: positions 0 and 1 exclude type index 2 and hide the panel (8 is
                // View.GONE). Position 3 excludes nothing and shows it (0 is View.VISIBLE).
                // Position 2 or 4 and above excludes nothing and keeps it hidden.
                int excludeIndex = 2;
                int panelVisibility = 8;
                if (position != 0 && position != 1) {
                    if (position != 2 && position == 3) {
                        panelVisibility = 0;
                    }
                    excludeIndex = -1;
                }
                detailsPanel.setVisibility(panelVisibility);
                List filtered = buildFilteredReferences(excludeIndex);
                bindReferenceSpinner(filtered);
                // With excludeIndex -1, the restore is skipped only when nothing was selected,
                // since INVALID_POSITION is also -1.
                if (savedTypeIndex != excludeIndex) {
                    typeSpinner.setSelection(savedTypeIndex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    /**
     * Index 0 is dropped in every case, as is excludeIndex. Example: types [a, b, c, d] with
     * excludeIndex 2 gives [b, d]; with -1 it gives [b, c, d].
     */
    private List buildFilteredReferences(int excludeIndex) {
        List all = BrokerDataCache.getInstance().getSupportTypes();
        List filtered = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            if (i != 0 && i != excludeIndex) {
                filtered.add(all.get(i));
            }
        }
        return filtered;
    }

    private void bindReferenceSpinner(final List references) {
        if (references == null) {
            return;
        }
        // A new adapter and listener are created on each call; the listener captures references,
        // so positions index the same list the adapter shows.
        referenceAdapter = new SupportReferenceAdapter(context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, references);
        typeSpinner.setAdapter(referenceAdapter);
        selectTypeFromArgs();
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int position, long id) {
                SupportReferenceModel selected = (SupportReferenceModel) references.get(position);
                selectedTypeId = selected.getId();
                int typeId = selected.getId();
                // Trace: id 1 shows the local number, message, answer and account spinner and
                // hides the attachment layout. Ids 2 and 3 only clear errors; any other id only
                // updates selectedTypeId.
                if (typeId != 1) {
                    if (typeId != 2) {
                        if (typeId == 3) {
                            clearErrorLabels();
                        }
                    } else {
                        clearErrorLabels();
                    }
                } else {
                    localNumText.setVisibility(View.VISIBLE);
                    messageInput.setVisibility(View.VISIBLE);
                    answerText.setVisibility(View.VISIBLE);
                    accountSpinner.setVisibility(View.VISIBLE);
                    attachmentLayout.setVisibility(View.GONE);
                    clearErrorLabels();
                }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });
    }

    /**
     * Hides all six error labels.
     */
    private void clearErrorLabels() {
        departmentError.setVisibility(View.GONE);
        fileError.setVisibility(View.GONE);
        accountTypeError.setVisibility(View.GONE);
        answerError.setVisibility(View.GONE);
        messageError.setVisibility(View.GONE);
        accountError.setVisibility(View.GONE);
    }

    /**
     * Selects the first department whose name contains the "tick_dep" argument. With no arguments,
     * no name or no match, it falls back to position 0.
     */
    private void selectDepartmentFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            String departmentName = args.getString("tick_dep");
            if (departmentName != null && departmentSpinner.getAdapter() != null) {
                int count = departmentSpinner.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    if (((SupportReferenceModel) departmentSpinner.getAdapter().getItem(i)).getName().contains(departmentName)) {
                        departmentSpinner.setSelection(i);
                        return;
                    }
                }
            }
        }
        departmentSpinner.setSelection(0);
    }

    /**
     * Matches "tick_type" by id rather than by position. When nothing matches, there is no
     * fallback, so the adapter's current selection stays.
     */
    private void selectTypeFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            int typeId = args.getInt("tick_type", -1);
            if (typeId >= 0 && typeSpinner.getAdapter() != null) {
                int count = typeSpinner.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    if (((SupportReferenceModel) typeSpinner.getAdapter().getItem(i)).getId() == typeId) {
                        typeSpinner.setSelection(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Stops if validation fails; otherwise it shows progress, gathers the spinner values, visible
     * fields and any attachment, and sends them in one request.
     */
    private void submitTicket() {
        String accountNumber;
        if (!validateForm()) {
            return;
        }
        DialogUtils.showDefaultProgress(context);
        String language = AppUtils.getLanguage();
        String message = messageInput.getText().toString();
        int departmentId = ((SupportReferenceModel) departmentSpinner.getSelectedItem()).getId();
        int typeId = ((SupportReferenceModel) typeSpinner.getSelectedItem()).getId();
        // Stays "" when the account spinner is hidden or a header or trailing row is selected.
        accountNumber = "";
        if (accountSpinner.getVisibility() == View.VISIBLE) {
            AccountParentModel selectedAccount = (AccountParentModel) accountSpinner.getSelectedItem();
            if (selectedAccount instanceof AccountModel) {
                // AccountModel numbers are converted with String.valueOf; TransitoryAccountModel
                // numbers are used as given.
                accountNumber = String.valueOf(((AccountModel) selectedAccount).getNumber());
            } else if (selectedAccount instanceof TransitoryAccountModel) {
                accountNumber = ((TransitoryAccountModel) selectedAccount).getNumber();
            }
        }
        // Each detail field is sent only while visible, otherwise null. The descriptor and name
        // are null when no file is attached.
        APIController.createSupportTicket(language, message, departmentId, typeId, accountNumber, firstDetailInput.getVisibility() == View.VISIBLE ? firstDetailInput.getText().toString() : null, secondDetailInput.getVisibility() == View.VISIBLE ? secondDetailInput.getText().toString() : null, thirdDetailInput.getVisibility() == View.VISIBLE ? thirdDetailInput.getText().toString() : null, fourthDetailInput.getVisibility() == View.VISIBLE ? fourthDetailInput.getText().toString() : null, pickedFileDescriptor, pickedFilePath, new ApiCallback() {
            @Override
            public void onFailure(ApiCall call, Throwable throwable) {
                // The attachment is closed on failure and on response alike, so the descriptor is
                // released once the request ends.
                closePickedFile();
                DialogUtils.dismissAllDialogs();
                DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.common_api_err));
            }

            @Override
            public void onResponse(ApiCall call, ApiResponse response) {
                closePickedFile();
                DialogUtils.dismissAllDialogs();
                if (!response.isSuccessful()) {
                    // An HTTP 500 opens the ticket list and finishes this screen instead of
                    // showing an error.
                    if (response.getStatusCode() == 500) {
                        context.startActivity(new Intent(context, ManageTicketsActivity.class));
                        ((Activity) context).finish();
                    } else {
                        AppUtils.handleApiError(context, snackbarAnchor, response.getErrorMessage());
                    }
                    return;
                }
                CreateTicketResponse body = (CreateTicketResponse) response.getBody();
                if (body == null) {
                    DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.common_api_err));
                } else if (body.getResponseCode() == 200) {
                    messageInput.setText("");
                    accountSpinner.setSelection(0);
                    openTicketDetail(body.getTicketReferenceModel().getId());
                }
            }
        });
    }

    /**
     * Close errors are ignored, and both fields are nulled either way, so a later submit sends no
     * attachment.
     */
    private void closePickedFile() {
        if (pickedFile != null) {
            try {
                pickedFile.close();
            } catch (IOException ignored) {
            }
        }
        pickedFile = null;
        pickedFileDescriptor = null;
    }

    /**
     * Passes the id as "ticket_id" and finishes the host, so back navigation does not return to
     * the sent form.
     */
    private void openTicketDetail(int ticketId) {
        startActivity(new Intent(getContext(), TicketDetailActivity.class).putExtra("ticket_id", ticketId));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Hides every error label, then checks each field before returning, so several errors can show
     * at once. Being offline shows a snackbar and fails even when the fields are valid.
     */
    private boolean validateForm() {
        boolean valid = true;
        accountError.setVisibility(View.GONE);
        messageError.setVisibility(View.GONE);
        departmentError.setVisibility(View.GONE);
        accountTypeError.setVisibility(View.GONE);
        fileError.setVisibility(View.GONE);
        answerError.setVisibility(View.GONE);
        String errorMsg = "";
        if (!AppUtils.isNetworkAvailable(context)) {
            errorMsg = context.getString(R.string.para_no_network);
        }
        // The trailing hint row sits at the adapter's count, so selecting it means no account was chosen
        if (accountSpinner.getVisibility() == View.VISIBLE && accountSpinner.getSelectedItemPosition() == accountSpinner.getCount()) {
            accountError.setVisibility(View.VISIBLE);
            valid = false;
        }
        // The message is required only while its input is visible.
        if (StringUtils.isEmpty(messageInput.getText().toString()) && messageInput.getVisibility() == View.VISIBLE) {
            messageError.setVisibility(View.VISIBLE);
            valid = false;
        }
        if (!StringUtils.isEmpty(errorMsg)) {
            DialogUtils.showSnackbar(snackbarAnchor, errorMsg);
            return false;
        }
        if (!valid) {
            return false;
        }
        return true;
    }

    /**
     * Handles document URIs whose id has the form "type:id", e.g. "image:42", by looking up _id 42
     * in MediaStore images and reading its _data column. Returns "" for non-document URIs, ids
     * without a colon, a null cursor or no matching row.
     */
    public String getFilePathFromUri(Uri uri) {
        uri.getAuthority();
        if (!DocumentsContract.isDocumentUri(context, uri)) return "";
        String docId = DocumentsContract.getDocumentId(uri);
        String[] split = docId.split(":");
        if (split.length < 2) {
            return "";
        }
        String imageId = split[1];
        String[] projection = {"_data"};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{imageId}, null);
        if (cursor == null) {
            return "";
        }
        int columnIndex = cursor.getColumnIndex(projection[0]);
        String filePath = "";
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    /**
     * Below API 33 it requests storage read/write and camera; from API 33 (TIRAMISU) it requests
     * READ_MEDIA_IMAGES and camera.
     */
    private String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CAMERA"
            };
        } else {
            return new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.CAMERA"
            };
        }
    }

    /**
     * Opens the picker only when permission is granted; a denial does nothing here.
     */
    private void onPermissionResult(boolean isGranted) {
        if (isGranted) {
            openAttachmentPicker();
        }
    }

    /**
     * Offers two choices. The first entry's data selects the document picker, and the
     * capture_photo string selects the camera.
     */
    public void openAttachmentPicker() {
        ArrayList<BottomSheetModel> sheetItems = new ArrayList<>();
        sheetItems.add(new BottomSheetModel(context.getString(R.string.add_file)));
        sheetItems.add(new BottomSheetModel(context.getString(R.string.capture_photo)));
        DialogUtils.showBottomSheet(context, sheetItems, new ResultCallback() {
            @Override
            public void onResult(String result) {
                if (result.equals(sheetItems.get(0).getData())) {
                    MediaUtils.pickDocument(context);
                } else if (result.equals(context.getString(R.string.capture_photo))) {
                    MediaUtils.capturePhoto(requireActivity());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0 is Activity.RESULT_CANCELED, so the pending captured photo file is deleted when
        // capture is cancelled.
        if (resultCode == 0 && MediaUtils.getCapturedPhotoPath() != null) {
            File imageFile = new File(Uri.fromFile(new File(MediaUtils.getCapturedPhotoPath())).getPath());
            imageFile.delete();
        }
        // Only -1 (Activity.RESULT_OK) continues.
        if (resultCode != -1) {
            return;
        }
        // 253 is handled as a picked document and 254 as a captured photo.
        if (requestCode == 253) {
            if (data == null) {
                return;
            }
            Uri contentUri = data.getData();
            // The size is treated as bytes and whole-divided to MiB. Example: 5,242,879 bytes
            // gives 4 and is accepted; 5,242,880 gives 5 and is rejected.
            if (MediaUtils.getFileSize(context, contentUri) / 1024 / 1024 >= 5) {
                String oversizeMsg = formLabels.containsKey("FILE_FOR_DOC_ERROR_SIZE") ? (String) formLabels.get("FILE_FOR_DOC_ERROR_SIZE") : context.getString(R.string.file_for_doc_err_size);
                DialogUtils.showSnackbar(snackbarAnchor, oversizeMsg);
            } else {
                // The absolute path only gates acceptance; when MediaUtils cannot resolve it, the
                // MediaStore lookup is tried.
                String absolutePath = MediaUtils.getPath(context, contentUri);
                if (absolutePath == null) {
                    absolutePath = getFilePathFromUri(contentUri);
                }
                String mimeType = MediaUtils.getMimeType(contentUri, context);
                // JPEG, PNG, GIF and PDF are handled the same way; any other type shows an error.
                // An accepted type with an empty path is ignored without a message.
                if (mimeType.equalsIgnoreCase("image/jpeg") || mimeType.equalsIgnoreCase("image/png") || mimeType.equalsIgnoreCase("image/gif")) {
                    if (absolutePath != null && !absolutePath.equals("")) {
                        pickedFilePath = MediaUtils.getFileName(context, contentUri);
                        openPickedFile(contentUri);
                        showAttachmentPreview(pickedFilePath);
                    }
                } else if (mimeType.equalsIgnoreCase("application/pdf")) {
                    if (absolutePath != null && !absolutePath.equals("")) {
                        pickedFilePath = MediaUtils.getFileName(context, contentUri);
                        openPickedFile(contentUri);
                        showAttachmentPreview(pickedFilePath);
                    }
                } else {
                    DialogUtils.showSnackbar(snackbarAnchor, context.getString(R.string.invalid));
                }
            }
        } else if (requestCode == 254) {
            // The photo path comes from MediaUtils; from API 29 (Q) the file is media-scanned.
            Uri contentUri = Uri.fromFile(new File(MediaUtils.getCapturedPhotoPath()));
            Bitmap bitmap = null;
            if (AppUtils.getSdkInt() >= Build.VERSION_CODES.Q) {
                MediaScannerConnection.scanFile(context, new String[]{MediaUtils.getCapturedPhotoPath()}, null, null);
            }
            if (contentUri == null) {
                return;
            }
            try {
                // The bitmap is only decoded to confirm the file is a readable image; a null
                // result aborts attaching it.
                bitmap = MediaUtils.getBitmap(context, contentUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                return;
            }
            String absolutePath = MediaUtils.getPath(context, contentUri);
            if (absolutePath != null && !absolutePath.equals("")) {
                pickedFilePath = MediaUtils.getFileName(context, contentUri);
                openPickedFile(contentUri);
                showAttachmentPreview(pickedFilePath);
            }
        }
    }

    /**
     * Opens the URI read-only. On FileNotFoundException pickedFile stays null, and
     * pickedFileDescriptor is only assigned when the open succeeds.
     */
    private void openPickedFile(Uri fileUri) {
        pickedFile = null;
        try {
            pickedFile = requireActivity().getContentResolver().openFileDescriptor(fileUri, "r");
        } catch (FileNotFoundException ignored) {
        }
        if (pickedFile != null) {
            pickedFileDescriptor = pickedFile.getFileDescriptor();
        }
    }

    /**
     * Looks up the attachment containers on the host activity, adds a name row with a delete
     * button and hides the blank placeholder. Deleting reverses this and releases the file.
     */
    private void showAttachmentPreview(String filePath) {
        View previewView;
        ViewGroup parentLayout = (ViewGroup) ((Activity) context).findViewById(R.id.file_blank);
        ViewGroup contentLayout = (ViewGroup) ((Activity) context).findViewById(R.id.file_btn_layout);
        ViewGroup fileLayout = (ViewGroup) ((Activity) context).findViewById(R.id.file_layout);
        contentLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        // fileLayout supplies layout params only, since attachToRoot is false; the row is added to
        // contentLayout.
        previewView = inflater.inflate(R.layout.view_file_upload, fileLayout, false);
        TextView fileNameText = previewView.findViewById(R.id.filename);
        View deleteBtn = previewView.findViewById(R.id.delete_btn);
        fileNameText.setText(filePath);
        contentLayout.addView(previewView);
        parentLayout.setVisibility(View.GONE);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.removeView(previewView);
                contentLayout.setVisibility(View.GONE);
                parentLayout.setVisibility(View.VISIBLE);
                pendingFileName = "";
                closePickedFile();
                pickedFilePath = null;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();

        // Submit runs validation and sending; both attachment views request the permissions first,
        // and the host must be a BaseNavActivity.
        if(id == R.id.btn_submit) {
            submitTicket();

        } else if (id == R.id.attachment_icon || id == R.id.file_only) {
            String[] permissions = getRequiredPermissions();

            ((BaseNavActivity) context).checkAndRequestPermissions(
                    permissions,
                    this::onPermissionResult
            );
        }

    }
}

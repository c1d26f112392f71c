/*
 * Runs a ticket-creation form. It fills the department, type and account spinners from cached
 * reference data and from two account requests. It shows or hides form fields by the chosen
 * department and type, lets the user attach one image or PDF, then validates the form and posts
 * the ticket. When the cache lacks departments or types, they are downloaded first, and the
 * department and account spinners are filled only after that download succeeds. The selected type
 * id, the attachment path and the current visibility of the views are shared state that validation
 * and submission both read, and a successful post hands the host a success fragment carrying the
 * new ticket id.
 */
package com.velnetro.broker.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.BaseActivity;
import com.velnetro.broker.activities.CreateTicketActivity;
import com.velnetro.broker.activities.ManageTicketsActivity;
import com.velnetro.broker.adapters.AccountsSpinnerAdapter;
import com.velnetro.broker.adapters.SupportReferenceSpinnerAdapter;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.interfaces.GrantPermissionListener;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.BottomSheetModel;
import com.velnetro.broker.models.SupportReferenceModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.models.responses.CreateTicketResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.Logger;
import com.velnetro.broker.utils.MediaUtility;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.cacheUtilities.ReferenceCacheUtility;
import com.velnetro.broker.web.APIController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses communicator and context inherited from BaseFragment; context is cast to
 * CreateTicketActivity, BaseActivity and Activity in different methods, so the hosting activity
 * must pass each of these casts or a ClassCastException is thrown.
 */
public class CreateTicketFragment extends BaseFragment
{
    /**
     * Root view used as the anchor for every snackbar this fragment shows.
     */
    private View parentView;
    private Spinner spDepartments, spTypes, spAccounts;
    private TextView tvSelectFile, tvMessage, tvAccountNumber;
    private TextView tvErrFromAccount, tvErrorFromMessage, tvDisputedErr,
            tvComplaintErr, tvCluesOfClientBreachedErr, tvHowComplaintSettledErr;
    private EditText etTicketMessage, etNumberOfDisputedOrders,
            etDescribeComplaint, etClauseOfClient, etHowComplaintSettled;
    private List<SupportReferenceModel> referenceModelsTypes;
    /**
     * Made visible only when the department spinner is at position 3; validation requires the
     * disputed-orders count only while this container is visible.
     */
    private View disputedOrdersContainer;
    private LinearLayout layoutComplaint;
    private List<SupportReferenceModel> referenceModelsDepartments;
    private SupportReferenceSpinnerAdapter adapterDepartment;
    private SupportReferenceSpinnerAdapter adapterTypes;
    /**
     * Path of the chosen attachment, sent with the ticket; "" means no attachment. It is set in
     * onActivityResult and reset to "" by the close icon in showFileDetails.
     */
    private String filePath = "";
    /**
     * Id of the selected support type, -1 until the types spinner reports a selection; the value 2
     * switches on the complaint checks in validateViews.
     */
    private int selectedTypeId = -1;
    /**
     * Set once a reference-data download has opened the loading dialog, so setupAccountsSpinner
     * does not open a second one.
     */
    private boolean isDownloadingData = false;
    /**
     * Account to preselect once the account list is built; -1 means none, and the placeholder at
     * position 0 is selected instead.
     */
    private long accountId = -1;

    /**
     * Combined spinner list, built in order across two callbacks: transitory header and accounts,
     * then trading header and accounts, then an empty placeholder inserted at index 0.
     */
    private List<AccountParentModel> accountParentModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_create_ticket, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    private void initViews(View view)
    {
        communicator.setTitle(context.getString(R.string.create_a_ticket));

        parentView = view.findViewById(R.id.parent_view);
        Button btnSend = view.findViewById(R.id.btn_send);
        spDepartments = view.findViewById(R.id.sp_department);
        spTypes = view.findViewById(R.id.sp_type);
        spAccounts = view.findViewById(R.id.sp_account_number);
        tvAccountNumber = view.findViewById(R.id.tv_account_number);
        tvMessage = view.findViewById(R.id.tv_message);
        tvSelectFile = view.findViewById(R.id.tv_select_file);
        etTicketMessage = view.findViewById(R.id.et_ticket_message);
        layoutComplaint = view.findViewById(R.id.layout_complaint);
        ImageView imgAttachment = view.findViewById(R.id.img_attachment);
        etNumberOfDisputedOrders = view.findViewById(R.id.et_number_of_disputed_orders);
        etDescribeComplaint = view.findViewById(R.id.et_describe_complaint);
        etClauseOfClient = view.findViewById(R.id.et_clause_of_client);
        etHowComplaintSettled = view.findViewById(R.id.et_how_complaint_settled);

        disputedOrdersContainer = view.findViewById(R.id.disputed_orders_container);

        tvErrFromAccount = view.findViewById(R.id.tv_error_from_account);
        tvErrorFromMessage = view.findViewById(R.id.tv_err_from_message);
        tvDisputedErr = view.findViewById(R.id.tv_err_from_disputed_order);
        tvComplaintErr = view.findViewById(R.id.tv_err_from_complaint);
        tvCluesOfClientBreachedErr = view.findViewById(R.id.tv_err_from_clues_of_client_breached);
        tvHowComplaintSettledErr = view.findViewById(R.id.tv_err_from_how_complaint_settled);

        // Recreated on every view creation so accounts from an earlier view are not appended
        // twice.
        accountParentModels = new ArrayList<>();

        // These clicks go to this fragment's onClick override.
        imgAttachment.setOnClickListener(this);
        tvSelectFile.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        // Preselection id comes from the host, which must be a CreateTicketActivity.
        accountId = ((CreateTicketActivity) context).getAccountId();

        // Returns true only when both departments and types are cached; in that case the
        // department and account spinners are filled right away.
        if (checkAndDownloadData()) {
            populateSpinners();

            referenceModelsTypes = ReferenceCacheUtility.getInstance().getSupportTypesModels();

            if (referenceModelsTypes != null)
                setupSupportTypesSpinner(referenceModelsTypes);

        } else {
            // While a download is running, the types cache may still be empty, so the null check
            // skips setup; departments and accounts are filled later from the download callback.
            referenceModelsTypes = ReferenceCacheUtility.getInstance().getSupportTypesModels();

            if (referenceModelsTypes != null)
                setupSupportTypesSpinner(referenceModelsTypes);
        }
    }

    /**
     * Copies the cached support types, skipping the first item and the given index
     *
     * @param index Index to skip
     * @return A copied list
     */
    private List<SupportReferenceModel> cloneListAndSkipIndex(int index)
    {
        // Assumes the cache holds a non-null list, which holds here because this is only reached
        // from the department listener, set up only after reference data is available.
        List<SupportReferenceModel> itemsList = ReferenceCacheUtility.getInstance().getSupportTypesModels();
        List<SupportReferenceModel> list = new ArrayList<>();

        // Position 0 is always dropped, plus the given index when it is 0 or more; for 4 cached
        // types and index 2 the result is items 1 and 3, and for index -1 it is items 1, 2 and 3.
        for (int i = 0; i < itemsList.size(); i++) {
            if (i == 0)
                continue;
            if (i != index)
                list.add(itemsList.get(i));
        }

        return list;
    }

    /**
     * Populates the spinners with specified data
     */
    private void populateSpinners()
    {
        setupSupportDepartmentsSpinner();
        setupAccountsSpinner();
    }

    /**
     * Setup Spinner of Transitory Accounts, then fetches the trading accounts
     */
    private void setupAccountsSpinner()
    {
        // Without a network only the snackbar is shown and the account spinner keeps no adapter.
        if (FCUtils.isNetworkAvailable(context)) {
            // When a reference download is in progress its loading dialog is still open and is
            // reused by this chain.
            if (!isDownloadingData)
                DialogUtils.showLoading(context);

            String lang = FCUtils.getCurrentLanguage(context);
            String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

            APIController.getTransitoryAccounts(context, lang, authToken, new Callback<TransitoryAccountResponse>()
            {
                @Override
                public void onResponse(Call<TransitoryAccountResponse> call, Response<TransitoryAccountResponse> response)
                {
                    if (!response.isSuccessful()) {
                        DialogUtils.dismiss();
                        FCUtils.handleErrorBody(context, parentView, response.errorBody());
                        return;
                    }

                    TransitoryAccountResponse accountResponse = response.body();

                    if (accountResponse == null) {
                        DialogUtils.dismiss();
                        DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                        return;
                    }

                    int responseCode = accountResponse.getResponseCode();

                    // The body carries its own response code, separate from the HTTP status; only
                    // 200 continues the chain.
                    if (responseCode == 200) {
                        ArrayList<TransitoryAccountModel> transitoryAccountList = accountResponse.getData();

                        // The transitory header goes in only when the list is non-null, so with no
                        // transitory data the list starts directly with trading accounts.
                        if (transitoryAccountList != null) {
                            accountParentModels.add(0, new AccountParentModel(AppConstants.ItemType.HEADER.getValue(),
                                    context.getString(R.string.transitory_accounts)));
                            accountParentModels.addAll(transitoryAccountList);
                        }

                        // Trading accounts are requested only after transitory ones are added, so
                        // they land after them and the same loading dialog stays open until that
                        // request ends.
                        fetchTradingAccounts();
                    } else {
                        DialogUtils.dismiss();
                        DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                    }
                }

                @Override
                public void onFailure(Call<TransitoryAccountResponse> call, Throwable t)
                {
                    DialogUtils.dismiss();
                    DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                }
            });
        } else DialogUtils.showSnackBar(parentView, context.getString(R.string.no_internet));
    }

    /**
     * Fetches all the trading accounts
     */
    private void fetchTradingAccounts()
    {
        // Dismisses the loading dialog opened in setupAccountsSpinner, since no later callback
        // will.
        if (!FCUtils.isNetworkAvailable(context)) {
            DialogUtils.dismiss();
            DialogUtils.showSnackBar(parentView, context.getString(R.string.no_internet));
            return;
        }

        String lang = FCUtils.getCurrentLanguage(context);
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

        APIController.getAccounts(context, lang, authToken, new Callback<GetAccountsResponse>()
        {
            @Override
            public void onResponse(Call<GetAccountsResponse> call, Response<GetAccountsResponse> response)
            {
                // This is the last step of the account chain, so the dialog is closed before any
                // result handling; a non-200 body code then ends silently.
                DialogUtils.dismiss();

                if (!response.isSuccessful()) {
                    FCUtils.handleErrorBody(context, parentView, response.errorBody());
                    return;
                }

                GetAccountsResponse accountResponse = response.body();

                if (accountResponse == null) {
                    DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                    return;
                }

                int responseCode = accountResponse.getResponseCode();

                if (responseCode == 200) {
                    // Size before adding trading accounts marks where their header goes; with a
                    // header and 3 transitory accounts this is 4, or 0 when no transitory data was
                    // added.
                    int headerPosition = accountParentModels.size();
                    accountParentModels.addAll(accountResponse.getAccountList());

                    // The list is sorted in place before the trading header is inserted, and the
                    // header then goes in at the index recorded before the sort.
                    FCUtils.sortAccountList(accountParentModels);

                    accountParentModels.add(headerPosition, new AccountParentModel(AppConstants.ItemType.HEADER.getValue(),
                            context.getString(R.string.trading_accounts)));

                    // Empty placeholder at position 0 shifts every entry by one; validateViews
                    // treats position 0 as "no account chosen".
                    accountParentModels.add(0, new AccountParentModel());

                    AccountsSpinnerAdapter adapter = new AccountsSpinnerAdapter(context, accountParentModels);

                    spAccounts.setAdapter(adapter);

                    // Every match calls setSelection, so if several entries share the id the last
                    // one stays selected.
                    if (accountId != -1) {
                        for (int i = 0; i < accountParentModels.size(); i++)
                            if (accountParentModels.get(i).getId() == accountId)
                                spAccounts.setSelection(i);
                    } else spAccounts.setSelection(0);
                }
            }

            @Override
            public void onFailure(Call<GetAccountsResponse> call, Throwable t)
            {
                DialogUtils.dismiss();
                DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
            }
        });
    }

    /**
     * Setup Support Departments Spinner
     */
    private void setupSupportDepartmentsSpinner()
    {
        // Reads departments from the cache; the adapter is built on that same list object.
        referenceModelsDepartments = ReferenceCacheUtility.getInstance().getSupportDepartmentsModels();

        adapterDepartment = new SupportReferenceSpinnerAdapter(context,
                R.layout.spinner_dropdown_trading_item, android.R.id.text1, referenceModelsDepartments);
        spDepartments.setAdapter(adapterDepartment);
        spDepartments.setSelection(0);

        spDepartments.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Position in the current types spinner, taken before the spinner is rebuilt
                // below.
                int id1 = spTypes.getSelectedItemPosition();
                int index = -1;
                int visibility = View.GONE;

                // Positions 0 and 1 hide the cached type at index 2, position 2 keeps all types
                // but the first, and position 3 also shows the disputed-orders fields; any other
                // position behaves like 2.
                switch (position) {
                    case 0:
                    case 1:
                        index = 2;
                        break;
                    case 2:
                        break;
                    case 3:
                        visibility = View.VISIBLE;
                        break;
                }

                disputedOrdersContainer.setVisibility(visibility);
                // Builds a fresh types list for each department change, always without cached item
                // 0.
                List<SupportReferenceModel> cloneReferenceModelsTypes = cloneListAndSkipIndex(index);

                setupSupportTypesSpinner(cloneReferenceModelsTypes);

                // The earlier spinner position is restored in the new list unless it equals the
                // skipped cache index.
                if (id1 != index)
                    spTypes.setSelection(id1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Setup Support Types Spinner
     */
    private void setupSupportTypesSpinner(List<SupportReferenceModel> referenceModelsTypes)
    {
        // Null guard for callers passing the cached list before the download finishes.
        if (referenceModelsTypes == null)
            return;

        adapterTypes = new SupportReferenceSpinnerAdapter(context,
                R.layout.spinner_dropdown_trading_item, android.R.id.text1, referenceModelsTypes);
        spTypes.setAdapter(adapterTypes);
        spTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Indexes the list passed in, not the field, so positions match the adapter built
                // from that same list.
                SupportReferenceModel model = referenceModelsTypes.get(position);
                selectedTypeId = model.getId();

                // Type 1 shows account and message, type 2 shows account and the complaint layout
                // instead of the message, and type 3 shows only the message. Each case clears
                // errors left from the previous type, and other ids leave the views as they are.
                switch (model.getId()) {
                    case 1:
                        tvAccountNumber.setVisibility(View.VISIBLE);
                        etTicketMessage.setVisibility(View.VISIBLE);
                        tvMessage.setVisibility(View.VISIBLE);
                        spAccounts.setVisibility(View.VISIBLE);
                        layoutComplaint.setVisibility(View.GONE);
                        hideErrorMessages();
                        break;
                    case 2:
                        tvAccountNumber.setVisibility(View.VISIBLE);
                        etTicketMessage.setVisibility(View.GONE);
                        layoutComplaint.setVisibility(View.VISIBLE);
                        tvMessage.setVisibility(View.GONE);
                        spAccounts.setVisibility(View.VISIBLE);
                        hideErrorMessages();
                        break;
                    case 3:
                        tvAccountNumber.setVisibility(View.GONE);
                        etTicketMessage.setVisibility(View.VISIBLE);
                        tvMessage.setVisibility(View.VISIBLE);
                        layoutComplaint.setVisibility(View.GONE);
                        spAccounts.setVisibility(View.GONE);
                        hideErrorMessages();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Checks whether the data is available and download the required data
     *
     * @return True if data is available otherwise false
     */
    private boolean checkAndDownloadData()
    {
        ReferenceCacheUtility referenceCacheUtility = ReferenceCacheUtility.getInstance();

        // A download is needed when either departments or types are missing from the cache.
        if (!referenceCacheUtility.supportDepartmentsDataAvailable()
                || !referenceCacheUtility.supportTypesDataAvailable()) {

            if (!FCUtils.isNetworkAvailable(context)) {
                DialogUtils.showSnackBar(parentView, context.getString(R.string.no_internet));
                return false;
            }

            // Marked before the dialog opens so the account request started later from the
            // callback reuses it.
            isDownloadingData = true;

            DialogUtils.showLoading(context);

            // The callback passes a status string: "token_expired" hands off to token-expiry
            // handling, "cancel" reports a failure, and any other value fills the spinners, whose
            // account requests later dismiss the dialog.
            referenceCacheUtility.fetchSupportReferenceData(context, null, new CallbackListener()
            {
                @Override
                public void callback(String message)
                {
                    if (message.equals("token_expired")) {
                        DialogUtils.dismiss();
                        FCUtils.handleTokenExpiry(context);
                        return;
                    }

                    if (message.equals("cancel")) {
                        DialogUtils.dismiss();
                        DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));

                        return;
                    }

                    populateSpinners();
                }
            });
        } else return true;

        // Returns false once a download has started; the caller must not fill the spinners now,
        // since the callback will.
        return false;
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        int viewId = v.getId();

        if (viewId == R.id.btn_send) {
            actionCreateTicket();
        } else if (viewId == R.id.img_attachment || viewId == R.id.tv_select_file) {
            ((BaseActivity) context).requestForPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, new GrantPermissionListener()
            {
                @Override
                public void onPermissionGranted(boolean isGranted)
                {
                    if (isGranted)
                        showBottomSheet();
                }
            });
        }
    }

    /**
     * Sends request to api to create ticket
     */
    private void actionCreateTicket()
    {
        // Nothing is sent when validation fails; the error labels it turned on stay visible.
        if (!validateViews())
            return;

        DialogUtils.showLoading(context);

        // Getting the required data from the fields
        String lang = FCUtils.getCurrentLanguage(context);
        String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");
        String message = etTicketMessage.getText().toString();
        // Both spinners must have a selected SupportReferenceModel here, or the cast or getId call
        // throws.
        int departmentId = ((SupportReferenceModel) spDepartments.getSelectedItem()).getId();
        int typeId = ((SupportReferenceModel) spTypes.getSelectedItem()).getId();

        String accountNumber = "";
        String numberOfDisputedOrders = null;
        String describeComplaint = null;
        String cluesOfClientBreached = null;
        String howCompliantSettled = null;

        // Trading/Transitory account number
        if (spAccounts.getVisibility() == View.VISIBLE) {
            AccountParentModel accountModel = (AccountParentModel) spAccounts.getSelectedItem();

            // AccountModel numbers are converted with String.valueOf, transitory numbers are
            // already strings, and any other entry leaves "".
            if (accountModel instanceof AccountModel)
                accountNumber = String.valueOf(((AccountModel) accountModel).getNumber());
            else if (accountModel instanceof TransitoryAccountModel)
                accountNumber = ((TransitoryAccountModel) accountModel).getNumber();
        } else accountNumber = "";

        // Number of disputed orders
        if (etNumberOfDisputedOrders.getVisibility() == View.VISIBLE) {
            numberOfDisputedOrders = etNumberOfDisputedOrders.getText().toString();
        }

        // Describe complaint
        if (etDescribeComplaint.getVisibility() == View.VISIBLE) {
            describeComplaint = etDescribeComplaint.getText().toString();
        }

        // Clauses of client breached
        if (etClauseOfClient.getVisibility() == View.VISIBLE) {
            cluesOfClientBreached = etClauseOfClient.getText().toString();
        }

        // How Complaint settled
        if (etHowComplaintSettled.getVisibility() == View.VISIBLE) {
            howCompliantSettled = etHowComplaintSettled.getText().toString();
        }

        // filePath is "" when nothing is attached.
        APIController.createTicket(context, lang, authToken, message, departmentId,
                typeId, accountNumber, numberOfDisputedOrders, describeComplaint,
                cluesOfClientBreached, howCompliantSettled,
                filePath, new Callback<CreateTicketResponse>()
                {
                    @Override
                    public void onResponse(Call<CreateTicketResponse> call, Response<CreateTicketResponse> response)
                    {
                        DialogUtils.dismiss();

                        if (!response.isSuccessful()) {
                            // On a 500 error, go to the tickets list
                            if (response.code() == 500) {
                                Intent intent = new Intent(context,
                                        ManageTicketsActivity.class);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            } else {
                                FCUtils.handleErrorBody(context, parentView, response.errorBody());
                            }
                            return;
                        }

                        CreateTicketResponse ticketResponse = response.body();

                        if (ticketResponse == null) {
                            DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                            return;
                        }

                        int responseCode = ticketResponse.getResponseCode();

                        // On a body code of 200 the form is partly reset and the success fragment
                        // is loaded; other codes end with no message.
                        if (responseCode == 200) {
                            etTicketMessage.setText("");
                            spAccounts.setSelection(0);
                            CreateTicketSuccessFragment fragment = new CreateTicketSuccessFragment();
                            Bundle data = new Bundle();
                            // The success fragment reads the new ticket id from the
                            // "created_ticket_id" argument.
                            data.putInt("created_ticket_id", ticketResponse.getTicketReferenceModel().getId());
                            fragment.setArguments(data);
                            communicator.loadFragment(fragment);
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateTicketResponse> call, Throwable t)
                    {
                        DialogUtils.dismiss();
                        DialogUtils.showSnackBar(parentView, context.getString(R.string.call_fail_error));
                    }
                });
    }

    /**
     * Checks all the fields and returns a boolean value whether these fields are valid or not
     *
     * @return True if valid otherwise false
     */
    private boolean validateViews()
    {
        boolean isValid = true;
        String message = "";

        // All error labels are hidden first, so only errors from this run stay visible.
        tvErrFromAccount.setVisibility(View.GONE);
        tvErrorFromMessage.setVisibility(View.GONE);
        tvDisputedErr.setVisibility(View.GONE);
        tvComplaintErr.setVisibility(View.GONE);
        tvCluesOfClientBreachedErr.setVisibility(View.GONE);
        tvHowComplaintSettledErr.setVisibility(View.GONE);

        // A missing network is stored rather than returned at once, so the field checks below
        // still show their labels before the method returns false.
        if (!FCUtils.isNetworkAvailable(context))
            message = context.getString(R.string.no_internet);

        // Position 0 is the placeholder from fetchTradingAccounts, so a shown spinner still at 0
        // counts as no account chosen.
        if (spAccounts.getVisibility() == View.VISIBLE
                && spAccounts.getSelectedItemPosition() == 0) {
            isValid = false;
            tvErrFromAccount.setVisibility(View.VISIBLE);
        }

        // The message is required only while its field is shown, which is for types 1 and 3.
        if (TextUtils.isEmpty(etTicketMessage.getText().toString()) && etTicketMessage.getVisibility() == View.VISIBLE) {
            isValid = false;
            tvErrorFromMessage.setVisibility(View.VISIBLE);
        }

        // Complaint type selected
        if (selectedTypeId == 2) {
            // The disputed-orders count is required only when department position 3 has shown its
            // container; the other three complaint fields are always required for type 2.
            if (disputedOrdersContainer.getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(etNumberOfDisputedOrders.getText().toString())) {
                isValid = false;
                tvDisputedErr.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(etDescribeComplaint.getText().toString())) {
                isValid = false;
                tvComplaintErr.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(etClauseOfClient.getText().toString())) {
                isValid = false;
                tvCluesOfClientBreachedErr.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(etHowComplaintSettled.getText().toString())) {
                isValid = false;
                tvHowComplaintSettledErr.setVisibility(View.VISIBLE);
            }
        }

        // A network error overrides a valid form and shows the snackbar; the result is false
        // either way.
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showSnackBar(parentView, message);
            return false;
        }

        return isValid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Cancelled or failed pickers leave the current attachment unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // This branch reads the picked file's URI from the result intent, so a null intent ends
        // here.
        if (requestCode == 253) {
            if (data == null)
                return;
            Uri fileUri = data.getData();
            // Integer division gives whole megabytes rounded down: 5,200,000 bytes gives 4 and is
            // accepted, while 5,242,880 bytes gives 5 and is rejected.
            long size = MediaUtility.getFileSizeFromURI(context, fileUri) / 1024 / 1024;

            if (size < 5) {
                String path = MediaUtility.getPath(context, fileUri);
                // getPath below is the fallback when MediaUtility cannot resolve a path; it
                // returns "" rather than null on failure.
                if (path == null) {
                    path = getPath(fileUri);
                }
                String mimeType = MediaUtility.getMimeType(fileUri, context);
                // JPEG, PNG and GIF images and PDFs are accepted; any other type only shows a
                // snackbar.
                if (mimeType.equalsIgnoreCase("image/jpeg")
                        || mimeType.equalsIgnoreCase("image/png")
                        || mimeType.equalsIgnoreCase("image/gif")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    MediaUtility.getImageUri(context, bitmap);
                    // The path is stored only when non-empty, so an unresolved file leaves
                    // filePath as it was and shows no attachment row.
                    if (path != null && !path.equals("")) {
                        this.filePath = path;
                        String fileName = MediaUtility.getFileNameFromURI(context, fileUri);
                        Logger.d(fileName);
                        showFileDetails(fileName);
                    }
                } else if (mimeType.equalsIgnoreCase("application/pdf")) {
                    if (path != null && !path.equals("")) {
                        this.filePath = path;
                        String fileName = MediaUtility.getFileNameFromURI(context, fileUri);
                        Logger.d(fileName);
                        showFileDetails(fileName);
                    }
                } else
                    DialogUtils.showSnackBar(parentView, this.context.getString(R.string.valid_file));
            } else {
                DialogUtils.showSnackBar(parentView, this.context.getString(R.string.file_size));
            }
        } else if (requestCode == 254) {
            // This branch ignores the intent and builds the URI from the photo path MediaUtility
            // keeps.
            Uri fileUri = Uri.fromFile(new File(
                    MediaUtility.getCurrentPhotoPath()));
            Bitmap thumbnail = null;
            String path = null;
            if (fileUri == null)
                return;
            try {
                // Any IOException while loading the bitmap drops the result.
                thumbnail = MediaUtility.handleSamplingAndRotationBitmap(context, fileUri);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            if (thumbnail == null)
                return;

            // The processed bitmap is saved to a new URI, and that URI's path becomes the
            // attachment, while the displayed name comes from the original photo URI.
            Uri tempUri = MediaUtility.getImageUri(context, thumbnail);
            path = MediaUtility.getPath(context, tempUri);

            if (path != null && !path.equals("")) {
                this.filePath = path;
                String fileName = MediaUtility.getFileNameFromURI(context, fileUri);
                Logger.d(fileName);
                showFileDetails(fileName);
            }

        }
    }


    public String getPath(Uri uri) {

        uri.getAuthority();

        // Handles only document URIs; anything else gives "".
        if (!DocumentsContract.isDocumentUri(context, uri)) return "";

        String wholeID = DocumentsContract.getDocumentId(uri);

        // Split at colon, use second item in the array
        String[] split = wholeID.split(":");
        if (split.length < 2) return "";
        String id = split[1];

        // Looks the id up in external MediaStore images and reads its DATA column.
        String[] column = {MediaStore.Images.Media.DATA};

        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";

        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);

        // Returns "" when the query yields no cursor or no row; the cursor is closed before
        // returning.
        if (cursor == null) return "";

        String filePath = "";

        int columnIndex = cursor.getColumnIndex(column[0]);

        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }

        cursor.close();
        return filePath;
    }

    /**
     * Shows options for selecting image from camera or gallery
     */
    public void showBottomSheet()
    {
        // Option order matters: the callback compares against the first entry's text for the
        // camera.
        ArrayList<BottomSheetModel> data = new ArrayList<>();
        data.add(new BottomSheetModel(this.context.getString(R.string.from_camera)));
        data.add(new BottomSheetModel(this.context.getString(R.string.from_gallery)));

        DialogUtils.showBottomSheetDialog(this.context, data, new CallbackListener()
        {
            @Override
            public void callback(String id)
            {
                // The chooser returns the text of the tapped option, compared with the first
                // entry's label or the gallery string.
                if (id.equals(data.get(0).getData())) {
                    MediaUtility.startCameraIntent(context);
                } else if (id.equals(context.getString(R.string.from_gallery))) {
                    MediaUtility.startGalleryByIntent(context);
                }
            }
        });
    }

    /**
     * Shows file upload attachment view
     *
     * @param fileName Name of the file
     */
    private void showFileDetails(String fileName)
    {
        // Views are looked up in the host activity, not in this fragment's view, so the activity
        // layout must contain these ids.
        ViewGroup attachFileContainer = ((Activity) context).findViewById(R.id.ll_attach_file);
        ViewGroup selectedFileView = ((Activity) context).findViewById(R.id.ll_selected_file_view);
        ViewGroup selectedFileContainer = ((Activity) context).findViewById(R.id.ll_selected_file_container);

        selectedFileView.setVisibility(View.VISIBLE);

        // Inflated with selectedFileContainer as the layout-params parent but added to
        // selectedFileView below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_file_upload, selectedFileContainer, false);

        TextView tvName = view.findViewById(R.id.tv_file_name);
        ImageView imgClose = view.findViewById(R.id.iv_close);
        tvName.setText(fileName);

        selectedFileView.addView(view);
        // Hiding the attach controls stops a second pick while a file row is shown.
        attachFileContainer.setVisibility(View.GONE);

        imgClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closing removes this row, restores the attach controls and clears filePath, so
                // the ticket is sent without an attachment.
                selectedFileView.removeView(view);
                selectedFileView.setVisibility(View.GONE);
                attachFileContainer.setVisibility(View.VISIBLE);
                filePath = "";
            }
        });
    }

    /**
     * Hides all the error messages
     */
    private void hideErrorMessages()
    {
        // Called on each type change so labels for fields that are now hidden do not stay on
        // screen.
        tvDisputedErr.setVisibility(View.GONE);
        tvCluesOfClientBreachedErr.setVisibility(View.GONE);
        tvComplaintErr.setVisibility(View.GONE);
        tvHowComplaintSettledErr.setVisibility(View.GONE);
        tvErrorFromMessage.setVisibility(View.GONE);
        tvErrFromAccount.setVisibility(View.GONE);
    }
}

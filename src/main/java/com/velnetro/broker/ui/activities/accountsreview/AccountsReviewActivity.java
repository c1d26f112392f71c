/*
 * Shows the signed-in user's trading accounts as a paged list that supports pull-to-refresh,
 * filtering and toggling swap on an account. onResume and the refresh gesture reset paging and
 * call loadAccounts. Scrolling to the end of the list requests the next page. Applying the filter
 * dialog stores its choices as comma-joined id strings and balance bounds, and every later page
 * request reuses them. Paging state (page, loadingMore, allLoaded) is shared by the scroll
 * listener, the request callbacks and restoreScrollLoading. For swap, the account is recorded
 * through onAccountSelected, onAccountAction opens a ConfirmFragment, and onChoiceMade asks the
 * view model to toggle swap, whose state changes arrive in handleState.
 */
package com.velnetro.broker.ui.activities.accountsreview;

import app.ui.binding.RefreshListBinding;

import kotlin.Unit;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.BrokerDataCache;
import app.ui.adapters.AccountAdapter;
import app.ui.adapters.FilterAdapter3;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.data.web.ServerApi;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.models.responses.AccountsReviewsResponse;
import com.velnetro.broker.ui.activities.OpenAccountActivity;
import com.velnetro.broker.ui.fragments.ConfirmFragment;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.CustomLinearLayoutManager;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;

import listeners.AccountActionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class AccountsReviewActivity extends AccountsReviewBaseActivity implements AccountActionHandler, ConfirmFragment.SelectionListener {
  private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(AccountsReviewActivity.class);
  /**
   * Backing list shared with the adapter; it is replaced, not cleared, when page 1 arrives, which
   * is why initAdapter is called again then.
   */
  private List<AccountModel> accounts = new ArrayList<>();
  private AccountAdapter adapter;
  private LinearLayoutManager layoutManager;
  private View rootView;
  String selectedTypeIds = "";
  String selectedStatusIds = "";
  String selectedCurrencyIds = "";
  String minBalance = "";
  String maxBalance = "";
  private List filterItems;
  private FilterAdapter3 filterAdapter;
  /**
   * Translated swap dialog texts keyed by server label key; it starts empty so onAccountAction
   * uses local string resources until translations arrive.
   */
  private Map<String, String> lookup = new HashMap<>();
  /**
   * One-based page number sent with each request; incremented before a load-more request and
   * rolled back by restoreScrollLoading if that request fails.
   */
  private int page = 1;
  private static final int MAX_ACCOUNTS_PER_PAGE = 10;
  private boolean loadingMore = false;
  private boolean allLoaded = false;
  /**
   * Triggers the next page once the last item is visible. Example: 10 items, first visible
   * position 5, 5 visible children gives 5 + 5 >= 10, so page 2 is requested.
   */
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      int visibleItemCount = layoutManager.getChildCount();
      int totalItemCount = layoutManager.getItemCount();
      int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

      if (!loadingMore && !allLoaded) {
        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
          // findFirstVisibleItemPosition returns a negative value when nothing is laid out, so an
          // empty list never triggers a load.
          if (firstVisibleItemPosition >= 0) {
            // A list shorter than one full page cannot have more pages, so no further request is
            // made for it.
            if (totalItemCount >= MAX_ACCOUNTS_PER_PAGE) {
              // Set before the request so repeated onScrolled calls during the same fling do not
              // start duplicate loads.
              loadingMore = true;
              page++;
              loadAccounts(selectedTypeIds, selectedStatusIds, selectedCurrencyIds, minBalance, maxBalance);
            }
          }
        }
      }
    }
  };

  private RefreshListBinding binding;

  /**
   * Kept in a field so one stable observer instance is registered for the view model's swap state.
   */
  private final Observer<com.velnetro.broker.ui.activities.accountsreview.AccountsReviewViewModel.SwapStatus> stateObserver = this::handleState;

  private com.velnetro.broker.ui.activities.accountsreview.AccountsReviewViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = RefreshListBinding.inflate(getLayoutInflater());
    setContentView(binding.getRootView());

    viewModel = new ViewModelProvider(this).get(com.velnetro.broker.ui.activities.accountsreview.AccountsReviewViewModel.class);
    viewModel.getState().observe(this, stateObserver);

    // Load the broker data if it is not loaded yet
    if (!BrokerDataCache.getInstance().hasAccountTypes()) ServerApi.Companion.loadInitialData(null);

    setupViews();
  }

  /**
   * Returns Unit because the translation callback is a Kotlin function type that expects a value.
   */
  private Unit storeSwapLabels(Map<String, String> labels) {
    this.lookup = labels;
    return Unit.INSTANCE;
  }

  private void handleState(com.velnetro.broker.ui.activities.accountsreview.AccountsReviewViewModel.SwapStatus status) {
    // Clears any earlier progress or message dialog first, so a WAIT spinner does not stay under
    // the result dialog.
    DialogUtils.dismissAllDialogs();
    switch (status) {
      case WAIT:
        DialogUtils.showDefaultProgress(this);
        break;
      case FAIL:
      case NETWORK_ERROR:
        DialogUtils.showTestServerDialog(this);
        break;
      case SUCCESS:
        // After a successful swap change the list is reloaded from page 1 so the account shows its
        // new swap state.
        refreshAccounts();
        DialogUtils.showMessageDialog(this, getString(R.string.swap_filter_desc), getString(R.string.swap_filter_title), null);
        break;
    }
  }

  private void setupViews() {
    rootView = binding.getRootView();
    layoutManager = new LinearLayoutManager(this);
    binding.itemList.setLayoutManager(layoutManager);
    binding.refreshLayout.setColorSchemeResources(R.color.degree_0, R.color.grey_4, R.color.degree_360_n_2);
    initAdapter();
    // Can be null if the cache lacks account types or currencies at this point; showFilterDialog
    // rebuilds it in that case.
    filterItems = buildFilterItems();
    binding.itemList.addOnScrollListener(scrollListener);
    // Header and footer clicks are routed to onClick below, which dispatches by view id.
    binding.footerLayout.setOnClickListener(this);
    binding.headerLayout.setOnClickListener(this);
    binding.refreshLayout.setOnRefreshListener(this::refreshAccounts);

    // Load the texts for the swap dialog
    LocalizationUtils.loadTranslations(this, labels -> storeSwapLabels((Map<String, String>) labels),
            "SWAP_CHANGE_ENABLE_DESCRIPTION",
            "SWAP_CHANGE_ENABLE_TITLE",
            "SWAP_CHANGE_CHECKBOX_LABEL");
  }

  private void initAdapter() {
    adapter = new AccountAdapter(this, accounts);
    binding.itemList.setAdapter(adapter);
  }

  @Override
  public int getThemeResId() {
    return R.string.my_trading_accounts;
  }

  private void onFilterClick() {
    if (AppUtils.isNetworkAvailable(this)) {
      // ensureLoggedIn returns false while it fetches missing reference data, and in that case
      // onLoginResult opens the dialog later, so it is never shown twice.
      if (ensureLoggedIn()) {
        showFilterDialog();
      }
    } else {
      DialogUtils.showSnackbar(rootView, getString(R.string.alert_check_network_connection));
    }
  }

  private void onRealAccountClick(AlertDialog sheet, View view) {
    openAccount(false);
    sheet.dismiss();
  }

  private void onDemoAccountClick(AlertDialog sheet, View view) {
    openAccount(true);
    sheet.dismiss();
  }

  private void openAccount(boolean isDemo) {
    Intent intent = new Intent(this, OpenAccountActivity.class);
    intent.putExtra("is_demo_account", isDemo);
    startActivity(intent);
  }

  private void showOpenAccountDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    View inflate = LayoutInflater.from(this).inflate(R.layout.bottom_sheet, null, false);
    builder.setView(inflate);
    AlertDialog sheet = builder.create();
    View real = inflate.findViewById(R.id.real_account);
    real.setOnClickListener(v -> {
      onRealAccountClick(sheet, v);
    });

    View demo = inflate.findViewById(R.id.demo_account);
    demo.setOnClickListener(v -> {
      onDemoAccountClick(sheet, v);
    });

    sheet.show();
  }

  private void onFilterCancelClick(AlertDialog dialog, View view) {
    dialog.dismiss();
    // Cancel does more than close the dialog: it clears every filter and reloads the unfiltered
    // list.
    resetFilter();
  }

  private void onFilterApplyClick(AlertDialog dialog, View view) {
    dialog.dismiss();

    List<Integer> accountTypeIds = filterAdapter.getAccountTypeIds();
    List<Integer> currencyIds = filterAdapter.getCurrencyIds();
    List<Integer> leverageIds = filterAdapter.getLeverageIds();

    // A non-positive value becomes an empty string, meaning no bound. For example, 0 sends "",
    // while 500 sends "500".
    minBalance = String.valueOf(filterAdapter.getStartDate() > 0 ? filterAdapter.getStartDate() : "");
    maxBalance = String.valueOf(filterAdapter.getEndDate()> 0 ? filterAdapter.getEndDate() : "");

    // Both bounds must be set before they are compared. Min 500 and max 100 shows the snackbar and
    // returns with the dialog already closed, so the previous filter stays in effect.
    if (!minBalance.equals("") && !maxBalance.equals("") && Long.valueOf(minBalance) > Long.valueOf(maxBalance)) {
      DialogUtils.showSnackbar(rootView, getString(R.string.endDate_should_be_less_than_startDate));
      return;
    }

    // Each id list is joined into a comma-separated string, e.g. [3, 7] becomes "3,7"; these
    // strings are reused for every later page request.
    selectedTypeIds = TextUtils.join(",", accountTypeIds);
    // Currency ids are kept in selectedStatusIds and leverage ids in selectedCurrencyIds, and
    // loadAccounts receives them in that order.
    selectedStatusIds = TextUtils.join(",", currencyIds);
    selectedCurrencyIds = TextUtils.join(",", leverageIds);

    // A new filter starts paging again from the first page and clears both paging flags.
    page = 1;
    loadingMore = false;
    allLoaded = false;

    loadAccounts(selectedTypeIds, selectedStatusIds, selectedCurrencyIds, minBalance, maxBalance);
  }

  private void refreshAccounts() {
    page = 1;
    loadingMore = false;
    allLoaded = false;

    loadAccounts(selectedTypeIds, selectedStatusIds, selectedCurrencyIds, minBalance, maxBalance);
  }

  private void resetFilter() {
    // Does nothing if the filter dialog was never built. Otherwise it also nulls the adapter so
    // the next dialog is built from fresh items.
    if (filterAdapter != null) {
      filterAdapter.clearSelections();
      selectedTypeIds = "";
      selectedStatusIds = "";
      selectedCurrencyIds = "";

      minBalance = "";
      maxBalance = "";

      page = 1;
      loadingMore = false;
      allLoaded = false;
      loadAccounts(selectedTypeIds, selectedStatusIds, selectedCurrencyIds, minBalance, maxBalance);
      filterAdapter = null;
    }
  }

  private boolean ensureLoggedIn() {
    if (AppUtils.isNetworkAvailable(this)) {
      BrokerDataCache cache = BrokerDataCache.getInstance();

      // Returns true only if types, leverages and currencies are all cached. Otherwise it shows
      // progress, starts loading, and reports false.
      if (cache.hasAccountTypes() && cache.hasLeverages() && cache.hasCurrencies()) {
        return true;
      }

      DialogUtils.showDefaultProgress(this);
      cache.loadAccountData(this, this::onLoginResult);
    } else {
      DialogUtils.showSnackbar(rootView, getString(R.string.alert_check_network_connection));
    }

    return false;
  }

  private void onLoginResult(String result) {
    DialogUtils.dismissAllDialogs();

    // The string "cancel" marks a failed load; any other result opens the filter dialog.
    if (result.equals("cancel")) {
      DialogUtils.showSnackbar(rootView, getString(R.string.communication_error));
      return;
    }

    showFilterDialog();
  }

  private void showFilterDialog() {
    final AlertDialog alert = new AlertDialog.Builder(this).create();

    try {
      LayoutInflater li = alert.getLayoutInflater();
      View view = li.inflate(R.layout.bottom_sheet_orders, null);

      alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
      RecyclerView itemList = view.findViewById(R.id.item_list);
      Button btnApply = view.findViewById(R.id.apply_button);
      Button btnCancel = view.findViewById(R.id.cancel_button);

      itemList.setLayoutManager(new CustomLinearLayoutManager(AccountsReviewActivity.this));

      // The adapter is reused between openings so earlier selections stay checked; it is rebuilt
      // only after resetFilter or when the items could not be built earlier.
      if (filterAdapter == null || filterItems == null) {
        filterItems = buildFilterItems();
        filterAdapter = new FilterAdapter3(this, filterItems);
      }

      itemList.setAdapter(filterAdapter);

      btnCancel.setOnClickListener(v -> {
        onFilterCancelClick(alert, v);
      });

      btnApply.setOnClickListener(v -> {
        onFilterApplyClick(alert, v);
      });

      alert.setView(view);
      alert.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loadAccounts(String accountTypeIds, String currencyIds, String leverageIds, String startDate,
      String endDate) {
    if (!ensureNetwork()) {
      binding.refreshLayout.setRefreshing(false);
      restoreScrollLoading();
      return;
    }

    // The scroll listener is detached while a request runs so scrolling cannot queue another page;
    // each outcome below reattaches it.
    binding.itemList.removeOnScrollListener(scrollListener);

    binding.refreshLayout.setRefreshing(true);
    // Results are always sorted by balance, descending, with MAX_ACCOUNTS_PER_PAGE items per page.
    APIController.getAccountReviews(AppUtils.getToken(), accountTypeIds, currencyIds, leverageIds, startDate, endDate,
        "balance", "desc", page, MAX_ACCOUNTS_PER_PAGE,
        new retrofit2.Callback() {
          @Override
          public void onFailure(@NonNull retrofit2.Call call, @NonNull Throwable t) {
            binding.refreshLayout.setRefreshing(false);
            restoreScrollLoading();
            DialogUtils.showSnackbar(rootView, getString(R.string.communication_error));
          }

          @Override
          public void onResponse(@NonNull retrofit2.Call call, @NonNull Response response) {
            binding.refreshLayout.setRefreshing(false);

            if (!response.isSuccessful()) {
              restoreScrollLoading();
              AppUtils.showApiError(AccountsReviewActivity.this, rootView, response.errorBody());
              return;
            }

            AccountsReviewsResponse body = (AccountsReviewsResponse) response.body();

            if (body == null) {
              restoreScrollLoading();
              DialogUtils.showSnackbar(rootView, getString(R.string.communication_error));
              return;
            }

            // The listener is reattached once a body has arrived, including when the response code
            // is not 200.
            binding.itemList.addOnScrollListener(scrollListener);

            if (body.getResponseCode() == 200) {
              List<AccountModel> newAccounts = body.getAccounts();

              if (newAccounts == null) {
                return;
              }

              loadingMore = false;

              // Page 1 replaces the whole list and recreates the adapter. Later pages are appended
              // and only the new range is notified.
              if (page == 1) {
                accounts = new ArrayList<>(newAccounts);
                viewModel.setAccounts(accounts);
                initAdapter();
              } else {
                int oldSize = accounts.size();
                accounts.addAll(newAccounts);
                viewModel.setAccounts(accounts);
                adapter.notifyItemRangeInserted(oldSize, newAccounts.size());

                // The last page is detected only on appends. Example: with pages = 3, loading page
                // 3 gives current 3, so allLoaded stops further scroll loads.
                if (body.getCurrent() == body.getPages()) {
                  allLoaded = true;
                }
              }
            } else {
              restoreScrollLoading();
            }
          }
        });
  }

  private void restoreScrollLoading() {
    // Undoes the page++ from the scroll listener, so a failed page 2 request retries page 2 rather
    // than skipping to 3. The page is never decremented below 1.
    if (loadingMore && page > 1) {
      page--;
    }
    loadingMore = false;
    // Removing before adding keeps exactly one registration whether the listener was attached or
    // detached at this point.
    binding.itemList.removeOnScrollListener(scrollListener);
    binding.itemList.addOnScrollListener(scrollListener);
  }

  @SuppressWarnings("unchecked")
  private List buildFilterItems() {
    List<FilterModel> filterData = new ArrayList<>();

    BrokerDataCache cache = BrokerDataCache.getInstance();
    List<AccountTypeModel> accountTypes = cache.getAccountTypes();
    List<AccountCurrencyModel> leverages = cache.getCurrencies();

    if (cache.hasAccountTypes() && cache.hasCurrencies()) {
      filterData.add(new FilterModel(getString(R.string.account_types), BrokerConstants.RowType.HEADER));
      for (AccountTypeModel item : accountTypes) {
        filterData.add(new FilterModel(item.getId(), item.getName(), BrokerConstants.ReportColumn.ACCOUNT_TYPE,
            BrokerConstants.RowType.NORMAL));
      }
      filterData.add(new FilterModel(getString(R.string.currencies), BrokerConstants.RowType.HEADER));
      filterData.add(new FilterModel(999, getString(R.string.all), BrokerConstants.ReportColumn.ACCOUNT_CURRENCY,
          BrokerConstants.RowType.NORMAL));
      for (AccountCurrencyModel item : leverages) {
        filterData.add(new FilterModel(item.getId(), item.getName(), BrokerConstants.ReportColumn.ACCOUNT_CURRENCY,
            BrokerConstants.RowType.NORMAL));
      }
      filterData.add(new FilterModel(getString(R.string.balance), BrokerConstants.RowType.HEADER));
      filterData
          .add(new FilterModel(999, "Date", BrokerConstants.ReportColumn.DATE, BrokerConstants.RowType.DATE));
      return filterData;
    } else {
      return null;
    }
  }

  private boolean ensureNetwork() {
    if (!AppUtils.isNetworkAvailable(this)) {
      String message = getString(R.string.alert_check_network_connection);
      DialogUtils.showSnackbar(rootView, message);
      return false;
    }

    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including the first one after onCreate, so the list always restarts
    // from page 1 with the current filter.
    refreshAccounts();
  }

  @Override
  protected void onDestroy() {
    DialogUtils.dismissAllDialogs();
    super.onDestroy();
  }

  @Override
  public void onClick(View v) {
    // The base class handles its own click ids first; this method then handles back, filter and
    // add.
    super.onClick(v);
    final int id = v.getId();

    if (id == R.id.item_back) {
      finish();
      return;
    }

    if (id == R.id.filter_view) {
      onFilterClick();
      return;
    }

    if (id == R.id.addBtn) {
      showOpenAccountDialog();
    }
  }

  @Override
  public void onAccountSelected(int action) {
    // The int received here is stored as the selected account id, which getSelectedAccount later
    // resolves.
    this.viewModel.setSelectedAccountId(action);
  }

  @Override
  public void onAccountAction(String reason) {
    // Guard against null and only handle SWA
    if (reason == null || !reason.equals("SWA")) return;

    AccountModel account = viewModel.getSelectedAccount();
    if (account == null) {
      // Selected account not resolved; do nothing
      return;
    }

    final DialogFragment show;
    // If swap is already enabled, only an info confirmation is shown. Otherwise a dialog with a
    // description, title and checkbox label is built, preferring server texts over local
    // resources.
    if (account.isSwapEnabled()) {
      show = ConfirmFragment.factory.create(getString(R.string.swap_info_seafox), null, null);
    } else {
      // Use the loaded description if available, fallback to local string
      String descFromServer = lookup.containsKey("SWAP_CHANGE_ENABLE_DESCRIPTION")
              ? lookup.get("SWAP_CHANGE_ENABLE_DESCRIPTION")
              : getString(R.string.swap_filter_description_seafox);

      // Convert the HTML description to plain text
      String parsed = String.valueOf(Html.fromHtml(descFromServer));

      String title = lookup.containsKey("SWAP_CHANGE_ENABLE_TITLE")
              ? lookup.get("SWAP_CHANGE_ENABLE_TITLE")
              : getString(R.string.swap_title);

      String checkboxLabel = lookup.containsKey("SWAP_CHANGE_CHECKBOX_LABEL")
              ? lookup.get("SWAP_CHANGE_CHECKBOX_LABEL")
              : getString(R.string.swap_confirm_check_text);

      show = ConfirmFragment.factory.create(title, parsed, checkboxLabel);
    }

    show.show(getSupportFragmentManager(), null);
  }

  @Override
  public void onChoiceMade(boolean enabled) {
    // Only a positive choice reaches the view model, whose WAIT/SUCCESS/FAIL states are then
    // handled by handleState.
    if (enabled) {
      viewModel.toggleSwapEnabled();
    }
  }
}

/*
 * Shows a list of trading accounts in a RecyclerView and opens a dialog of actions when a row is
 * tapped. Each row shows the number, balance with currency, type, leverage text, credit and
 * opening date of an AccountModel from the list passed to the constructor. A tap builds the action
 * list from the account id and shows it in a dialog whose inner adapter closes it on any choice.
 * The hosting activity is then told about the tap if it implements AccountActionHandler. The swap
 * action's label comes from translations requested in the constructor, and string resources are
 * used until those arrive.
 */
package app.ui.adapters;

import kotlin.Pair;
import kotlin.Unit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.BrokerDataCache;

import com.velnetro.broker.R;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.LocalizationUtils;

import listeners.AccountActionHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AccountAdapter extends RecyclerView.Adapter {
    /**
     * Holds the row's views, looked up once when the row layout is inflated, so binding only sets
     * text and listeners.
     */
    class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView balanceView;
        TextView creditView;
        TextView currencyView;
        TextView leverageView;
        TextView numberView;
        TextView openedView;
        View rowView;
        ImageView statusIcon;
        TextView typeView;

        private AccountViewHolder(View view) {
            super(view);
            this.numberView = view.findViewById(R.id.numberView);
            this.balanceView = view.findViewById(R.id.balanceView);
            this.typeView = view.findViewById(R.id.typeView);
            this.currencyView = view.findViewById(R.id.currencyView);
            this.leverageView = view.findViewById(R.id.leverageView);
            this.creditView = view.findViewById(R.id.creditView);
            this.openedView = view.findViewById(R.id.openedView);
            this.statusIcon = view.findViewById(R.id.statusIcon);
            this.rowView = view.findViewById(R.id.rowView);
        }
    }

    /**
     * Shared by reference with the caller; getItemCount and bindAccount read it directly, so
     * changes the caller makes show up once the RecyclerView is notified.
     */
    private List accounts;
    private FragmentActivity activity;
    /**
     * Singleton from getInstance, used only to turn each account's leverage value into display
     * text.
     */
    private BrokerDataCache leverageFormatter;
    /**
     * Starts empty so swapLabelFor can run before the translations arrive; until then it takes the
     * resource-based fallback labels.
     */
    private Map swapLabels = Collections.emptyMap();

    public AccountAdapter(FragmentActivity fragmentActivity, List list) {
        this.activity = fragmentActivity;
        this.accounts = list;
        this.leverageFormatter = BrokerDataCache.getInstance();
        // The callback replaces swapLabels with the map that holds the "ENABLE_SWAP" and
        // "DISABLE_SWAP" entries; menus built before it runs use the fallback labels.
        LocalizationUtils.loadTranslations(fragmentActivity, map -> onSwapLabelsLoaded((Map) map), "ENABLE_SWAP", "DISABLE_SWAP");
    }

    /**
     * Takes an account id, not an adapter position. Returns code and label pairs in a fixed order:
     * deposit, withdraw, transfer, password and history. A sixth "SWA" pair goes in just before
     * history, and only when swapLabelFor finds a label.
     */
    private List buildMenuItems(int i) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Pair("DEP", this.activity.getString(R.string.deposit)));
        arrayList.add(new Pair("WIT", this.activity.getString(R.string.withdraw)));
        arrayList.add(new Pair("TRA", this.activity.getString(R.string.transfer_money)));
        arrayList.add(new Pair("PAS", this.activity.getString(R.string.manage_password)));
        String swapLabelFor = swapLabelFor(i);
        if (swapLabelFor != null) {
            arrayList.add(new Pair("SWA", swapLabelFor));
        }
        arrayList.add(new Pair("HIS", this.activity.getString(R.string.account_history)));
        return arrayList;
    }

    /**
     * Returns Unit.INSTANCE because it serves as the body of the Kotlin function passed to
     * loadTranslations.
     */
    private Unit onSwapLabelsLoaded(Map map) {
        this.swapLabels = map;
        return Unit.INSTANCE;
    }

    /**
     * The dialog is shown before the activity is notified; the id passed on is the account id
     * captured in bindAccount, not the row position.
     */
    private void onAccountClick(int i, AccountModel accountModel, View view) {
        showSwapDialog(i, String.valueOf(accountModel.getNumber()));
        FragmentActivity fragmentActivity = this.activity;
        if (fragmentActivity instanceof AccountActionHandler) {
            ((AccountActionHandler) fragmentActivity).onAccountSelected(i);
        }
    }

    /**
     * Walks every account and keeps the label of the last one whose id matches and whose
     * canChangeSwap is true, so null means there is no such account and no swap item. An account
     * with swap on gets the disable label, and one with swap off gets the enable label. Each
     * prefers the loaded translation and otherwise wraps the string resource in string_template.
     */
    private String swapLabelFor(int i) {
        String string;
        String str = null;
        for (AccountModel accountModel : (List<AccountModel>) this.accounts) {
            if (accountModel.getId() == i && accountModel.canChangeSwap()) {
                if (accountModel.isSwapEnabled()) {
                    if (this.swapLabels.containsKey("DISABLE_SWAP")) {
                        string = (String) this.swapLabels.get("DISABLE_SWAP");
                    } else {
                        Context context = this.activity;
                        string = context.getString(R.string.string_template, new Object[]{context.getString(R.string.disable_swap)});
                    }
                } else if (this.swapLabels.containsKey("ENABLE_SWAP")) {
                    string = (String) this.swapLabels.get("ENABLE_SWAP");
                } else {
                    Context context2 = this.activity;
                    string = context2.getString(R.string.string_template, new Object[]{context2.getString(R.string.enable_swap)});
                }
                str = string;
            }
        }
        return str;
    }

    /**
     * Shows the full action list from buildMenuItems for account id i, and passes str, the account
     * number, to AccountActionAdapter. Any exception while inflating or setting up the dialog is
     * printed, and the dialog is then not shown.
     */
    private void showSwapDialog(int i, String str) {
        final AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
        try {
            View viewInflate = dialog.getLayoutInflater().inflate(R.layout.dialog_account_actions, null);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            RecyclerView recyclerView = viewInflate.findViewById(R.id.actionsView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            AccountActionAdapter accountActionAdapter = new AccountActionAdapter(this.activity, buildMenuItems(i), i, str);
            // Any action picked in the list closes the dialog; the action itself is handled by
            // AccountActionAdapter.
            accountActionAdapter.setListener(str2 -> dialog.dismiss());
            recyclerView.setAdapter(accountActionAdapter);
            dialog.setView(viewInflate);
            ((ImageView) viewInflate.findViewById(R.id.crossView)).setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills one row. For example, balance 1250.5 with currency "USD" shows "1250.5 USD", and the
     * opening date uses the day.month.year hour:minute pattern.
     */
    public void bindAccount(AccountViewHolder accountViewHolder, int i) {
        AccountModel accountModel = (AccountModel) this.accounts.get(i);
        accountViewHolder.numberView.setText(String.valueOf(accountModel.getNumber()));
        String str = accountModel.getBalance() + " " + accountModel.getCurrency();
        // Copied into a local so the click lambda keeps this row's id after the holder is rebound
        // to another account.
        final int id = accountModel.getId();
        accountViewHolder.balanceView.setText(str);
        accountViewHolder.typeView.setText(accountModel.getTypeName());
        accountViewHolder.leverageView.setText(this.leverageFormatter.getLeverageName(accountModel.getLeverage()));
        accountViewHolder.creditView.setText(String.valueOf(accountModel.getCredit()));
        String strFormatDate = AppUtils.formatDate(accountModel.getOpened(), "dd.MM.yyyy HH:mm");
        accountViewHolder.openedView.setText(strFormatDate);
        accountViewHolder.rowView.setOnClickListener(view -> onAccountClick(id, accountModel, view));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public AccountViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AccountViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_account, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates AccountViewHolder.
        bindAccount((AccountViewHolder) holder, i);
    }
}

/*
 * Lists transitory accounts with their number, currency and balance, and opens an options dialog
 * when an account card is tapped. Each bind also asks LocalizationUtils for three field labels,
 * with a callback that writes each label along with a string resource. The dialog holds a nested
 * AccountActionAdapter, built from four action code and label pairs plus the tapped account's id
 * and number. Choosing an action, or tapping the close icon, dismisses the dialog.
 */
package app.ui.adapters;

import com.velnetro.broker.R;
import kotlin.Unit;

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

import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.utils.LocalizationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TransitoryAccountAdapter extends RecyclerView.Adapter {

    private ArrayList accounts;
    /**
     * Serves as the context for label loading, string lookups, the dialog builder and the nested
     * list's layout manager.
     */
    private final FragmentActivity activity;

    public TransitoryAccountAdapter(FragmentActivity activity, ArrayList list) {
        this.activity = activity;
        this.accounts = list;
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {
        TextView balanceView;
        TextView currencyView;
        TextView curAccLabel;
        ImageView iconView;
        TextView localNumLabel;
        TextView numberView;
        View optionsButton;
        TextView sizeLabel;

        private AccountViewHolder(View itemview) {
            super(itemview);
            this.numberView = itemview.findViewById(R.id.tv_account_number_value);
            this.balanceView = itemview.findViewById(R.id.tv_account_equity_value);
            this.currencyView = itemview.findViewById(R.id.tv_account_currency_value);
            this.iconView = itemview.findViewById(R.id.iv_gear);
            this.optionsButton = itemview.findViewById(R.id.cv_transitory_account);
            this.localNumLabel = itemview.findViewById(R.id.tv_account_number);
            this.sizeLabel = itemview.findViewById(R.id.tv_account_equity);
            this.curAccLabel = itemview.findViewById(R.id.tv_account_currency);
        }
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transitory_account_view, parent, false);
        return new AccountViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAccount((AccountViewHolder) holder, position);
    }

    public void bindAccount(AccountViewHolder holder, int position) {
        TransitoryAccountModel account = (TransitoryAccountModel) this.accounts.get(position);
        holder.numberView.setText(account.getNumber());
        holder.currencyView.setText(account.getCurrency());
        // The balance is shown as plain String.valueOf output, with no currency formatting.
        holder.balanceView.setText(String.valueOf(account.getBalance()));

        // The callback writes into the holder captured here. The keys requested must match the
        // ones read in bindAccountLabels, including SIZE_MAEANS as it is spelled.
        LocalizationUtils.loadLabels(this.activity, labels -> bindAccountLabels(holder, (Map) labels), "LOCAL_NUM", "SIZE_MAEANS", "CUR_ACC");

        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and number are read at bind time and passed to the dialog.
                TransitoryAccountAdapter.this.showOptionsDialog(account.getId(), account.getNumber());
            }
        });
    }

    /**
     * Returns Unit so it can serve as the label callback's result. Each label receives the loaded
     * text for its key together with a string resource.
     */
    static private Unit bindAccountLabels(AccountViewHolder holder, Map map) {
        LocalizationUtils.setLocalizedText(holder.localNumLabel, (String) map.get("LOCAL_NUM"), R.string.account_number);
        LocalizationUtils.setLocalizedText(holder.sizeLabel, (String) map.get("SIZE_MAEANS"), R.string.account_funds_size);
        LocalizationUtils.setLocalizedText(holder.curAccLabel, (String) map.get("CUR_ACC"), R.string.account_currency);
        return Unit.INSTANCE;
    }

    private void showOptionsDialog(final int accountId, final String accountNumber) {
        final AlertDialog dialog = new AlertDialog.Builder(this.activity).create();

        // Any failure while building or showing the dialog is printed, and the dialog is then not
        // shown.
        try {
            // Inflated with no parent, because the dialog provides its own window.
            View optionsView = dialog.getLayoutInflater().inflate(R.layout.dialog_account_review_settings, (ViewGroup) null);
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
            // background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            RecyclerView optionsRecyclerView = optionsView.findViewById(R.id.rv_accounts_settings);
            ImageView backButton = optionsView.findViewById(R.id.iv_close);
            optionsRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            AccountActionAdapter accountActionAdapter = new AccountActionAdapter(this.activity, createOptions(), accountId, accountNumber);
            // Choosing any action in the nested list closes this dialog.
            accountActionAdapter.setListener(new AccountActionAdapter.DialogActionListener() {
                @Override
                public void onClick(String str) {
                    TransitoryAccountAdapter.dismissDialog(dialog, str);
                }
            });
            optionsRecyclerView.setAdapter(accountActionAdapter);
            dialog.setView(optionsView);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void dismissDialog(AlertDialog dialog, String action) {
        dialog.dismiss();
    }

    /**
     * Four pairs of action code and localized label, in display order: deposit, withdrawal,
     * transfer, payment history. This list is what AccountActionAdapter receives.
     */
    private List createOptions() {
        List options = new ArrayList();
        options.add(new kotlin.Pair("DEP", this.activity.getString(R.string.make_a_deposit)));
        options.add(new kotlin.Pair("WIT", this.activity.getString(R.string.withdraw_funds)));
        options.add(new kotlin.Pair("TRA", this.activity.getString(R.string.account_to_account_transfer)));
        options.add(new kotlin.Pair("HIS", this.activity.getString(R.string.payment_history)));
        return options;
    }
}

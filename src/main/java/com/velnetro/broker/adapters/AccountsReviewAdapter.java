/*
 * Lists trading accounts in a RecyclerView and opens a per-account action menu on tap. Each row
 * shows the account number, the balance with its currency, the type and leverage text resolved
 * through the shared ReferenceCacheUtility singleton, the credit, and the formatted opening date.
 * Tapping a row builds an AlertDialog holding a nested list of five action labels, backed by an
 * AccountReviewSettingsAdapter that receives the account id and number. The dialog closes when
 * that adapter fires its callback or when the close icon is tapped.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.cacheUtilities.ReferenceCacheUtility;

import java.util.ArrayList;
import java.util.List;

public class AccountsReviewAdapter extends RecyclerView.Adapter<AccountsReviewAdapter.ViewHolder> {

    /**
     * Used to inflate the dialog and read string resources, so it must be able to show a dialog
     * window, such as an Activity.
     */
    private Context context;
    /**
     * Kept by reference, so positions passed to onBindViewHolder index straight into it and
     * getItemCount reports its current size.
     */
    private List<AccountModel> models;
    private ReferenceCacheUtility cacheUtility;

    public AccountsReviewAdapter(Context context, List<AccountModel> models) {
        this.context = context;
        this.models = models;
        // Shared lookup that turns the model's type and leverage codes into display text.
        cacheUtility = ReferenceCacheUtility.getInstance();
    }

    @NonNull
    @Override
    public AccountsReviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_review, parent, false);
        return new AccountsReviewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountsReviewAdapter.ViewHolder holder, int position) {
        // Declared final because the click listener below reads the account number when the row is
        // tapped.
        final AccountModel model = models.get(position);
        holder.tvId.setText(String.valueOf(model.getNumber()));

        // Balance and currency are joined with a space, so a balance of 250 in EUR reads "250
        // EUR"; it is shown in tvAccountNumber.
        String balance = model.getBalance() + " " + model.getCurrency();
        final int accountId = model.getId();
        holder.tvAccountNumber.setText(balance);
        holder.tvAccountType.setText(cacheUtility.getAccountType(model.getType()));
        holder.tvAccountLeverage.setText(cacheUtility.getLeverageFromCode(model.getLeverage()));
        holder.tvActiveCredits.setText(String.valueOf(model.getCredit()));

        // Formats the opening time as day.month.four-digit year, then 24-hour hour and minute.
        String dateOfOpening = FCUtils.getDate(model.getOpened(), "dd.MM.yyyy HH:mm");
        holder.tvDateOfOpening.setText(dateOfOpening);

        // Set again on every bind, so a recycled holder opens the dialog for the account it now
        // shows, not an earlier one.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog(accountId, String.valueOf(model.getNumber()));
            }
        });
    }

    private void showFilterDialog(int accountId,String accountNumber) {
        // Created before the views so the callback and the close listener can both dismiss it.
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        try {
            // Inflated with no parent because setView attaches it to the dialog later.
            View view = alert.getLayoutInflater().inflate(R.layout.dialog_account_review_settings, null);
            // Makes the window background transparent so only the inflated layout's own background
            // shows.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            RecyclerView rvAccountsReviewFilter = view.findViewById(R.id.rv_accounts_settings);
            ImageView ivClose = view.findViewById(R.id.iv_close);
            rvAccountsReviewFilter.setLayoutManager(new LinearLayoutManager(context));
            AccountReviewSettingsAdapter adapter = new AccountReviewSettingsAdapter(getSettingsData(), accountId,accountNumber);
            // Any callback from the settings adapter closes the dialog, whatever data string it
            // passes.
            adapter.setCallbackListener(new CallbackListener() {
                @Override
                public void callback(String data) {
                    alert.dismiss();
                }
            });
            rvAccountsReviewFilter.setAdapter(adapter);
            alert.setView(view);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the action labels fresh from resources on each call, in a fixed order that sets the
     * row order in the dialog list.
     */
    private List<String> getSettingsData(){
        List<String> settingsList = new ArrayList<>();
        settingsList.add(context.getString(R.string.deposit_funds));
        settingsList.add(context.getString(R.string.withdraw_funds));
        settingsList.add(context.getString(R.string.account_to_account_transfer));
        settingsList.add(context.getString(R.string.change_account_password1));
        settingsList.add(context.getString(R.string.payment_history));
        return settingsList;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvId, tvAccountNumber, tvAccountType, tvAccountEquity, tvAccountLeverage, tvActiveCredits, tvDateOfOpening;
        ImageView ivGear;
        View container;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvId = itemView.findViewById(R.id.tv_account_review_id);
            tvAccountNumber = itemView.findViewById(R.id.tv_account_number);
            tvAccountType = itemView.findViewById(R.id.tv_account_type);
            tvAccountEquity = itemView.findViewById(R.id.tv_account_equity);
            tvAccountLeverage = itemView.findViewById(R.id.tv_account_leverage);
            tvActiveCredits = itemView.findViewById(R.id.tv_active_credits);
            tvDateOfOpening = itemView.findViewById(R.id.tv_date_of_opening);
            ivGear = itemView.findViewById(R.id.iv_gear);
            // The row's clickable area; onBindViewHolder attaches the dialog-opening listener
            // here.
            container = itemView.findViewById(R.id.cv_account_review);

        }
    }
}

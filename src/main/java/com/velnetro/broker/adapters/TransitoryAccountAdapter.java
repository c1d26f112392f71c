/*
 * Lists transitory accounts as cards showing number, currency and balance. Tapping a card opens a
 * dialog whose RecyclerView holds five localized action labels through
 * AccountReviewSettingsAdapter, which is given the account's id and number. The dialog closes from
 * its close icon or when that adapter fires its callback.
 */
package com.velnetro.broker.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.TransitoryAccountModel;

import java.util.ArrayList;
import java.util.List;

public class TransitoryAccountAdapter extends RecyclerView.Adapter<TransitoryAccountAdapter.ViewHolder>{
    /**
     * Shared with the caller and never null-checked, so getItemCount and binding need a non-null
     * list.
     */
    private ArrayList<TransitoryAccountModel> transitoryAccountModels;
    private Context context;

    public TransitoryAccountAdapter(Context context,
                                    ArrayList<TransitoryAccountModel> transitoryAccountModels) {
        this.context = context;
        this.transitoryAccountModels = transitoryAccountModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transitory_account_view,
                parent, false);
        return new TransitoryAccountAdapter.ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TransitoryAccountModel model = transitoryAccountModels.get(position);
        holder.tvAccountNumber.setText(model.getNumber());
        holder.tvAccountCurrency.setText(model.getCurrency());
        // The balance is shown via String.valueOf, with no currency or number formatting.
        holder.tvAccountEquity.setText(String.valueOf(model.getBalance()));
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped account's id and number; each tap builds a new dialog.
                showFilterDialog(model.getId(), model.getNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return transitoryAccountModels.size();
    }

    /**
     * Shows the account settings dialog
     */
    private void showFilterDialog(int accountId, String accountCurrency) {
        // create() builds the dialog without showing it, so its window and inflater are available
        // for setup before show().
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        try {
            LayoutInflater inflater = alert.getLayoutInflater();
            // Inflated with no parent, because the dialog's view hierarchy does not exist yet; the
            // suppression silences the lint warning for that.
            @SuppressLint("InflateParams") final View container = inflater.inflate(R.layout.dialog_account_review_settings, null);
            // A transparent window background lets the inflated layout's own shape and background
            // be the visible frame.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            final RecyclerView recyclerView = (RecyclerView) container.findViewById(R.id.rv_accounts_settings);
            final ImageView ivClose = (ImageView) container.findViewById(R.id.iv_close);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            AccountReviewSettingsAdapter accountReviewSettingsAdapter = new
                    AccountReviewSettingsAdapter(getSettingsData(), accountId, accountCurrency);

            // Any callback from the settings adapter closes the dialog, whatever message it
            // carries.
            accountReviewSettingsAdapter.setCallbackListener(new CallbackListener() {
                @Override
                public void callback(String message) {
                    alert.dismiss();
                }
            });
            recyclerView.setAdapter(accountReviewSettingsAdapter);

            alert.setView(container);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alert.dismiss();
                }
            });

            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
  * Options shown in the account settings dialog
  * */
    private List<String> getSettingsData() {
        // A fresh list of five labels is built for each dialog, in the order added.
        List<String> settingsArray = new ArrayList<>();
        settingsArray.add(context.getString(R.string.make_a_deposit));
        settingsArray.add(context.getString(R.string.withdraw_funds));
        settingsArray.add(context.getString(R.string.account_to_account_transfer));
        settingsArray.add(context.getString(R.string.file_a_claim));
        settingsArray.add(context.getString(R.string.payment_history));
        return settingsArray;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAccountNumber;
        TextView tvAccountCurrency;
        TextView tvAccountEquity;
        ImageView ivGear;
        View container;

        private ViewHolder(View convertView) {
            super(convertView);
            tvAccountNumber = convertView.findViewById(R.id.tv_account_number_value);
            tvAccountEquity = convertView.findViewById(R.id.tv_account_equity_value);
            tvAccountCurrency = convertView.findViewById(R.id.tv_account_currency_value);
            ivGear = convertView.findViewById(R.id.iv_gear);
            container = convertView.findViewById(R.id.cv_transitory_account);
        }
    }
}

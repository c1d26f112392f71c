/*
 * Lists account actions as text rows. A tap first notifies the registered callback with "success",
 * then starts an activity picked by the row's position. Positions 0 to 4 map to deposit, withdraw,
 * internal transfer, a claim or password screen, and payment history. The label list must
 * therefore keep that order. Most screens receive the numeric account id under "account_id". The
 * transfer screen receives the account number under that key instead, and the withdraw screen gets
 * no extra.
 */
package com.velnetro.broker.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;
import com.velnetro.broker.interfaces.CallbackListener;

import java.util.List;

public class AccountReviewSettingsAdapter extends RecyclerView.Adapter<AccountReviewSettingsAdapter.ViewHolder> {

    private List<String> list;
    /**
     * Passed as an int extra to the deposit, claim or password, and payment history screens.
     */
    private int accountId ;
    /**
     * Sent to the transfer screen in place of the numeric id.
     */
    private String accountNumber;
    private AlertDialog alertDialog;
    private CallbackListener callbackListener;

    public AccountReviewSettingsAdapter(List<String> list, int accountId,String accountNumber) {
        this.list = list;
        this.accountId = accountId;
        this.accountNumber = accountNumber;
    }

    @NonNull
    @Override
    public AccountReviewSettingsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, parent, false);
        return new AccountReviewSettingsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountReviewSettingsAdapter.ViewHolder holder, int position) {
        String settings = list.get(position);
        holder.tvSettingsName.setText(settings);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSettingsName;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSettingsName = itemView.findViewById(R.id.tv_settings_name);
            // The listener is attached once, when the holder is created. It reads the position
            // only at click time, so a recycled holder still opens the screen for the row it
            // currently shows.
            tvSettingsName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Runs before navigation on every tap, so setCallbackListener has to be called
                    // before the list is shown.
                    callbackListener.callback("success");
                    // A position past 4 only fires the callback and starts nothing.
                    switch (getAdapterPosition()) {
                        case 0:
                            Intent depositIntent = new Intent(itemView.getContext(), DepositFundsActivity.class);
                            depositIntent.putExtra("account_id",accountId);
                            itemView.getContext().startActivity(depositIntent);
                            break;
                        case 1:
                            Intent withdrawIntent = new Intent(itemView.getContext(), WithdrawFundsActivity.class);
                            itemView.getContext().startActivity(withdrawIntent);
                            break;
                        case 2:
                            Intent transferIntent = new Intent(itemView.getContext(), InternalTransferActivity.class);
                            // Here the "account_id" extra holds the account number as a String, so
                            // the receiving screen must read it as a string.
                            transferIntent.putExtra("account_id", accountNumber);
                            itemView.getContext().startActivity(transferIntent);
                            break;
                        case 3:
                            Intent settingsIntent;
                            // Row 3 is shared by two screens. Its label, compared ignoring case
                            // with the claim string resource, decides which one opens.
                            if(list.get(3).equalsIgnoreCase(itemView.getContext().getString(R.string.file_a_claim)))
                                settingsIntent = new Intent(itemView.getContext(), CreateTicketActivity.class);
                            else
                                settingsIntent = new Intent(itemView.getContext(), ChangeAccountPasswordActivity.class);

                            settingsIntent.putExtra("account_id",accountId);
                            itemView.getContext().startActivity(settingsIntent);
                            break;
                        case 4:
                            Intent paymentHistoryIntent = new Intent(itemView.getContext(), PaymentHistoryActivity.class);
                            paymentHistoryIntent.putExtra("account_id",accountId);
                            itemView.getContext().startActivity(paymentHistoryIntent);
                            break;
                    }
                }
            });
        }

    }

    public void setCallbackListener(CallbackListener callback) {
        this.callbackListener = callback;
    }
}

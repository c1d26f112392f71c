/*
 * Renders trading credits as expandable cards. The header shows the id, amount, date and status,
 * and the detail area shows the account, amount, date and a status comment. Expansion is kept on
 * each model's isSelected flag, not in the holder, so it survives recycling; a tap flips the flag
 * and rebinds that row. Active credits offer a two-step cancel: the cancel button reveals a
 * confirmation with Confirm and Go back. Only Confirm calls the CreditActionListener, passing it
 * the card's status and comment views together with the credit.
 */
package app.ui.adapters;

import com.velnetro.broker.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.models.TradingCreditModel;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.StringUtils;

import java.util.ArrayList;

public class CreditsAdapter extends RecyclerView.Adapter {

    /**
     * Each element is cast to TradingCreditModel on bind. The adapter stores this reference as
     * given, so changes to the list need a notify call before they show.
     */
    private ArrayList credits;
    private Context context;
    /**
     * Optional and set through setListener. While it is null, Confirm does nothing.
     */
    private CreditActionListener listener;
    private LayoutInflater inflater;

    /**
     * Called when the user confirms cancelling an active credit. bindCredit passes its arguments
     * in this order: header status text, detail status text, comment text, comment layout,
     * cancel-confirmation layout, then the credit.
     */
    public interface CreditActionListener {
        void onCreditAction(TextView status1, TextView status2, TextView statusText, LinearLayout actionBtns, LinearLayout creditDetails, TradingCreditModel creditModel);
    }

    public CreditsAdapter(Context context, ArrayList credits) {
        this.context = context;
        this.credits = credits;
        inflater = LayoutInflater.from(context);
    }

    class CreditViewHolder extends RecyclerView.ViewHolder {
        View detailContainer;
        View container;
        LinearLayout commentLayout;
        LinearLayout cancelConfirmationLayout;
        Button cancelButton;
        Button confirmButton;
        Button goBackButton;
        ImageView arrowIcon;
        TextView creditAmountText;
        TextView accountTypeText;
        TextView headerDateText;
        TextView headerIdText;
        TextView headerAmountLabel;
        TextView headerAmountText;
        TextView headerStatusText;
        TextView creditDateText;
        TextView accountInfoText;
        TextView commentText;
        TextView statusText;
        TextView cancelAlertText;

        public CreditViewHolder(View itemView) {
            super(itemView);
            this.headerDateText = itemView.findViewById(R.id.tv_header_date);
            this.headerIdText = itemView.findViewById(R.id.tv_header_bonus_id);
            this.headerAmountLabel = itemView.findViewById(R.id.tv_header_amount_label);
            this.headerAmountText = itemView.findViewById(R.id.tv_header_amount);
            this.headerStatusText = itemView.findViewById(R.id.tv_header_status);
            this.accountInfoText = itemView.findViewById(R.id.tv_account_info);
            this.accountTypeText = itemView.findViewById(R.id.tv_account_type);
            this.creditAmountText = itemView.findViewById(R.id.tv_amount_of_credit);
            this.creditDateText = itemView.findViewById(R.id.tv_date_of_crediting);
            this.statusText = itemView.findViewById(R.id.tv_status);
            this.commentText = itemView.findViewById(R.id.tv_comment);
            this.arrowIcon = itemView.findViewById(R.id.iv_arrow);
            this.cancelAlertText = itemView.findViewById(R.id.tv_cancel_tc_alert);
            this.commentLayout = itemView.findViewById(R.id.ll_comment);
            this.cancelButton = itemView.findViewById(R.id.btn_cancel_credit);
            this.confirmButton = itemView.findViewById(R.id.btn_confirm);
            this.goBackButton = itemView.findViewById(R.id.btn_go_back);
            this.cancelConfirmationLayout = itemView.findViewById(R.id.ll_cancel_tc_confirmation);
            this.detailContainer = itemView.findViewById(R.id.trading_credit_detail_container);
            this.container = itemView.findViewById(R.id.ll_trading_credit_container);
        }
    }

    @Override
    public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_trading_credit, parent, false);
        return new CreditViewHolder(itemView);
    }

    public void setListener(CreditActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return credits.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCredit((CreditViewHolder) holder, position);
    }

    public void bindCredit(CreditViewHolder holder, int position) {
        TradingCreditModel credit = (TradingCreditModel) credits.get(position);
        // credit_id is a format string filled with the credit's id.
        holder.headerIdText.setText(String.format(context.getString(R.string.credit_id), credit.getId()));
        holder.headerAmountLabel.setText(context.getString(R.string.credit_amount));
        // Kept in a local so the cancel alert built later in the click handler shows the same
        // amount text as the header. For example, a formatted amount of 100.00 with currency USD
        // gives "100.00 USD".
        String amountWithCurrency = credit.getFormattedAmount() + " " + credit.getCurrency();
        holder.headerAmountText.setText(amountWithCurrency);

        int status = credit.getStatus();
        // A status of -1 or lower skips this whole block, so this bind leaves the cancel controls
        // and status styling as they were.
        if (status > -1) {
            // Only active credits can be cancelled. Their card starts with the comment and
            // confirmation hidden and the cancel button shown.
            if (status == BrokerConstants.BonusStatus.CREDITS_ACTIVE.getValue()) {
                holder.commentLayout.setVisibility(View.GONE);
                holder.cancelConfirmationLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);

                // First step of the cancel flow: the cancel button is swapped for the
                // confirmation, and its alert is filled with the amount text.
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.cancelButton.setVisibility(View.GONE);
                        holder.cancelConfirmationLayout.setVisibility(View.VISIBLE);
                        holder.cancelAlertText.setText(String.format(CreditsAdapter.this.context.getString(R.string.cancel_tc_alert), amountWithCurrency));
                    }
                });

                // Confirm changes no visibility itself; the listener gets the views and decides
                // what the card shows after the cancel request.
                holder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CreditsAdapter.this.listener != null) {
                            listener.onCreditAction(holder.headerStatusText, holder.statusText, holder.commentText, holder.commentLayout, holder.cancelConfirmationLayout, credit);
                        }
                    }
                });

                // Go back undoes the first step without contacting the listener.
                holder.goBackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.cancelButton.setVisibility(View.VISIBLE);
                        holder.cancelConfirmationLayout.setVisibility(View.GONE);
                    }
                });
            } else {
                // Other statuses never show cancel controls, and hiding them here also clears them
                // from a holder that last showed an active credit.
                holder.cancelButton.setVisibility(View.GONE);
                holder.cancelConfirmationLayout.setVisibility(View.GONE);
            }

            // The status sets the text style on both status views but the background only on the
            // header one.
            AppUtils.applyStatusStyle(holder.headerStatusText, status);
            AppUtils.applyStatusStyle(holder.statusText, status);
            AppUtils.applyStatusBackground(context, holder.headerStatusText, status);
        }

        holder.accountInfoText.setText(credit.getAccountNumber() + " " + credit.getCurrency());
        holder.accountTypeText.setText(credit.getAccountType());
        String chargedDate = credit.getChargedDate();
        // An empty date clears both date views, so a recycled holder does not keep the previous
        // credit's date.
        if (!StringUtils.isEmpty(chargedDate)) {
            // Drops the seconds field: the input is read as yyyy-MM-dd HH:mm:ss and written out as
            // yyyy-MM-dd HH:mm. The same text goes to both the detail and header views.
            chargedDate = AppUtils.reformatDate(chargedDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            holder.creditDateText.setText(chargedDate);
            holder.headerDateText.setText(chargedDate);
        } else {
            holder.creditDateText.setText("");
            holder.headerDateText.setText("");
        }

        holder.creditAmountText.setText(credit.getFormattedAmount() + " " + credit.getCurrency());
        holder.commentText.setText(credit.getStatusText());

        // The expanded state comes from the model, so every bind restores it. The arrow points up
        // when the card is open and down when it is collapsed.
        int visibility = credit.isSelected ? View.VISIBLE : View.GONE;
        int iconRes = credit.isSelected ? R.drawable.ic_up_arrow_gray : R.drawable.ic_down_arrow_gray;
        holder.detailContainer.setVisibility(visibility);
        holder.arrowIcon.setImageResource(iconRes);

        // A tap flips the model's flag and then rebinds only this row. getAdapterPosition is read
        // at tap time, so it gives the row's current position, which may differ from the position
        // captured at bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                credit.isSelected = !credit.isSelected;
                CreditsAdapter.this.notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }
}

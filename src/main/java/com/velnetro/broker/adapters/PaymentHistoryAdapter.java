/*
 * Shows payment history records as expandable RecyclerView rows: a summary line, plus a detail
 * panel whose fee, trading credit, welcome bonus, exchange rate and comment sections appear only
 * when the record's fields call for them. onBindViewHolder reads each model, sets texts and
 * visibilities, and uses the private helpers to colour the status, pick its icon and parse leading
 * amounts. Expansion state lives in each model's isSelected flag, not in the holder. A row tap
 * flips that flag and rebinds the row. The ticket and repeat buttons start activities directly,
 * while the cancel button goes through the listener given to setOnItemClickListener, and expanding
 * the last row fires the activity callback.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.CreateTicketActivity;
import com.velnetro.broker.activities.DepositFundsActivity;
import com.velnetro.broker.activities.InternalTransferActivity;
import com.velnetro.broker.activities.PaymentHistoryActivity;
import com.velnetro.broker.activities.WithdrawFundsActivity;
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.Logger;
import com.velnetro.broker.utils.TextUtils;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ViewHolder> {

    private Context context;
    private List<PaymentHistoryModel> models;
    /**
     * Set only through setCallback and checked for null before use, so without it expanding the
     * last row does nothing extra.
     */
    private PaymentHistoryActivity.ClickCallback callback;

    /**
     * Receives cancel-button taps; the cancel handler calls it without a null check, so it must be
     * set before such a tap.
     */
    private PaymentHistoryAdapter.onItemClickListener onItemClickListener;

    public void setOnItemClickListener(PaymentHistoryAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PaymentHistoryAdapter(Context context, List<PaymentHistoryModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment_history, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final PaymentHistoryModel model = models.get(position);

        // text of first row
        String firstRow = model.getType() + " #" + model.getId();
        holder.tvWithdrawName.setText(firstRow);

        String formatDate = "dd.MM.yyyy HH:mm";
        String date = FCUtils.getDate(model.getCreated(), formatDate, formatDate);
        holder.tvWithdrawDate.setText(date);

        holder.tvWithdrawStatus.setText(model.getStatus());

        // Colour and icon follow the raw status value, while the shown text comes from getStatus,
        // so the two can differ in wording.
        setStatusColorBasedOnValue(holder.tvWithdrawStatus, model.getStatusValue());
        setStatusImage(holder.imgStatus, model.getStatusValue());

        Logger.i(model.getStatusValue() + ",, " + position + ",,, " + model.getType() + " ,,, " + model.getExchange());

        // text of first second row
        holder.tvAmount.setText(model.getAmount());
        holder.tvType.setText(model.getSystem());

        model.getReceiver();

        holder.tvSenderName.setText(model.getSender());

        // When the payment system is null the account text is not set at all, so a recycled holder
        // keeps whatever text it had before.
        if (model.getSystem() != null) {
            if (model.getSystem().contains("Visa/MasterCard")) {
                // The regex appends a space after every group of four characters, and trim drops
                // the last one; for example "1234567890123456" becomes "1234 5678 9012 3456", and
                // "1234567890" becomes "1234 5678 90".
                String formattedNumber = model.getReceiver().replaceAll("(.{4})", "$0 ").trim();
                holder.tvAccountAmount.setText(formattedNumber);
            } else {
                holder.tvAccountAmount.setText(model.getReceiver());
            }
        }

        holder.tvTransactionAmount.setText(model.getAmount());

        String finalValue = model.getFinalValue();

        // find nature of transaction
        String nature = model.getType();

        // Withdrawals show the paid amount, never show trading credit, and show the fee only when
        // the commission's leading number is above zero.
        if (nature != null && nature.equalsIgnoreCase(AppConstants.DepositAndWithdraw.WITHDRAWAL.getValue())) {
            holder.tvCreditedToAmount.setText(model.getPaid());
            holder.tradingCreditContainer.setVisibility(View.GONE);
            // The commission is split on spaces and only its first token is parsed; for example
            // "2.50 USD" gives "2.50", which is 2.5, so the fee row shows, while "0 USD" or "abc"
            // give 0.0 and hide it.
            String[] st = splitString(model.getCommission());
            if (model.getCommission().equals("") || isNumber(st[0]) <= 0) {
                holder.transferFeeContainer.setVisibility(View.GONE);
            } else {
                holder.transferFeeContainer.setVisibility(View.VISIBLE);
                holder.tvtransferfee.setText(model.getCommission());
            }
        } else {
            // Every other operation type shows the final value, never shows a transfer fee, and
            // shows trading credit only when the credit's leading number is positive.
            holder.tvCreditedToAmount.setText(finalValue);
            holder.transferFeeContainer.setVisibility(View.GONE);

            // An empty credit yields an empty array instead of splitting, and the length check
            // below keeps st[0] from being read in that case.
            String[] st = TextUtils.isEmpty(model.getCredit()) ? new String[0] : splitString(model.getCredit());
            if ((!TextUtils.isEmpty(model.getCredit()) && st.length > 0) && isNumber(st[0]) > 0) {
                holder.tradingCreditContainer.setVisibility(View.VISIBLE);
                holder.tvtradingcredit.setText(model.getCredit());
            } else {
                holder.tradingCreditContainer.setVisibility(View.GONE);
            }
        }

        holder.tvStatus.setText(model.getStatus());

        // Only deposits get the welcome bonus row (when its value is above zero and its amount
        // text is present) and the deposit-specific label for the credited amount.
        if (nature != null && nature.equalsIgnoreCase(AppConstants.DepositAndWithdraw.DEPOSIT.getValue())) {
            if (model.getWelcomeBonusValue() != null && model.getWelcomeBonusValue() > 0.0
                    && !TextUtils.isEmpty(model.getWelcomeBonusAmount())) {
                holder.tvWelcomeBonus.setText(model.getWelcomeBonusAmount());
                holder.lytWelcomeBonus.setVisibility(View.VISIBLE);
            } else {
                holder.lytWelcomeBonus.setVisibility(View.GONE);
            }
            holder.tvTotalAmountToTransfer.setText(context.getString(R.string.credited_to_account_for_deposit));
        } else {
            holder.tvTotalAmountToTransfer.setText(context.getString(R.string.credited_to_account));
        }

        // Rows start collapsed with a down arrow; a selected model switches to the open panel and
        // an up arrow.
        int visibility = View.GONE;
        int resId = R.drawable.ic_down_arrow_gray;

        if (model.isSelected) {
            visibility = View.VISIBLE;
            resId = R.drawable.ic_up_arrow_gray;
        }

        holder.historyDetailContainer.setVisibility(visibility);
        holder.ivArrow.setImageResource(resId);

        if (!TextUtils.isEmpty(model.getComment())) {
            holder.ll_comment.setVisibility(View.VISIBLE);
            holder.tvComment.setText(model.getComment());
        } else {
            holder.ll_comment.setVisibility(View.GONE);
        }

        // Cancel is offered only for withdrawals whose status value is in_progress; every other
        // row offers repeat instead, so exactly one of the two buttons is visible.
        if (!TextUtils.isEmpty(model.getType()) && !TextUtils.isEmpty(model.getStatusValue()) &&
                nature != null && nature.equals(AppConstants.DepositAndWithdraw.WITHDRAWAL.getValue()) &&
                model.getStatusValue().equalsIgnoreCase("in_progress")) {

            holder.btnCancelOperation.setVisibility(View.VISIBLE);
            holder.btnRepeatOperation.setVisibility(View.GONE);
        } else {
            holder.btnCancelOperation.setVisibility(View.GONE);
            holder.btnRepeatOperation.setVisibility(View.VISIBLE);
        }

        String exchangeRates = model.getExchange();
        // The conversion rows show only when rates are present and the converted text differs from
        // the amount text; identical strings such as "100 USD" and "100 USD" keep them hidden.
        if (!TextUtils.isEmpty(exchangeRates) && !model.getAmount().equals(model.getConverted())) {
            holder.exchangeRatesContainer.setVisibility(View.VISIBLE);
            holder.amountAfterConversionContainer.setVisibility(View.VISIBLE);

            holder.tvAmountAfterConversion.setText(model.getConverted());
            holder.tvExchangeRates.setText(exchangeRates);
        } else {
            holder.exchangeRatesContainer.setVisibility(View.GONE);
            holder.amountAfterConversionContainer.setVisibility(View.GONE);
        }

        holder.btnCreateTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ticketIntent = new Intent(context, CreateTicketActivity.class);
                // For internal transfers the ticket is tied to the source account; for any other
                // type it uses the record's account id.
                String value = model.getTypeValue();

                if (value != null && value.equalsIgnoreCase(AppConstants.DepositAndWithdraw.INTERNAL.getValue())) {
                    ticketIntent.putExtra("account_id", model.getSourceAccountId());
                } else {
                    ticketIntent.putExtra("account_id", model.getAccountId());
                }
                context.startActivity(ticketIntent);
            }
        });

        holder.btnRepeatOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // The type value picks the activity to reopen with this record as an extra; a null
                // or unmatched value starts nothing.
                String value = model.getTypeValue();

                if (value != null) {
                    if (value.equalsIgnoreCase(AppConstants.DepositAndWithdraw.DEPOSIT.getValue())) {
                        intent = new Intent(context, DepositFundsActivity.class);
                    } else if (value.equalsIgnoreCase(AppConstants.DepositAndWithdraw.INTERNAL.getValue())) {
                        intent = new Intent(context, InternalTransferActivity.class);
                    } else if (value.equalsIgnoreCase(AppConstants.DepositAndWithdraw.WITHDRAW.getValue())) {
                        intent = new Intent(context, WithdrawFundsActivity.class);
                    }
                    if (intent != null) {
                        intent.putExtra("payment_history_model", model);
                        context.startActivity(intent);
                    }
                }
            }
        });

        holder.btnCancelOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two buttons and the status view are handed over together with the record, so
                // the listener can update this row after cancelling.
                onItemClickListener.onButtonClick(position, holder.btnRepeatOperation, holder.btnCancelOperation, holder.tvWithdrawStatus, model);
            }
        });

        holder.paymentHistoryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and calling notifyItemChanged rebinds the row, and the rebind
                // is what opens or closes the panel and swaps the arrow.
                model.isSelected = !model.isSelected;
                notifyItemChanged(holder.getAdapterPosition());

                // The callback fires only when the row at the current last position has just been
                // expanded, not when it is collapsed.
                if (holder.getAdapterPosition() == models.size() - 1) {
                    if (model.isSelected) {
                        if (callback != null) {
                            callback.callback();
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty value or in_progress gives yellow with dark text, complete gives green with white
     * text, and any other value gives red with dark text.
     */
    private void setStatusColorBasedOnValue(TextView tvStatus, String value) {
        int color = R.color.yellow;
        int textColor;

        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("in_progress")) {
            color = R.color.yellow;
            textColor = R.color.black_05;
        } else if (value.equalsIgnoreCase("complete")) {
            color = R.color.green_37;
            textColor = R.color.white;
        } else {
            color = R.color.red_62;
            textColor = R.color.black_05;
        }

        tvStatus.setTextColor(FCUtils.getColor(context, textColor));
        tvStatus.setBackgroundResource(color);

    }

    /**
     * Only a complete status gets the green check; every other value, including null, gets the
     * grey one.
     */
    private void setStatusImage(ImageView imgStatus, String value) {
        int resId;
        if ("complete".equalsIgnoreCase(value)) {
            resId = R.drawable.ic_checked_green;
        } else {
            resId = R.drawable.ic_checked_circle_gray;
        }
        imgStatus.setImageResource(resId);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up every child view once, when the row is inflated, so binding only sets values on the
     * cached references.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // first row
        TextView tvWithdrawName;
        TextView tvWithdrawDate;
        TextView tvWithdrawStatus;

        // first second row
        TextView tvAmount;
        TextView tvType;
        TextView tvSenderName;
        TextView tvAccountAmount;

        // second row
        TextView tvTransactionAmount;

        // third row
        TextView tvCreditedToAmount;
        TextView tvStatus;
        View historyDetailContainer;

        ImageView ivArrow;
        ImageView imgStatus;

        // fourth row
        Button btnCreateTicket;
        View paymentHistoryContainer;
        Button btnRepeatOperation;

        View exchangeRatesContainer;
        View amountAfterConversionContainer;
        TextView tvExchangeRates;
        TextView tvAmountAfterConversion;
        TextView tvtransferfee;
        View transferFeeContainer;
        View tradingCreditContainer;
        TextView tvtradingcredit;
        View ll_comment;
        TextView tvComment;
        View lytWelcomeBonus;
        TextView tvWelcomeBonus;

        Button btnCancelOperation;
        TextView tvTotalAmountToTransfer;

        private ViewHolder(View v) {
            super(v);

            // first row
            tvWithdrawName = v.findViewById(R.id.tv_withdraw_number);
            tvWithdrawDate = v.findViewById(R.id.tv_withdraw_date);
            tvWithdrawStatus = v.findViewById(R.id.tv_withdraw_status);

            // first second row
            tvAmount = v.findViewById(R.id.tv_amount);
            tvType = v.findViewById(R.id.tv_type);
            tvSenderName = v.findViewById(R.id.tv_sender_name);
            tvAccountAmount = v.findViewById(R.id.tv_account_amount);

            // second row
            tvTransactionAmount = v.findViewById(R.id.tv_transaction_amount);

            // third row
            tvCreditedToAmount = v.findViewById(R.id.tv_credited_to_account);
            tvStatus = v.findViewById(R.id.tv_status);

            historyDetailContainer = v.findViewById(R.id.history_detail_container);
            ivArrow = v.findViewById(R.id.iv_arrow);

            imgStatus = v.findViewById(R.id.img_status);

            // fourth row
            btnCreateTicket = v.findViewById(R.id.btn_create_ticket);
            paymentHistoryContainer = v.findViewById(R.id.ll_payment_history_container);
            btnRepeatOperation = v.findViewById(R.id.btn_repeat_operation);

            exchangeRatesContainer = v.findViewById(R.id.ll_exchange_rate);
            amountAfterConversionContainer = v.findViewById(R.id.ll_amount_after_conversion);
            tvExchangeRates = v.findViewById(R.id.tv_exchange_rate);
            tvAmountAfterConversion = (TextView) v.findViewById(R.id.tv_amount_after_conversion);
            tvtransferfee = (TextView) v.findViewById(R.id.tv_transfer_fee);
            transferFeeContainer = (View) v.findViewById(R.id.ll_transfer_fee);

            tradingCreditContainer = (View) v.findViewById(R.id.ll_trading_credit);
            tvtradingcredit = (TextView) v.findViewById(R.id.tv_trading_credit);
            ll_comment = (LinearLayout) v.findViewById(R.id.ll_comment);
            tvComment = v.findViewById(R.id.tv_comment);
            lytWelcomeBonus = v.findViewById(R.id.ll_welcome_bonus);
            tvWelcomeBonus = v.findViewById(R.id.tv_welcome_bonus);

            btnCancelOperation = v.findViewById(R.id.btn_cancel_operation);
            tvTotalAmountToTransfer = v.findViewById(R.id.tv_total_amount_to_transfer);
        }
    }

    public void setCallback(PaymentHistoryActivity.ClickCallback callback) {
        this.callback = callback;
    }

    /**
     * Splits on single spaces; an empty string still yields one empty token, so index 0 is always
     * present.
     */
    private String[] splitString(String str) {
        String[] st = str.split(" ");
        return st;
    }

    /**
     * Returns 0.0 for an empty or unparsable string and the parsed value otherwise; for example
     * "12.5" gives 12.5 and "abc" gives 0.0. Callers treat any result of zero or less as absent.
     */
    private Double isNumber(String str) {
        Double result = 0.0;
        if (str.equals("")) {
            return result;
        }
        try {
            result = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            result = 0.0;
        }
        return result;
    }
    /**
     * Implemented by the host screen to handle a cancel request for one history record.
     */
    public interface onItemClickListener{
        void onButtonClick(int position, Button button, Button btnCancelOperation, TextView tvWithdrawStatus, PaymentHistoryModel paymentHistoryModel);
    }
}

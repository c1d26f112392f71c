/*
 * Binds PaymentHistoryModel items into expandable payment rows and routes each row's buttons to
 * other screens or to a listener. bindPayment fills title, date, amounts and status, then shows or
 * hides optional rows by transaction type and by which fields are filled: commission for
 * withdrawals, credit otherwise, bonus for deposits, plus exchange and comment. The expanded state
 * lives on each model's isSelected flag, toggled by tapping the select row, so it survives view
 * recycling. The two listeners are supplied through setters after construction; the cancel button
 * calls the operation listener.
 */
package app.ui.adapters;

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
import com.velnetro.broker.models.PaymentHistoryModel;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;
import com.velnetro.broker.utils.ApiLogger;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class PaymentHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Must hold PaymentHistoryModel objects; kept as given and read by position.
     */
    private List items;
    private Context context;

    private OnOperationClickListener operationListener;
    /**
     * Optional; asked to scroll to the end when the last row is expanded.
     */
    private PaymentHistoryActivity.ScrollToEndListener selectionListener;

    public PaymentHistoryAdapter(Context ctx, List items) {
        super();

        this.context = ctx;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history, parent, false);
        return new PaymentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PaymentViewHolder Holder = (PaymentViewHolder) holder;
        bindPayment(Holder, position);
    }

    public void bindPayment(final PaymentViewHolder holder, final int position) {
        final PaymentHistoryModel payment = (PaymentHistoryModel) items.get(position);

        try {
            // Upper-cases the raw type in Locale.US to find its TransactionKind constant and title
            // resource, so "deposit" maps to DEPOSIT; the id is then appended, as in " #42".
            int keyTitle = BrokerConstants.TransactionKind.valueOf(payment.getType().toUpperCase(Locale.US)).getTitleRes();
            String title = context.getString(keyTitle);
            title+=" #"+payment.getId();
            holder.titleText.setText(title);
        }
        catch (Exception e) {
            String title = payment.getType()+" #"+payment.getId();
            holder.titleText.setText(title);
        }

        String date = AppUtils.convertDateFormat(payment.getCreated(), "dd.MM.yyyy HH:mm", "dd.MM.yyyy HH:mm");
        holder.dateText.setText(date);

        holder.statusText.setText(payment.getStatus());
        // The text shows the display status while the colours follow the status value.
        setupStatusText(holder.statusText, payment.getStatusValue());
        ApiLogger.e(payment.getStatusValue()+",, "+position+",,, "+payment.getType()+" ,,, "+payment.getExchange());

        holder.amountText.setText(payment.getAmount());
        holder.systemText.setText(payment.getSystem());

        payment.getReceiver();

        holder.senderText.setText(payment.getSender());

        if (payment.getSystem() != null) {
            if (payment.getSystem().contains("Visa/MasterCard")) {
                // Card numbers are shown in groups of four digits
                String cardNumber = payment.getReceiver();
                // Inserts a space after each run of four characters and trims the trailing one:
                // "1234567812345678" becomes "1234 5678 1234 5678".
                String cardFormattedNumber = cardNumber.replaceAll("(.{4})", "$0 ").trim();
                holder.receiverText.setText(cardFormattedNumber);
            }
            else {
                holder.receiverText.setText(payment.getReceiver());
            }
        }

        holder.totalText.setText(payment.getAmount());
        String finalValue = payment.getFinalValue();

        String type = payment.getType();
        // Withdrawals, matched on the display type, show the paid amount as the final value and
        // hide the credit row; other types show finalValue and hide the commission row.
        if (type!=null&&type.equalsIgnoreCase(BrokerConstants.TransactionKind.WITHDRAWAL.getValue())) {
            holder.finalValueText.setText(payment.getPaid());
            holder.creditRowView.setVisibility(View.GONE);

            // Only the first space-separated part is parsed: "2.50 USD" gives 2.5, so the row is
            // shown, while "0 USD", an empty string or an unparseable number keep it hidden.
            String[] commissionParts = getIds(payment.getCommission());

            boolean valid = false;
            double commission = 0;
            if (!payment.getCommission().equals("")) {
                commission = parseAmount(commissionParts[0]);
                if (!(commission <= 0)) {
                    valid = true;
                }
            }

            if (valid) {
                holder.commissionRowView.setVisibility(View.VISIBLE);
                holder.commissionText.setText(payment.getCommission());
            }
            else {
                holder.commissionRowView.setVisibility(View.GONE);
            }
        }
        else {
            holder.finalValueText.setText(finalValue);
            holder.commissionRowView.setVisibility(View.GONE);

            boolean valid = false;
            double credit = 0;

            // An empty credit skips the split and leaves the array empty, so the length check
            // below guards the [0] access.
            String[] creditParts = StringUtils.isEmpty(payment.getCredit()) ? new String[0] : getIds(payment.getCredit());

            // Same rule as commission: the credit row shows only when the first part parses to a
            // positive number.
            if (!StringUtils.isEmpty(payment.getCredit()) && creditParts.length > 0) {
                credit = parseAmount(creditParts[0]);
                if (!(credit <= 0)) {
                    valid=true;
                }
            }

            if (valid) {
                holder.creditRowView.setVisibility(View.VISIBLE);
                holder.creditText.setText(payment.getCredit());
            }
            else {
                holder.creditRowView.setVisibility(View.GONE);
            }
        }

        holder.statusLabelText.setText(payment.getStatus());
        if (type!=null&&type.equalsIgnoreCase(BrokerConstants.TransactionKind.DEPOSIT.getValue())) {
            // Deposits show the bonus row only when the bonus value is above 0 and the bonus
            // amount text is filled; a null value counts as 0.
            final double welcomeValue = payment.getWelcomeBonusValue() != null ? payment.getWelcomeBonusValue() : 0;
            if (welcomeValue > 0 && !StringUtils.isEmpty(payment.getWelcomeBonusAmount())) {
                holder.bonusText.setText(payment.getWelcomeBonusAmount());
                holder.bonusRowView.setVisibility(View.VISIBLE);
            }
            else {
                holder.bonusRowView.setVisibility(View.GONE);
            }
            holder.typeLabelText.setText(context.getString(R.string.credited_to_account_for_deposit));
        }
        else {
            holder.typeLabelText.setText(context.getString(R.string.credited_to_account));
        }

        int visibility;
        int resourceID;

        // Expanded rows show the detail block and an up arrow; collapsed rows hide it and show a
        // down arrow.
        if (payment.isSelected) {
            visibility = View.VISIBLE;
            resourceID = R.drawable.ic_up_arrow_gray;
        } else {
            visibility = View.GONE;
            resourceID = R.drawable.ic_down_arrow_gray;
        }

        holder.selectedMarkView.setVisibility(visibility);
        holder.selectedIcon.setImageResource(resourceID);

        if (!StringUtils.isEmpty(payment.getComment())) {
            holder.commentRowView.setVisibility(View.VISIBLE);
            holder.commentText.setText(payment.getComment());
        }
        else {
            holder.commentRowView.setVisibility(View.GONE);
        }

        // The cancel button replaces the action button only for withdrawals, matched on typeValue,
        // whose status value is in_progress; the empty checks run first so equalsIgnoreCase is
        // never called on null.
        if (!StringUtils.isEmpty(payment.getTypeValue()) && !StringUtils.isEmpty(payment.getStatusValue())&&payment.getTypeValue()!=null&&payment.getTypeValue().equalsIgnoreCase(BrokerConstants.TransactionKind.WITHDRAW.getValue())&&payment.getStatusValue().equalsIgnoreCase("in_progress")) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.GONE);
        }
        else {
            holder.cancelButton.setVisibility(View.GONE);
            holder.actionButton.setVisibility(View.VISIBLE);
        }

        // Investment rows never show the action button, overriding the choice just made.
        if (!StringUtils.isEmpty(payment.getType()) && type!=null&&type.equalsIgnoreCase(BrokerConstants.TransactionKind.INVESTMENTS.getValue())) {
            holder.actionButton.setVisibility(View.GONE);
        }

        String exchange = payment.getExchange();
        // Exchange and converted rows appear only with a non-empty exchange and when amount and
        // converted differ as strings, so "10.00" and "10" count as different.
        if (StringUtils.isEmpty(exchange) || payment.getAmount().equals(payment.getConverted())) {
            holder.exchangeRowView.setVisibility(View.GONE);
            holder.convertedRowView.setVisibility(View.GONE);
        }
        else {
            holder.exchangeRowView.setVisibility(View.VISIBLE);
            holder.convertedRowView.setVisibility(View.VISIBLE);
            holder.convertedText.setText(payment.getConverted());
            holder.exchangeText.setText(exchange);
        }

        holder.ticketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = new Intent(context, CreateTicketActivity.class);
                String type = payment.getTypeValue();

                // Internal transfers pass the source account id; every other type passes the
                // payment's account id, both under the account_id extra.
                if(type!=null&&type.equalsIgnoreCase(BrokerConstants.TransactionKind.INTERNAL.getValue())){
                    in.putExtra("account_id", payment.getSourceAccountId());
                }
                else {
                    in.putExtra("account_id", payment.getAccountId());
                }
                context.startActivity(in);
            }
        });

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = null;
                String type = payment.getTypeValue();
                // Only deposit, internal and withdraw types open a screen, each receiving the
                // whole model as payment_history_model; any other type does nothing.
                if (type!=null) {
                    if (type.equalsIgnoreCase(BrokerConstants.TransactionKind.DEPOSIT.getValue())) {
                        in = new Intent(context, DepositFundsActivity.class);
                    } else if (type.equalsIgnoreCase(BrokerConstants.TransactionKind.INTERNAL.getValue())) {
                        in = new Intent(context, InternalTransferActivity.class);
                    } else if (type.equalsIgnoreCase(BrokerConstants.TransactionKind.WITHDRAW.getValue())) {
                        in = new Intent(context, WithdrawFundsActivity.class);
                    }

                    if (in != null) {
                        in.putExtra("payment_history_model", payment);
                        context.startActivity(in);
                    }
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position captured at bind time together with the row's views so the
                // listener can update them in place.
                operationListener.onOperationClick(position, holder.actionButton, holder.cancelButton, holder.statusText, payment);
            }
        });

        holder.selectRowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the stored flag, then rebinds just this row so the detail block and arrow
                // follow it.
                payment.isSelected = !payment.isSelected;
                notifyItemChanged(holder.getAdapterPosition());

                // The listener is asked to scroll only when the last row is being expanded, not
                // collapsed.
                if (holder.getAdapterPosition() == items.size() - 1 && payment.isSelected && selectionListener != null) {
                    selectionListener.scrollToEnd();
                }
            }
        });
    }

    /**
     * Splits on single spaces; callers treat the first part as the numeric amount.
     */
    private String[] getIds(String commission) {
        return commission.split(" ");
    }

    /**
     * Returns 0 for an empty string or for text that parses neither as a double nor as an int, so
     * "abc" gives 0 and the caller hides the row instead of throwing.
     */
    private Double parseAmount(String commission) {
        Double amount = Double.parseDouble("0");
        if (commission.equals("")) {
            return amount;
        }
        else {
            try {
                amount = Double.parseDouble(commission);
            }
            catch (NumberFormatException ex) {
                try {
                    int transaction = Integer.parseInt(commission);

                    amount = (double)transaction;
                }
                catch (NumberFormatException ignored) {
                    amount = Double.parseDouble("0");
                }
            }
        }

        return amount;
    }

    /**
     * Any status not listed keeps black text on red; an empty status or in_progress gets a yellow
     * background, and complete gets white text on green.
     */
    private void setupStatusText(TextView text, String statusValue) {
        int textColor = R.color.black_05;
        int bgColor = R.color.red_62;

        if ((StringUtils.isEmpty(statusValue)) || (statusValue.equalsIgnoreCase("in_progress"))) {
            bgColor = R.color.yellow;
        }
        else if (statusValue.equalsIgnoreCase("complete")) {
            textColor = R.color.white;
            bgColor = R.color.green_37;
        }
        // The text colour is resolved to a colour value through AppUtils, while the background
        // takes the resource id directly.
        text.setTextColor(AppUtils.getColor(context, textColor));
        text.setBackgroundResource(bgColor);
    }

    public void setSelectionListener(PaymentHistoryActivity.ScrollToEndListener mActivity) {
        this.selectionListener = mActivity;
    }

    public void setOperationListener(OnOperationClickListener listener) {
        this.operationListener = listener;
    }

    /**
     * Receives cancel taps with the row's position, its action and cancel buttons, its status text
     * and the payment.
     */
    public interface OnOperationClickListener {
        void onOperationClick(int position, Button Dest, Button Cancel, TextView textView, PaymentHistoryModel payment);
    }

    /**
     * Looks up every view the row uses once, at creation, so binding does not search the view tree
     * each time.
     */
    class PaymentViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView dateText;
        TextView statusText;
        TextView amountText;
        TextView systemText;
        TextView senderText;
        TextView receiverText;
        TextView totalText;
        TextView finalValueText;
        TextView statusLabelText;
        View selectedMarkView;
        ImageView selectedIcon;
        Button ticketButton;
        View selectRowView;
        Button actionButton;
        View exchangeRowView;
        View convertedRowView;
        TextView exchangeText;
        View footerView;
        TextView detailText;
        TextView convertedText;
        TextView commissionText;
        View commissionRowView;
        View creditRowView;
        TextView creditText;
        View commentRowView;
        TextView commentText;
        View bonusRowView;
        TextView bonusText;
        Button cancelButton;
        TextView typeLabelText;

        private PaymentViewHolder(View itemView) {
            super(itemView);

            this.titleText = itemView.findViewById(R.id.text_title);
            this.dateText = itemView.findViewById(R.id.text_date);
            this.statusText = itemView.findViewById(R.id.text_status);
            this.amountText = itemView.findViewById(R.id.text_amount);
            this.systemText = itemView.findViewById(R.id.text_system);
            this.senderText = itemView.findViewById(R.id.text_sender);
            this.receiverText = itemView.findViewById(R.id.text_receiver);
            this.totalText = itemView.findViewById(R.id.text_total);
            this.finalValueText = itemView.findViewById(R.id.text_final_value);
            this.statusLabelText = itemView.findViewById(R.id.text_status_label);
            this.selectedMarkView = itemView.findViewById(R.id.select_mark_view);
            this.selectedIcon = itemView.findViewById(R.id.image_selected);
            this.ticketButton = itemView.findViewById(R.id.button_ticket);
            this.selectRowView = itemView.findViewById(R.id.row_select);
            this.actionButton = itemView.findViewById(R.id.button_action);
            this.exchangeRowView = itemView.findViewById(R.id.row_exchange);
            this.convertedRowView = itemView.findViewById(R.id.row_converted);
            this.exchangeText = itemView.findViewById(R.id.text_exchange);
            this.footerView = itemView.findViewById(R.id.view_footer);
            this.detailText = itemView.findViewById(R.id.text_detail);
            this.convertedText = itemView.findViewById(R.id.text_converted);
            this.commissionText = itemView.findViewById(R.id.text_commission);
            this.commissionRowView = itemView.findViewById(R.id.row_commission);
            this.creditRowView = itemView.findViewById(R.id.row_credit);
            this.creditText = itemView.findViewById(R.id.text_credit);
            this.commentRowView = itemView.findViewById(R.id.layout_comment);
            this.commentText = itemView.findViewById(R.id.text_comment);
            this.bonusRowView = itemView.findViewById(R.id.row_bonus);
            this.bonusText = itemView.findViewById(R.id.text_bonus);
            this.cancelButton = itemView.findViewById(R.id.button_cancel);
            this.typeLabelText = itemView.findViewById(R.id.text_type_label);
        }
    }
}

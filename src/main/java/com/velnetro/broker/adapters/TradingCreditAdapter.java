/*
 * A RecyclerView adapter that shows each TradingCreditModel as an expandable card with a header, a
 * detail section and a two-step cancel flow. onCreateViewHolder inflates the item layout, and
 * ViewHolder looks up its child views once; onBindViewHolder then fills those views from mData at
 * the given position. Tapping the card flips the model's isSelected flag and rebinds that row, so
 * the expanded state lives in the models rather than in recycled views. For active credits, the
 * cancel button opens a confirmation panel, and confirming passes the row's status views and model
 * to the registered onCancelClickListener.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.TradingCreditModel;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.TextUtils;

import java.util.ArrayList;

public class TradingCreditAdapter extends RecyclerView.Adapter<TradingCreditAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private onCancelClickListener onCancelClickListener;
    /**
     * The list given to the constructor is stored as is, not copied, and is read directly by
     * binding and getItemCount, so callers must notify the adapter after they change it.
     */
    private ArrayList<TradingCreditModel> mData;
    private Context context;

    public TradingCreditAdapter(Context context, ArrayList<TradingCreditModel> data) {
        this.context = context;
        this.mData = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Optional; while no listener is set, the confirm button does nothing.
     */
    public void setOnItemClickListener(onCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_trading_credit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final TradingCreditModel model = mData.get(position);

        viewHolder.tvBonusId.setText(String.format(context.getString(R.string.credit_id), model.getId()));
        viewHolder.tvHeaderAmountLabel.setText(context.getString(R.string.credit_amount));
        // Built once per bind and reused by the alert text inside the cancel click handler, so
        // amount "100.00" with currency "USD" shows as "100.00 USD" in both places.
        final String formattedAmount = model.getFormattedAmount() + " " + model.getCurrency();
        viewHolder.tvHeaderAmount.setText(formattedAmount);

        final int bonusStatus = model.getStatus();
        // A negative status skips this whole block, leaving the cancel controls, status texts and
        // icon as they were.
        if (bonusStatus > -1) {
            // Only active credits can be cancelled; each bind resets the row to comment and
            // confirmation hidden with the cancel button shown, so a half-finished confirmation is
            // dropped when the row rebinds.
            if (bonusStatus == BrokerConstants.BonusStatus.CREDITS_ACTIVE.getValue()) {
                viewHolder.lytComment.setVisibility(View.GONE);
                viewHolder.lytCancelTcConfirmation.setVisibility(View.GONE);
                viewHolder.btnCancelCredit.setVisibility(View.VISIBLE);
                // Listeners are set again on every bind because holders are recycled, and each
                // closure captures this bind's model and formattedAmount.
                viewHolder.btnCancelCredit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.btnCancelCredit.setVisibility(View.GONE);
                        viewHolder.lytCancelTcConfirmation.setVisibility(View.VISIBLE);
                        viewHolder.tvCancelTcAlert.setText(String.format(context.getString(R.string.cancel_tc_alert), formattedAmount));
                    }
                });
                viewHolder.btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The row's status views, comment layout and confirmation panel are handed
                        // over so the listener can update the row in place after cancelling.
                        if (onCancelClickListener != null) {
                            onCancelClickListener.onButtonClick(viewHolder.tvHeaderStatus, viewHolder.tvStatus,
                                    viewHolder.tvComment, viewHolder.lytComment, viewHolder.lytCancelTcConfirmation, model);
                        }
                    }
                });
                // Undoes the cancel tap by showing the cancel button again and hiding the
                // confirmation panel.
                viewHolder.btnGoBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewHolder.btnCancelCredit.setVisibility(View.VISIBLE);
                        viewHolder.lytCancelTcConfirmation.setVisibility(View.GONE);
                    }
                });

            } else {
                // Other statuses hide both cancel controls; the comment layout's visibility is not
                // changed on this path.
                viewHolder.btnCancelCredit.setVisibility(View.GONE);
                viewHolder.lytCancelTcConfirmation.setVisibility(View.GONE);
            }

            // One status value drives both status texts, the header's style and background, and
            // the status icon.
            AppUtils.setStatusText(viewHolder.tvHeaderStatus, bonusStatus);
            AppUtils.setStatusText(viewHolder.tvStatus, bonusStatus);
            AppUtils.applyStatusStyle(viewHolder.tvHeaderStatus, bonusStatus); AppUtils.applyStatusBackground(context, viewHolder.tvHeaderStatus, bonusStatus);
            AppUtils.setStatusImage(viewHolder.ivStatus, bonusStatus);
        }

        viewHolder.tvAccountNumber.setText(model.getAccountNumber() + " " + model.getCurrency());
        viewHolder.tvAccountType.setText(model.getAccountType());
        final String chargedDate = model.getChargedDate();
        // The empty case clears both date fields explicitly, so a recycled holder does not keep
        // the previous item's date.
        if (!TextUtils.isEmpty(chargedDate)) {
            // Converts from a pattern with seconds to one without, so only minutes precision is
            // shown.
            String proceedDate = AppUtils.reformatDate(chargedDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            viewHolder.tvDateOfCrediting.setText(proceedDate);
            viewHolder.tvHeaderDate.setText(proceedDate);
        } else {
            viewHolder.tvDateOfCrediting.setText("");
            viewHolder.tvHeaderDate.setText("");
        }

        viewHolder.tvAmountOfCredit.setText(model.getFormattedAmount() + " " + model.getCurrency());
        viewHolder.tvComment.setText(model.getStatusText());

        // isSelected sets both the detail section's visibility and whether the arrow points up or
        // down.
        final int visibility = model.isSelected ? View.VISIBLE : View.GONE;
        final int imageViewId = model.isSelected ? R.drawable.ic_up_arrow_gray : R.drawable.ic_down_arrow_gray;

        viewHolder.lytDetailContainer.setVisibility(visibility);
        viewHolder.ivArrow.setImageResource(imageViewId);

        viewHolder.lytBonusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped on the model first, then the row is rebound so the new
                // visibility and arrow are applied; getAdapterPosition is used because the row may
                // have moved since this bind.
                model.isSelected = !model.isSelected;
                notifyItemChanged(viewHolder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Callback for the confirm button, given the views it may update and the model being
     * cancelled.
     */
    public interface onCancelClickListener {
        void onButtonClick(TextView tvHeaderStatus, TextView tvStatus, TextView tvComment,
                           LinearLayout llComment, LinearLayout confirmation, TradingCreditModel model);
    }

    /**
     * Holds the child views of one inflated item layout so each bind avoids repeated lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeaderDate;
        TextView tvBonusId;
        TextView tvBonusIdLabel;

        TextView tvHeaderAmountLabel;
        TextView tvHeaderAmount;

        TextView tvHeaderStatus;

        TextView tvAccountNumber;
        TextView tvAccountType;
        TextView tvAmountOfCredit;
        TextView tvDateOfCrediting;

        TextView tvStatus;
        TextView tvComment;

        ImageView ivArrow;

        TextView tvCancelTcAlert;
        ImageView ivStatus;

        LinearLayout lytComment;
        Button btnCancelCredit;
        LinearLayout lytCancelTcConfirmation;
        Button btnConfirm;
        Button btnGoBack;

        View lytDetailContainer;
        View lytBonusContainer;

        /**
         * Each field is found by id within this item's view, so the item layout must contain every
         * id used here.
         */
        public ViewHolder(View view) {
            super(view);
            tvHeaderDate = view.findViewById(R.id.tv_header_date);
            tvBonusId = view.findViewById(R.id.tv_header_bonus_id);
            tvHeaderAmountLabel = view.findViewById(R.id.tv_header_amount_label);
            tvHeaderAmount = view.findViewById(R.id.tv_header_amount);
            tvHeaderStatus = view.findViewById(R.id.tv_header_status);
            tvAccountNumber = view.findViewById(R.id.tv_account_number);
            tvAccountType = view.findViewById(R.id.tv_account_type);
            tvAmountOfCredit = view.findViewById(R.id.tv_amount_of_credit);
            tvDateOfCrediting = view.findViewById(R.id.tv_date_of_crediting);
            tvStatus = view.findViewById(R.id.tv_status);
            tvComment = view.findViewById(R.id.tv_comment);
            ivArrow = view.findViewById(R.id.iv_arrow);
            tvCancelTcAlert = view.findViewById(R.id.tv_cancel_tc_alert);
            ivStatus = view.findViewById(R.id.iv_status);
            lytComment = view.findViewById(R.id.ll_comment);
            btnCancelCredit = view.findViewById(R.id.btn_cancel_credit);
            btnConfirm = view.findViewById(R.id.btn_confirm);
            btnGoBack = view.findViewById(R.id.btn_go_back);
            lytCancelTcConfirmation = view.findViewById(R.id.ll_cancel_tc_confirmation);
            lytDetailContainer = view.findViewById(R.id.trading_credit_detail_container);
            lytBonusContainer = view.findViewById(R.id.ll_trading_credit_container);
        }
    }
}

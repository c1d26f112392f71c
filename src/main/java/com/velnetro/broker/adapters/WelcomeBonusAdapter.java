/*
 * Shows welcome bonus records in a RecyclerView. Each row has a detail section that opens when
 * tapped and, for active bonuses, a two-step cancel flow. Tapping cancel swaps the button for a
 * confirmation panel, and go back reverses that. Confirm passes the row's status, comment and
 * confirmation views plus the model to the listener registered through setOnItemClickListener, and
 * what happens next is up to that listener. The activity string given at construction limits the
 * cancel button to the screen it names as "welcome". Whether a row is open is stored in each
 * model's isSelected flag.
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
import com.velnetro.broker.models.WelcomeBonusModel;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.TextUtils;

import java.util.ArrayList;

public class WelcomeBonusAdapter extends RecyclerView.Adapter<WelcomeBonusAdapter.ViewHolder> {

	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<WelcomeBonusModel> mData;

	/**
	 * This stays null until setOnItemClickListener is called. Until then, taps on confirm do
	 * nothing.
	 */
	private onCancelClickListener onCancelClickListener;

	/**
	 * This is compared with "welcome" during bind. It is only read for an active bonus that is not
	 * a no-deposit bonus, because the bonus type is checked first.
	 */
	private String activity;

	public void setOnItemClickListener(onCancelClickListener listener) {
		onCancelClickListener = listener;
	}

	/**
	 * Gives the caller the row views it may need to change after a cancel is confirmed, along with
	 * the bonus being cancelled.
	 */
	public interface onCancelClickListener {
		void onButtonClick(TextView tvStatus, TextView tvHeaderStatus, TextView tvComment, LinearLayout lytComment,
		                   LinearLayout lytCancelWbConfirmation,WelcomeBonusModel model);
	}

	public WelcomeBonusAdapter(Context context, ArrayList<WelcomeBonusModel> data, String activity) {
		this.context = context;
		this.mData = data;
		layoutInflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = layoutInflater.inflate(R.layout.item_welcome_bonus, viewGroup, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int i) {
		final WelcomeBonusModel model;
		model = mData.get(i);

		// The header id comes from the display id, filled into the bonus_id format resource.
		viewHolder.tvBonusId.setText(String.format(context.getString(R.string.bonus_id), model.getDisplayId()));

		// This is declared final so the cancel listener can reuse it in the alert text.
		final String formatedAmount = model.getFormattedAmountInUsd() + " USD";
		viewHolder.tvHeaderAmount.setText(formatedAmount);

		int bonusType = model.getBonusType();

		int status = model.getStatus();
		// Both cancel controls are hidden first because holders are recycled. Only the
		// active-bonus branch below can show the button again.
		viewHolder.btnCancelBonus.setVisibility(View.GONE);
		viewHolder.lytCancelWbConfirmation.setVisibility(View.GONE);
		if (status > -1) {
			if (status == BrokerConstants.BonusStatus.BONUS_ACTIVE.getValue()) {
				// For an active bonus, the button appears only when the type is not a no-deposit
				// bonus and activity is "welcome". On any other screen, the same active bonus
				// shows no button.
				if (bonusType != BrokerConstants.PromotionType.NO_DEPOSIT_BONUS.getmValue() && activity.equals("welcome"))
					viewHolder.btnCancelBonus.setVisibility(View.VISIBLE);
				// Active bonuses hide the comment row.
				viewHolder.lytComment.setVisibility(View.GONE);

				// The cancel, confirm and go-back listeners are attached only in the active
				// branch, each holding this holder and model.
				viewHolder.btnCancelBonus.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View view) {
						viewHolder.btnCancelBonus.setVisibility(View.GONE);
						viewHolder.lytCancelWbConfirmation.setVisibility(View.VISIBLE);
						// The cancel_wb_alert pattern gets the USD header text, for example
						// "150.00 USD".
						viewHolder.tvCancelWbAlert.setText(String.format(context.getString(R.string.cancel_wb_alert), formatedAmount));
					}
				});
				viewHolder.btnConfirm.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Confirm does not hide the confirmation panel itself. The panel is handed
						// to the listener along with the status and comment views.
						if (onCancelClickListener != null)
							onCancelClickListener.onButtonClick(viewHolder.tvStatus,
									viewHolder.tvHeaderStatus,
									viewHolder.tvComment,
									viewHolder.lytComment,
									viewHolder.lytCancelWbConfirmation,model);
					}
				});

				viewHolder.btnGoBack.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Going back restores the cancel button and hides the confirmation panel,
						// undoing the cancel tap.
						viewHolder.btnCancelBonus.setVisibility(View.VISIBLE);
						viewHolder.lytCancelWbConfirmation.setVisibility(View.GONE);
					}
				});
			}

			// The status text, style, background and icon are set for any non-negative status, not
			// only the active one.
			AppUtils.setStatusText(viewHolder.tvHeaderStatus, status);
			AppUtils.setStatusText(viewHolder.tvStatus, status);
			AppUtils.applyStatusStyle(viewHolder.tvHeaderStatus, status); AppUtils.applyStatusBackground(context, viewHolder.tvHeaderStatus, status);
			AppUtils.setStatusImage(viewHolder.ivStatus, status);
		}

		viewHolder.tvAccountNumber.setText(model.getAccountNumber() + " (" + model.getCurrency() + ")");
		viewHolder.tvAccountType.setText(model.getAccountType());

		String chargeDate = model.getChargeDate();

		if (!TextUtils.isEmpty(chargeDate)) {
			// The timestamp is parsed with seconds and shown to the minute. The same text is used
			// for the crediting date and the header date.
			String date = AppUtils.reformatDate(chargeDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
			viewHolder.tvDateOfCrediting.setText(date);
			viewHolder.tvHeaderDate.setText(date);
		}

		viewHolder.tvAmountOfBonus.setText(model.getFormattedAmountInUsd() + " USD");
		viewHolder.tvAmountOfBonusCurrency.setText(model.getFormattedAmount() + " " + model.getCurrency());
		// The turnover labels are set from string resources on every bind, next to their formatted
		// values.
		viewHolder.tvRequiredTurnover.setText(context.getString(R.string.required_turnover));
		viewHolder.tvRequiredTurnoverValue.setText(model.getFormattedRequiredTurnover());
		viewHolder.tvCurrentTurnover.setText(context.getString(R.string.current_turnover));
		viewHolder.tvCurrentTurnoverValue.setText(model.getFormattedCurrentTurnover());
		viewHolder.tvComment.setText(model.getComment());

		// The visibility and the arrow icon both follow isSelected, so a rebind after a toggle
		// shows the new state.
		int detailVisibility = model.isSelected ? View.VISIBLE : View.GONE;
		int arrowDrawble = model.isSelected ? R.drawable.ic_up_arrow_gray : R.drawable.ic_down_arrow_gray;

		viewHolder.lytDetailContainer.setVisibility(detailVisibility);
		viewHolder.ivArrow.setImageResource(arrowDrawble);
		// A tap flips the model's flag and rebinds this row at its position at click time. This
		// closes any confirmation panel, since bind hides it.
		viewHolder.lytBonusContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
	 * Caches the row's views, looked up once when the row is inflated, including the buttons and
	 * panels of the cancel flow.
	 */
	class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvBonusId, tvHeaderDate, tvHeaderAmount, tvHeaderStatus, tvAccountNumber, tvAccountType, tvDateOfCrediting,
				tvAmountOfBonus, tvAmountOfBonusCurrency, tvRequiredTurnover, tvRequiredTurnoverValue, tvCurrentTurnover,
				tvCurrentTurnoverValue, tvCancelWbAlert, tvStatus;
		TextView tvComment;
		LinearLayout lytComment;
		ImageView ivArrow, ivStatus;
		LinearLayout lytCancelWbConfirmation;
		Button btnCancelBonus, btnConfirm, btnGoBack;
		View lytDetailContainer, lytBonusContainer;

		public ViewHolder(View itemView) {
			super(itemView);
			tvBonusId = itemView.findViewById(R.id.tv_header_bonus_id);
			tvHeaderDate = itemView.findViewById(R.id.tv_header_date);
			tvHeaderAmount = itemView.findViewById(R.id.tv_header_amount);
			tvHeaderStatus = itemView.findViewById(R.id.tv_header_status);
			tvAccountNumber = itemView.findViewById(R.id.tv_account_number);
			tvAccountType = itemView.findViewById(R.id.tv_account_type);
			tvDateOfCrediting = itemView.findViewById(R.id.tv_date_of_crediting);
			tvAmountOfBonus = itemView.findViewById(R.id.tv_amount_of_bonus);
			tvAmountOfBonusCurrency = itemView.findViewById(R.id.tv_amount_of_bonus_currency);
			tvRequiredTurnover = itemView.findViewById(R.id.tv_required_turnover);
			tvRequiredTurnoverValue = itemView.findViewById(R.id.tv_required_turnover_value);
			tvCurrentTurnover = itemView.findViewById(R.id.tv_current_turnover);
			tvCurrentTurnoverValue = itemView.findViewById(R.id.tv_current_turnover_value);
			tvCancelWbAlert = itemView.findViewById(R.id.tv_cancel_wb_alert);
			tvStatus = itemView.findViewById(R.id.tv_status);
			ivArrow = itemView.findViewById(R.id.iv_arrow);
			ivStatus = itemView.findViewById(R.id.iv_status);
			btnCancelBonus = itemView.findViewById(R.id.btn_cancel_bonus);
			btnConfirm = itemView.findViewById(R.id.btn_confirm);
			btnGoBack = itemView.findViewById(R.id.btn_go_back);
			tvComment = itemView.findViewById(R.id.tv_comment);
			lytComment = itemView.findViewById(R.id.ll_comment);
			lytCancelWbConfirmation = itemView.findViewById(R.id.ll_cancel_wb_confirmation);
			lytDetailContainer = itemView.findViewById(R.id.welcome_bonus_detail_container);
			lytBonusContainer = itemView.findViewById(R.id.ll_bonus_container);
		}
	}
}

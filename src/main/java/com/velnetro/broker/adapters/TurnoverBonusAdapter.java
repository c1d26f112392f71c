/*
 * Shows turnover bonus records in a RecyclerView. Each row has a header that is always shown (id,
 * USD amount, status, date) and a detail section that opens or closes when the row is tapped.
 * onCreateViewHolder inflates the row, and the ViewHolder looks up its views once.
 * onBindViewHolder then fills those views from the model at that position. Whether a row is open
 * is stored in each model's isSelected flag, not in the adapter, so it survives scrolling and view
 * recycling.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.TurnoverBonusModel;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.TextUtils;

import java.util.ArrayList;

public class TurnoverBonusAdapter extends RecyclerView.Adapter<TurnoverBonusAdapter.ViewHolder> {

	LayoutInflater layoutInflater;
	Context context;
	/**
	 * The adapter keeps a reference to the caller's list and reads it on every bind and count, so
	 * the caller's later changes show once it calls a notify method.
	 */
	ArrayList<TurnoverBonusModel> mData;

	public TurnoverBonusAdapter(Context context, ArrayList<TurnoverBonusModel> data) {
		this.context = context;
		this.mData = data;
		// The inflater is built once from the context, and every onCreateViewHolder call reuses
		// it.
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Passing false for attachToRoot lets RecyclerView attach the row itself. The parent is
		// still given so the row's layout params from XML are applied.
		View v = layoutInflater.inflate(R.layout.item_turnover_bonus, viewGroup, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int i) {
		final TurnoverBonusModel model;
		model = mData.get(i);

		// The bonus_id string resource is a format pattern, and the bonus id is filled into it.
		viewHolder.tvBonusId.setText(String.format(context.getString(R.string.bonus_id), model.getBonusId()));

		viewHolder.tvHeaderAmount.setText(model.getFormatedAmount() + " USD");
		int status = model.getStatus();

		// A negative status means no status is known. In that case the status views are cleared,
		// which also removes text and images left over from a recycled row.
		if (status > -1) {
			AppUtils.setStatusText(viewHolder.tvHeaderStatus, status);
			AppUtils.setStatusText(viewHolder.tvStatus, status);
			AppUtils.applyStatusStyle(viewHolder.tvHeaderStatus, status); AppUtils.applyStatusBackground(context, viewHolder.tvHeaderStatus, status);
			AppUtils.setStatusImage(viewHolder.ivStatus, status);
		} else {
			viewHolder.tvHeaderStatus.setText("");
			viewHolder.tvStatus.setText("");
			viewHolder.ivStatus.setImageDrawable(null);
		}

		// An account number of 12345 with currency EUR is shown as "12345 (EUR)".
		viewHolder.tvAccountNumber.setText(model.getAccountNumber() + " (" + model.getCurrency() + ")");
		viewHolder.tvAccountType.setText(model.getAccountType());

		String chargeDate = model.getChargeDate();

		// A missing or empty charge date clears both date views, so a recycled row does not keep
		// an old date.
		if (!TextUtils.isEmpty(chargeDate)) {
			// The stored timestamp is parsed with seconds and shown to the minute. The same text
			// goes to both the header and the detail date.
			String date = AppUtils.reformatDate(chargeDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
			viewHolder.tvDateOfCrediting.setText(date);
			viewHolder.tvHeaderDate.setText(date);
		} else {
			viewHolder.tvDateOfCrediting.setText("");
			viewHolder.tvHeaderDate.setText("");
		}

		viewHolder.tvAmountOfBonus.setText(model.getFormatedAmountInUsd() + " USD");
		viewHolder.tvAmountOfBonusCurrency.setText(model.getFormatedAmount() + " " + model.getCurrency());
		viewHolder.tvTradingTurnoverValue.setText(model.getFormatedTurnover());
		viewHolder.tvRatePerMinValue.setText(model.getRate() + " USD");

		final String leftDate = model.getLeftDate();
		final String rightDate = model.getRightDate();

		// The period is shown only when both ends are present, and otherwise it is blanked. Each
		// end is parsed as a date-only string.
		if (!TextUtils.isEmpty(leftDate) && !TextUtils.isEmpty(rightDate)) {
			String leftDateFormatted = AppUtils.reformatDate(leftDate, "yyyy-MM-dd", "yyyy-MM-dd HH:mm");
			String rightDateFormatted = AppUtils.reformatDate(rightDate, "yyyy-MM-dd", "yyyy-MM-dd HH:mm");
			viewHolder.tvCalculatedPeriod.setText(leftDateFormatted  +" - "+ rightDateFormatted);
		} else {
			viewHolder.tvCalculatedPeriod.setText("");
		}

		// The detail visibility and the arrow icon both come from isSelected, so every bind
		// matches the flag.
		int detailVisibility = model.isSelected ? View.VISIBLE : View.GONE;
		int arrowDrawble = model.isSelected ? R.drawable.ic_up_arrow_gray : R.drawable.ic_down_arrow_gray;

		viewHolder.lytDetailContainer.setVisibility(detailVisibility);
		viewHolder.ivArrow.setImageResource(arrowDrawble);

		// The listener is set again on every bind so it holds the model currently bound to this
		// holder. A click flips the flag and asks for only this row to be rebound.
		viewHolder.lytBonusContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			    model.isSelected = !model.isSelected;
                    // The position is read when the click happens, not taken from the bind
                    // argument, because the row may have moved since it was bound.
                    notifyItemChanged(viewHolder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}
	/**
	 * Holds the row's views, looked up once per inflated row, so binding does no view searches.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		TextView tvBonusId, tvHeaderDate, tvHeaderAmount, tvHeaderStatus,
				tvAccountNumber, tvAccountType, tvDateOfCrediting, tvAmountOfBonus, tvAmountOfBonusCurrency, tvTradingTurnover, tvTradingTurnoverValue,
				tvRatePerMin, tvRatePerMinValue, tvCalculatedPeriod, tvStatus;
		ImageView ivArrow, ivStatus;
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
			tvTradingTurnover = itemView.findViewById(R.id.tv_trading_turnover);
			tvTradingTurnoverValue = itemView.findViewById(R.id.tv_trading_turnover_value);
			tvRatePerMin = itemView.findViewById(R.id.tv_rate_per_min);
			tvRatePerMinValue = itemView.findViewById(R.id.tv_rate_per_min_value);
			tvStatus = itemView.findViewById(R.id.tv_status);
			tvCalculatedPeriod = itemView.findViewById(R.id.tv_period);
			ivArrow = itemView.findViewById(R.id.iv_arrow);
			ivStatus = itemView.findViewById(R.id.iv_status);
			lytDetailContainer = itemView.findViewById(R.id.turnover_bonus_detail_container);
			lytBonusContainer = itemView.findViewById(R.id.ll_bonus_container);
		}
	}
}

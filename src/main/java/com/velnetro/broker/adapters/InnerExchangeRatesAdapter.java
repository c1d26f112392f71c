/*
 * Binds exchange-rate rows: each ExchangeRateModel becomes a currency title, a last-update time
 * and three amounts for deposit, withdrawal and internal transfer. The amounts go through two
 * formatting helpers that differ only in how they treat values Java prints in exponent form.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.ExchangeRateModel;
import com.velnetro.broker.utils.AppUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

public class InnerExchangeRatesAdapter extends RecyclerView.Adapter<InnerExchangeRatesAdapter.ViewHolder> {

    private List<ExchangeRateModel> models;
    private Context                 context;

    public InnerExchangeRatesAdapter(Context context, List<ExchangeRateModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_rate, parent, false);
        return new InnerExchangeRatesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExchangeRateModel model = models.get(position);

        // currency
        String currency = "[ " + model.getCurrency() + " ] " + model.getLabel();
        holder.tvExchangeCurrency.setText(currency);

        // last update
        String lastUpdate = AppUtils.formatDate(model.getUpdate(), "dd.MM.yyyy HH:mm");
        holder.tvLastUpdate.setText(lastUpdate);

        // deposit
        String deposit = parseDepositValue(model.getDeposit());

        // withdrawal
        String withdrawal = parseDoubleValue((model.getWithdrawal()));

        // internal transfer
        String internalTransfer = parseDoubleValue((model.getTransfer()));

        holder.tvExchangeDeposit.setText(deposit);
        holder.tvExchangeWithdraw.setText(withdrawal);
        holder.tvExchangeInternalTransfer.setText(internalTransfer);
    }

    /**
     * The BigDecimal round trip returns the same double, so the result is the value with six
     * decimals in the device locale: 2.5 gives 2.500000, or 2,500000 where the comma is the
     * decimal mark. Very small deposits are rounded, so 0.0000001 shows as 0.000000.
     */
    private String parseDepositValue(double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        double     parsed     = bigDecimal.doubleValue();
        return String.format(Locale.getDefault(), "%.6f", parsed);
    }

    /**
     * Keeps Double.toString output when it uses exponent form, which Java does for non-zero
     * magnitudes below 0.001 or from 10,000,000 up. So 0.0001 shows as 1.0E-4 here but as 0.000100
     * as a deposit, and 0 gives 0.000000.
     */
    private String parseDoubleValue(double value) {
        String stringValue = String.valueOf(value);
        if (stringValue.toLowerCase().contains("e")) {
            return stringValue;
        }
        BigDecimal bigDecimal = new BigDecimal(value);
        double     parsed     = bigDecimal.doubleValue();
        return String.format(Locale.getDefault(), "%.6f", parsed);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvExchangeCurrency;
        TextView tvLastUpdate;
        TextView tvExchangeDeposit;
        TextView tvExchangeWithdraw;
        TextView tvExchangeInternalTransfer;

        private ViewHolder(View itemView) {
            super(itemView);
            tvExchangeCurrency = itemView.findViewById(R.id.tv_exchange_currency);
            tvLastUpdate = itemView.findViewById(R.id.tv_last_update);
            tvExchangeDeposit = itemView.findViewById(R.id.tv_exchange_deposit);
            tvExchangeWithdraw = itemView.findViewById(R.id.tv_exchange_withdraw);
            tvExchangeInternalTransfer = itemView.findViewById(R.id.tv_exchange_internal_transfer);
        }
    }
}

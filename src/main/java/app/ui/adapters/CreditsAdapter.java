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

    private ArrayList credits;
    private Context context;
    private CreditActionListener listener;
    private LayoutInflater inflater;

    public interface CreditActionListener {
        void onCreditAction(TextView status1, TextView status2, TextView statusText, LinearLayout actionBtns, LinearLayout creditDetails, TradingCreditModel creditModel);
    }

    public CreditsAdapter(Context context, ArrayList credits) {
        this.context = context;
        this.credits = credits;
        inflater = LayoutInflater.from(context);
    }

    class CreditViewHolder extends RecyclerView.ViewHolder {
        View H;
        View I;
        LinearLayout J;
        LinearLayout K;
        Button L;
        Button M;
        Button N;
        ImageView G;
        TextView C;
        TextView A;
        TextView v;
        TextView u;
        TextView x;
        TextView w;
        TextView y;
        TextView B;
        TextView z;
        TextView E;
        TextView D;
        TextView F;

        public CreditViewHolder(View itemView) {
            super(itemView);
            this.v = itemView.findViewById(R.id.tv_header_date);
            this.u = itemView.findViewById(R.id.tv_header_bonus_id);
            this.x = itemView.findViewById(R.id.tv_header_amount_label);
            this.w = itemView.findViewById(R.id.tv_header_amount);
            this.y = itemView.findViewById(R.id.tv_header_status);
            this.z = itemView.findViewById(R.id.tv_account_info);
            this.A = itemView.findViewById(R.id.tv_account_type);
            this.C = itemView.findViewById(R.id.tv_amount_of_credit);
            this.B = itemView.findViewById(R.id.tv_date_of_crediting);
            this.D = itemView.findViewById(R.id.tv_status);
            this.E = itemView.findViewById(R.id.tv_comment);
            this.G = itemView.findViewById(R.id.iv_arrow);
            this.F = itemView.findViewById(R.id.tv_cancel_tc_alert);
            this.J = itemView.findViewById(R.id.ll_comment);
            this.L = itemView.findViewById(R.id.btn_cancel_credit);
            this.M = itemView.findViewById(R.id.btn_confirm);
            this.N = itemView.findViewById(R.id.btn_go_back);
            this.K = itemView.findViewById(R.id.ll_cancel_tc_confirmation);
            this.H = itemView.findViewById(R.id.trading_credit_detail_container);
            this.I = itemView.findViewById(R.id.ll_trading_credit_container);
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
        holder.u.setText(String.format(context.getString(R.string.credit_id), credit.getId()));
        holder.x.setText(context.getString(R.string.credit_amount));
        String amountWithCurrency = credit.getFormattedAmount() + " " + credit.getCurrency();
        holder.w.setText(amountWithCurrency);

        int status = credit.getStatus();
        if (status > -1) {
            if (status == BrokerConstants.BonusStatus.CREDITS_ACTIVE.getValue()) {
                holder.J.setVisibility(View.GONE);
                holder.K.setVisibility(View.GONE);
                holder.L.setVisibility(View.VISIBLE);

                holder.L.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.L.setVisibility(View.GONE);
                        holder.K.setVisibility(View.VISIBLE);
                        holder.F.setText(String.format(CreditsAdapter.this.context.getString(R.string.cancel_tc_alert), amountWithCurrency));
                    }
                });

                holder.M.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CreditsAdapter.this.listener != null) {
                            listener.onCreditAction(holder.y, holder.D, holder.E, holder.J, holder.K, credit);
                        }
                    }
                });

                holder.N.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.L.setVisibility(View.VISIBLE);
                        holder.K.setVisibility(View.GONE);
                    }
                });
            } else {
                holder.L.setVisibility(View.GONE);
                holder.K.setVisibility(View.GONE);
            }

            AppUtils.applyStatusStyle(holder.y, status);
            AppUtils.applyStatusStyle(holder.D, status);
            AppUtils.applyStatusBackground(context, holder.y, status);
        }

        holder.z.setText(credit.getAccountNumber() + " " + credit.getCurrency());
        holder.A.setText(credit.getAccountType());
        String chargedDate = credit.getChargedDate();
        if (!StringUtils.isEmpty(chargedDate)) {
            chargedDate = AppUtils.reformatDate(chargedDate, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            holder.B.setText(chargedDate);
            holder.v.setText(chargedDate);
        } else {
            holder.B.setText("");
            holder.v.setText("");
        }

        holder.C.setText(credit.getFormattedAmount() + " " + credit.getCurrency());
        holder.E.setText(credit.getStatusText());

        int visibility = credit.isSelected ? View.VISIBLE : View.GONE;
        int iconRes = credit.isSelected ? R.drawable.ic_up_arrow_gray : R.drawable.ic_down_arrow_gray;
        holder.H.setVisibility(visibility);
        holder.G.setImageResource(iconRes);

        holder.I.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                credit.isSelected = !credit.isSelected;
                CreditsAdapter.this.notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }
}

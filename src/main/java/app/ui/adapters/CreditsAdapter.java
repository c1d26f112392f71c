package app.ui.adapters;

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
            this.v = itemView.findViewById(2131363403);
            this.u = itemView.findViewById(2131363402);
            this.x = itemView.findViewById(2131363401);
            this.w = itemView.findViewById(2131363400);
            this.y = itemView.findViewById(2131363404);
            this.z = itemView.findViewById(2131363295);
            this.A = itemView.findViewById(2131363300);
            this.C = itemView.findViewById(2131363309);
            this.B = itemView.findViewById(2131363342);
            this.D = itemView.findViewById(2131363460);
            this.E = itemView.findViewById(2131363326);
            this.G = itemView.findViewById(2131362489);
            this.F = itemView.findViewById(2131363321);
            this.J = itemView.findViewById(2131362616);
            this.L = itemView.findViewById(2131361985);
            this.M = itemView.findViewById(2131361988);
            this.N = itemView.findViewById(2131361996);
            this.K = itemView.findViewById(2131362614);
            this.H = itemView.findViewById(2131363175);
            this.I = itemView.findViewById(2131362662);
        }
    }

    @Override
    public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(2131558651, parent, false);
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
        holder.u.setText(String.format(context.getString(2132017441), credit.getId()));
        holder.x.setText(context.getString(2132017440));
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
                        holder.F.setText(String.format(CreditsAdapter.this.context.getString(2132017331), amountWithCurrency));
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
        int iconRes = credit.isSelected ? 2131231407 : 2131231283;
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

package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.CreateTicketActivity;
import com.velnetro.broker.ui.activities.DepositFundsActivity;
import com.velnetro.broker.ui.activities.InternalTransferActivity;
import com.velnetro.broker.ui.activities.PaymentHistoryActivity;
import com.velnetro.broker.ui.activities.WithdrawFundsActivity;

import data.AccountActionItem;
import listeners.ResultCallback;
import handlers.AccountActionHandler;

import java.util.List;

public class AccountActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity activity;
    private final List items;
    private ResultCallback listener;
    private final int accountId;
    private final String accountLogin;

    public AccountActionAdapter(FragmentActivity activity, List items, int _accountId, String _accountLogin) {
        this.activity = activity;
        this.items = items;
        this.accountId = _accountId;
        this.accountLogin = _accountLogin;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((AccountActionHolder) holder, position);
    }

    public void bindView(final AccountActionHolder holder, int position) {
        final AccountActionItem item = (AccountActionItem) items.get(position);
        for (AccountActionItem itm: (List<AccountActionItem>) items) {
            Log.i("onBindViewHolder", (String) itm.getTitle());
        }

        holder.titleText.setTag(item.getCode());
        holder.titleText.setText((CharSequence) item.getTitle());
    }

    class AccountActionHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        private AccountActionHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.titleText);
            titleText.setOnClickListener(v -> {
                listener.onResult("success");

                if (activity instanceof AccountActionHandler)
                    ((AccountActionHandler) activity).onAccountAction(v.getTag().toString());

                Object objTag = v.getTag();
                Context ctx = view.getContext();

                Intent intent = null;
                if (objTag.equals("DEP")) {
                    intent = new Intent(ctx, DepositFundsActivity.class);
                    intent.putExtra("account_id", accountId);
                } else if (objTag.equals("WIT"))
                    intent = new Intent(ctx, WithdrawFundsActivity.class);
                else if (objTag.equals("TRA")) {
                    intent = new Intent(ctx, InternalTransferActivity.class);
                    intent.putExtra("account_id", accountLogin);
                } else if (objTag.equals("CLM")) {
                    intent = new Intent(ctx, CreateTicketActivity.class);
                    intent.putExtra("account_id", accountId);
                } else if (objTag.equals("PAS")) {
                    intent = new Intent(ctx, ChangeAccountPasswordActivity.class);
                    intent.putExtra("account_id", accountId);
                }
                else if (objTag.equals("HIS")) {
                    intent = new Intent(ctx, PaymentHistoryActivity.class);
                    intent.putExtra("account_id", accountId);
                }

                if (intent != null)
                    ctx.startActivity(intent);
            });
        }
    }

    @Override
    public AccountActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_account_action,
                parent, false);
        return new AccountActionHolder(itemView);
    }

    public void setListener(ResultCallback callback) {
        listener = callback;
    }
}

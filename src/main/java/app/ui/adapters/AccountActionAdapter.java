/*
 * Shows a list of account actions as tappable text rows and, on a tap, sends the chosen action to
 * the right screen. Each item is a Pair: its first value is a short action code, kept as the row's
 * view tag, and its second is the label shown. A tap first notifies the dialog listener, then the
 * hosting activity if it implements AccountActionHandler. Last, it starts the matching activity,
 * passing the account id or login as an extra.
 */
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

import kotlin.Pair;
import listeners.ResultCallback;
import handlers.AccountActionHandler;

import java.util.List;

public class AccountActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity activity;
    /**
     * Raw list of Pair rows; bindView casts each element, so an element of any other type fails
     * when its row is bound.
     */
    private final List items;
    /**
     * Must be set through setListener before the first tap, because the click handler calls it
     * without a null check.
     */
    private DialogActionListener listener;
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
        final Pair item = (Pair) items.get(position);
        // Logs the label of every row, not only the one being bound, each time any row binds.
        for (Pair itm: (List<Pair>) items) {
            Log.i("onBindViewHolder", (String) itm.getSecond());
        }

        // The action code goes into the tag so the click handler can read it back from the tapped
        // view without looking up a position.
        holder.titleText.setTag(item.getFirst());
        holder.titleText.setText((CharSequence) item.getSecond());
    }

    class AccountActionHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        private AccountActionHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.titleText);
            titleText.setOnClickListener(v -> {
                // Fires before any navigation with a fixed "success" string, so the dialog is told
                // whatever the action code is.
                listener.onClick("success");

                if (activity instanceof AccountActionHandler)
                    ((AccountActionHandler) activity).onAccountAction(v.getTag().toString());

                Object objTag = v.getTag();
                Context ctx = view.getContext();

                Intent intent = null;
                // DEP, CLM, PAS and HIS pass the numeric account id, TRA passes the login string
                // under the same "account_id" key, and WIT passes no extra. Any other code leaves
                // intent null, so no screen starts.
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

                // Started from the context of the row view, which is the context the row was
                // inflated with.
                if (intent != null)
                    ctx.startActivity(intent);
            });
        }
    }

    @Override
    public AccountActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_account_action,
                parent, false);
        return new AccountActionHolder(itemView);
    }

    public void setListener(DialogActionListener callback) {
        listener = callback;
    }

    /** Told when a row of the actions dialog is tapped, so that the dialog can close. */
    public interface DialogActionListener {
        void onClick(String action);
    }
}

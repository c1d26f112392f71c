/*
 * Lists email entries in a RecyclerView, and each row shows a model's title and link text from the
 * list given to the constructor. No click handling is set on the rows here.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.EmailModel;

import java.util.ArrayList;

public class EmailAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList emails;

    class EmailViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView linkView;
        TextView titleView;

        private EmailViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.titleView);
            this.linkView = view.findViewById(R.id.linkView);
            this.container = view.findViewById(R.id.container);
        }
    }

    public EmailAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        this.emails = arrayList;
    }

    /**
     * Reads the EmailModel at position i of the shared list; the list must hold only EmailModel
     * objects or the cast fails.
     */
    public void bindItem(EmailViewHolder emailViewHolder, int i) {
        EmailModel emailModel = (EmailModel) this.emails.get(i);
        emailViewHolder.titleView.setText(emailModel.getTitle());
        emailViewHolder.linkView.setText(emailModel.getLink());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public EmailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EmailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_email, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Counts the constructor's list directly, so items the caller adds appear once the adapter
        // is notified.
        return this.emails.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates EmailViewHolder.
        bindItem((EmailViewHolder) holder, i);
    }
}

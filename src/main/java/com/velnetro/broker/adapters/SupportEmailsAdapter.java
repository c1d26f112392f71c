/*
 * Displays each EmailModel as a row with its title and link as plain text, one row per list entry,
 * using the view_support_emails layout.
 */
package com.velnetro.broker.adapters;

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

public class SupportEmailsAdapter extends RecyclerView.Adapter<SupportEmailsAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount reads its size live, so the caller must notify the adapter
     * after changing it.
     */
    private ArrayList<EmailModel> data;

    public SupportEmailsAdapter(Context context, ArrayList<EmailModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public SupportEmailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_support_emails, parent, false);
        return new SupportEmailsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupportEmailsAdapter.ViewHolder holder, int position) {
        // Only text is set; this adapter attaches no click handling, so the link is shown, not
        // opened.
        final EmailModel model = data.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvLink.setText(model.getLink());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvLink;
        LinearLayout lytContainer;

        /**
         * View lookups happen once per inflated row and are reused for every item the row is later
         * bound to.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvLink = itemView.findViewById(R.id.tv_link);
            lytContainer = itemView.findViewById(R.id.ll_container);
        }
    }
}

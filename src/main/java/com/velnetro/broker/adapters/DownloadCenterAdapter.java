/*
 * Shows each DownloadCenterModel as a row with its name, type and operating system, plus a button
 * labelled with the link's name. Tapping the button opens the link's URL with an ACTION_VIEW
 * intent when FCUtils reports a network connection. Otherwise it shows a no-internet snackbar on
 * the host activity's parent view. The one Context is used for the network check, to start the
 * intent and to reach that activity.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.DownloadCenterActivity;
import com.velnetro.broker.models.DownloadCenterModel;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;

import java.util.List;

public class DownloadCenterAdapter extends RecyclerView.Adapter<DownloadCenterAdapter.ViewHolder> {

    /**
     * Must be a DownloadCenterActivity, because the offline branch of the click listener casts it
     * to one.
     */
    private Context context;
    private List<DownloadCenterModel> models;

    public DownloadCenterAdapter(Context context, List<DownloadCenterModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_center, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener can capture it. The listener is replaced on every
        // bind, so a recycled row always opens the link of the item it now shows.
        final DownloadCenterModel model = models.get(position);

        holder.tvName.setText(model.getName());
        holder.tvPlatformType.setText(model.getType());
        holder.tvOperationSystem.setText(model.getOs());
        // A missing link gives the button null text.
        holder.btnGoTo.setText(model.getLink() != null ? model.getLink().getName() : null);
        holder.btnGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing when there is no link or no URL to open.
                if (model.getLink() == null || model.getLink().getUrl() == null) return;
                if (FCUtils.isNetworkAvailable(context)) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(model.getLink().getUrl()));
                    context.startActivity(browserIntent);
                } else {
                    // The cast fails with ClassCastException if the adapter was built with any
                    // other Context.
                    DialogUtils.showSnackBar((((DownloadCenterActivity) context)).getParentView(), context.getString(R.string.no_internet));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPlatformType;
        TextView tvOperationSystem;
        Button   btnGoTo;

        private ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_center_name);
            tvPlatformType = itemView.findViewById(R.id.tv_platform_type);
            tvOperationSystem = itemView.findViewById(R.id.tv_operating_system);
            btnGoTo = itemView.findViewById(R.id.btn_go_to);
        }
    }
}

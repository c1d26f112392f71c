/*
 * Feeds a navigation drawer list whose first row is a header with the stored user name and id, and
 * whose other rows are menu entries. Adapter position 0 is the header, so the model list keeps a
 * slot at index 0 and item rows read the model at their own position. One selected position is
 * tracked: a tap moves the highlight, redraws the old and new rows, then reports the position to
 * the callback from MainActivity. setSelectedPosition lets outside code move the highlight too.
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
import com.velnetro.broker.activities.MainActivity;
import com.velnetro.broker.models.NavigationModel;
import com.velnetro.broker.utils.StorageUtils;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MainActivity.NavigationCallback callback;
    private Context context;
    private List<NavigationModel> navigationDatas;
    private int selectedPosition;
    /**
     * View type codes; getItemViewType returns TYPE_HEADER only for position 0.
     */
    private int TYPE_ITEM = 1;
    private int TYPE_HEADER = 0;

    public NavigationAdapter(Context context, List<NavigationModel> items, MainActivity.NavigationCallback callback) {
        // Starts on position 1, the first entry below the header.
        selectedPosition = 1;
        this.context = context;
        navigationDatas = items;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_navigation, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nav_header_main, parent, false);
            return new ViewHolderHeader(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvholder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_ITEM) {
            final ViewHolder holder = (ViewHolder) rvholder;
            NavigationModel navigationModel = navigationDatas.get(position);
            // The null checks let item layouts that lack the name or icon view still bind.
            if (holder.tvNavigationName != null) {
                holder.tvNavigationName.setText(navigationModel.getName());
            }

            if (holder.ivNavigation != null) {
                holder.ivNavigation.setImageResource(navigationModel.getDrawableId());
                holder.ivNavigation.setTag(position);
            }
            // Selection is set from the stored position on every bind, so recycled rows never keep
            // a stale highlight.
            if (selectedPosition == position) {
                holder.container.setSelected(true);
            } else {
                holder.container.setSelected(false);
            }
            holder.itemView.setTag(position);

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old row is redrawn to clear its highlight and the new one to show it. A
                    // position of -1, as RecyclerView reports for a row with no adapter position,
                    // is never refreshed.
                    int oldSelectedPosition = selectedPosition;
                    selectedPosition = holder.getAdapterPosition();
                    if (oldSelectedPosition > -1) {
                        NavigationAdapter.this.notifyItemChanged(oldSelectedPosition);
                    }
                    NavigationAdapter.this.notifyItemChanged(selectedPosition);
                    // Position is read again here instead of using the bound value, so the
                    // callback gets where the row is now.
                    callback.getPositionClicked(holder.getAdapterPosition());
                }
            });
        } else {
            // Missing preferences default to empty strings, so the id line then shows only the
            // label and a space.
            String userName = StorageUtils.getDataFromPreferences(context, "user_name", "");
            String userId = StorageUtils.getDataFromPreferences(context, "user_id", "");
            String id = context.getString(R.string.id) + " " + userId;
            ViewHolderHeader holder = (ViewHolderHeader) rvholder;
            holder.tvUserName.setText(userName);
            holder.tvUserId.setText(id);
        }
    }

    /**
     * Only the previously selected row is notified here; the new row shows its highlight the next
     * time it is bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        int oldSelection = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (oldSelection > -1) {
            NavigationAdapter.this.notifyItemChanged(oldSelection);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header, since the header owns slot 0 of the list.
        return navigationDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNavigationName;
        ImageView ivNavigation;
        View container;

        private ViewHolder(View itemView) {
            super(itemView);
            tvNavigationName = itemView.findViewById(R.id.tvNavigationName);
            ivNavigation = itemView.findViewById(R.id.ivNavigation);
            container = itemView.findViewById(R.id.nav_item_container);
        }
    }


    class ViewHolderHeader extends RecyclerView.ViewHolder {

        TextView tvUserName, tvUserId;

        private ViewHolderHeader(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvUserId = itemView.findViewById(R.id.tv_user_id);

        }
    }
}

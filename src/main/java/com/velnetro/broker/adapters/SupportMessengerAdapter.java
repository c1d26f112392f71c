/*
 * Fills a RecyclerView with support options taken from the caller's ArrayList. Each row is
 * inflated from view_support_messenger and shows a model's title and an icon loaded from its URL.
 * A tap on the row passes that model to the LiveChatActivity.SupportMessengerCallback.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.LiveChatActivity;
import com.velnetro.broker.models.SupportMessengerModel;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou;

import java.util.ArrayList;

public class SupportMessengerAdapter extends RecyclerView.Adapter<SupportMessengerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<SupportMessengerModel> data;
    private LiveChatActivity.SupportMessengerCallback callbackListener;

    public SupportMessengerAdapter(Context context, ArrayList<SupportMessengerModel> data, LiveChatActivity.SupportMessengerCallback callback) {
        this.context = context;
        this.data = data;
        this.callbackListener = callback;
    }

    @Override
    public SupportMessengerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_support_messenger, parent, false);
        return new SupportMessengerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupportMessengerAdapter.ViewHolder holder, int position) {
        // The model is final so the row's click listener can capture the item for this position.
        final SupportMessengerModel model = data.get(position);
        holder.tvTitle.setText(model.getTitle());

        // The icon is fetched through GlideToVectorYou, which loads the parsed Uri into ivIcon.
        // The fetch is skipped when the URL is null or empty, or when the adapter was built with a
        // null context.
        String url = model.getIcon();
        if (!TextUtils.isEmpty(url) && context != null) {
            GlideToVectorYou
                    .init()
                    .with(context)
                    .load(Uri.parse(url), holder.ivIcon);
        }

        holder.lytContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, a tap on a row does nothing instead of throwing.
                if (callbackListener != null) {
                    callbackListener.callback(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the count follows the caller's changes once
        // RecyclerView is told about them.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivIcon;
        RelativeLayout lytContainer;

        private ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            lytContainer = itemView.findViewById(R.id.rl_container);
        }
    }
}

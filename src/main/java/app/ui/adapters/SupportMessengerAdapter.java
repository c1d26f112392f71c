/*
 * Lists the support messengers offered for live chat; each row shows a title and an icon loaded
 * from the model's icon URI. Tapping a row passes its SupportMessengerModel to the
 * MessengerSelectionListener given to the constructor. That listener may be null, and taps then do
 * nothing.
 */
package app.ui.adapters;

import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou;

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
import com.velnetro.broker.models.SupportMessengerModel;
import com.velnetro.broker.ui.activities.LiveChatActivity;

import java.util.ArrayList;

public class SupportMessengerAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList items;
    private LiveChatActivity.MessengerSelectionListener listener;

    class SupportMessengerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView iconView;
        TextView titleView;

        private SupportMessengerViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.titleView);
            this.iconView = view.findViewById(R.id.iconView);
            this.container = view.findViewById(R.id.messengerContainer);
        }
    }

    public SupportMessengerAdapter(Context context, ArrayList arrayList, LiveChatActivity.MessengerSelectionListener messengerSelectionListener) {
        this.context = context;
        this.items = arrayList;
        this.listener = messengerSelectionListener;
    }

    /**
     * Binds the model at position i. The icon is loaded through GlideToVectorYou only when the
     * icon string is non-empty and a context is present; otherwise no load is started for this
     * row.
     */
    public void bindItem(SupportMessengerViewHolder supportMessengerViewHolder, int i) {
        SupportMessengerModel supportMessengerModel = (SupportMessengerModel) this.items.get(i);
        supportMessengerViewHolder.titleView.setText(supportMessengerModel.getTitle());
        String icon = supportMessengerModel.getIcon();
        if (!TextUtils.isEmpty(icon) && this.context != null) {
            GlideToVectorYou.init().with(this.context).load(Uri.parse(icon), supportMessengerViewHolder.iconView);
        }
        // The listener field is read at tap time, and the null check covers a listener passed as
        // null. The model is captured at each bind, so each row reports its own entry.
        supportMessengerViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (SupportMessengerAdapter.this.listener != null) {
                    SupportMessengerAdapter.this.listener.onMessengerSelected(supportMessengerModel);
                }
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public SupportMessengerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SupportMessengerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_support_messenger, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Counts the constructor's list as it stands, so changes the caller makes show once the
        // adapter is notified.
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates SupportMessengerViewHolder.
        bindItem((SupportMessengerViewHolder) holder, i);
    }
}

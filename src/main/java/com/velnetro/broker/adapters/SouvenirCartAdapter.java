/*
 * Binds the caller's list of SouvenirModel cart items into rows showing image, price, name and
 * quantity. The list is held by reference, so the minus, plus and cross buttons change quantities
 * or remove items directly in that shared list. After each click the whole list is passed to
 * OnSouvenirNavigationListener.onOrderClick, which receives the updated cart; this adapter itself
 * never calls a notify method.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.OnSouvenirNavigationListener;
import com.velnetro.broker.models.SouvenirModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SouvenirCartAdapter extends RecyclerView.Adapter<SouvenirCartAdapter.ViewHolder> {
    private Context context;
    /**
     * Same list object the caller passed in; every removal or quantity change made here is visible
     * to the caller.
     */
    private ArrayList<SouvenirModel> models;
    private OnSouvenirNavigationListener onSouvenirNavigationListener;


    public SouvenirCartAdapter(Context context, ArrayList<SouvenirModel> models, OnSouvenirNavigationListener onSouvenirNavigationListener) {
        this.context = context;
        this.models = models;
        this.onSouvenirNavigationListener = onSouvenirNavigationListener;

    }

    @NonNull
    @Override
    public SouvenirCartAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_souvenir_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SouvenirCartAdapter.ViewHolder holder, final int position) {
        // Captured as final so the click handlers set below act on the item bound now; handlers
        // are replaced on every bind, so a recycled holder never keeps an older item's handlers.
        final SouvenirModel currentElement = models.get(position);

        String url = currentElement.getImage();
        if (url != null && !url.equals("")) {
            Picasso.get().load(url).into(holder.iv_souvenirs);
        }

        // Whole-number prices drop the decimal part: 12.0 gives int 12 and a remainder of 0, shown
        // as "12 POINTS"; 12.5 leaves 0.5 and is shown as "12.5 POINTS".
        holder.souvenirPoints = currentElement.getPrice();
        holder.intValueSouvenirPoints = (int) holder.souvenirPoints;
        holder.minusSouvenirPoints = holder.souvenirPoints - holder.intValueSouvenirPoints;

        if (holder.minusSouvenirPoints != 0) {
            holder.tv_points.setText(holder.souvenirPoints + " POINTS");
        } else {
            holder.tv_points.setText(holder.intValueSouvenirPoints + " POINTS");
        }

        String name = currentElement.getName();
        if (name != null && !name.equals("")) {
            holder.tv_souvenir_title.setText(name);
        }

        int quantity = currentElement.getQuantity();
        holder.tv_quantity.setText(String.valueOf(quantity));

        holder.rv_decrement_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contains check makes a click on a row whose item was already removed leave
                // the list alone, though the listener is still notified. At quantity 1 the item is
                // removed rather than dropped to 0; at 3 it becomes 2.
                if (models.contains(currentElement)) {
                    if (currentElement.getQuantity() == 1) {
                        models.remove(currentElement);
                    } else {
                        currentElement.setQuantity(currentElement.getQuantity() - 1);
                    }
                }
                // The label is set here directly; after a removal it still reads the item's last
                // quantity, 1.
                holder.tv_quantity.setText(String.valueOf(currentElement.getQuantity()));
                onSouvenirNavigationListener.onOrderClick(models);
            }
        });

        holder.rv_increment_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (models.contains(currentElement)) {
                    // No upper bound is applied; each click adds exactly one.
                    currentElement.setQuantity(currentElement.getQuantity() + 1);
                }
                holder.tv_quantity.setText(String.valueOf(currentElement.getQuantity()));
                onSouvenirNavigationListener.onOrderClick(models);
            }
        });

        holder.ic_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (models.contains(currentElement)) {
                    models.remove(currentElement);
                }
                onSouvenirNavigationListener.onOrderClick(models);
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_cross;
        ImageView iv_souvenirs;
        TextView tv_souvenir_title;
        TextView tv_points;
        TextView tv_quantity;
        RelativeLayout rv_decrement_quantity;
        RelativeLayout rv_increment_quantity;

        /**
         * Scratch values written in onBindViewHolder and used only to pick the points format.
         */
        double souvenirPoints;
        int intValueSouvenirPoints;
        double minusSouvenirPoints;

        private ViewHolder(View itemView) {
            super(itemView);
            ic_cross = itemView.findViewById(R.id.ic_cross);
            iv_souvenirs = itemView.findViewById(R.id.iv_souvenirs);
            tv_souvenir_title = itemView.findViewById(R.id.tv_souvenir_title);
            tv_points = itemView.findViewById(R.id.tv_points);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            rv_decrement_quantity = itemView.findViewById(R.id.rv_decrement_quantity);
            rv_increment_quantity = itemView.findViewById(R.id.rv_increment_quantity);
        }
    }
}

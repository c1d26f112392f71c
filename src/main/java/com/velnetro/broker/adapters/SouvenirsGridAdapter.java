/*
 * Shows a grid of souvenirs that can be put into a cart paid for in points. Binding fills each
 * cell's image, title, description and price from its SouvenirModel. The order button is enabled
 * only when the available points exceed the price. Order, increment and decrement taps edit a cart
 * list and then pass the whole list to onOrderClick, while a tap on the cell itself goes to
 * onNavigationClick. Cart entries are matched to grid items by id, and when the caller supplies a
 * cart, that same list is the one edited, so the caller sees every change.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.OnSouvenirNavigationListener;
import com.velnetro.broker.models.SouvenirModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SouvenirsGridAdapter extends RecyclerView.Adapter<SouvenirsGridAdapter.ViewHolder> {
    private Context context;
    private List<SouvenirModel> models;
    private double availablePts;
    private OnSouvenirNavigationListener onSouvenirNavigationListener;

    /**
     * When a cart is supplied, suppliedcartList and cartList refer to the same ArrayList, and
     * cartList is the one the click handlers change.
     */
    ArrayList<SouvenirModel> suppliedcartList;
    ArrayList<SouvenirModel> cartList;

    public SouvenirsGridAdapter(Context context, List<SouvenirModel> models, double availablePts, OnSouvenirNavigationListener onSouvenirNavigationListener, ArrayList<SouvenirModel> suppliedcartList) {
        this.context = context;
        this.models = models;
        this.onSouvenirNavigationListener = onSouvenirNavigationListener;
        this.availablePts = availablePts;
        this.suppliedcartList = suppliedcartList;
        // Without a supplied cart, a new empty list is used, and the bind-time cart loop below is
        // skipped because suppliedcartList stays null.
        if (suppliedcartList != null) {
            this.cartList = suppliedcartList;
        } else {
            this.cartList = new ArrayList<>();
        }


    }

    @Override
    public SouvenirsGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_souvenir_grid, parent, false);
        return new SouvenirsGridAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SouvenirsGridAdapter.ViewHolder holder, int position) {
        final SouvenirModel currentElement = models.get(position);

        // An item already in the supplied cart starts with the quantity controls shown instead of
        // the order button. Because this is also the cart the handlers edit, an entry removed by a
        // decrement no longer counts as in the cart on a later bind.
        if (suppliedcartList != null && suppliedcartList.size() > 0) {
            for (int i = 0; i < suppliedcartList.size(); i++) {
                SouvenirModel suppliedItem = suppliedcartList.get(i);

                holder.souvenirPoints = suppliedItem.getPrice();
                holder.intValueSouvenirPoints = (int) holder.souvenirPoints;
                holder.minusSouvenirPoints = holder.souvenirPoints - holder.intValueSouvenirPoints;

                if (holder.minusSouvenirPoints != 0) {
                    holder.tv_points.setText(holder.souvenirPoints + " POINTS");
                } else {
                    holder.tv_points.setText(holder.intValueSouvenirPoints + " POINTS");
                }
                if (suppliedItem.getId() == currentElement.getId()) {
                    holder.add_to_cart.setVisibility(View.GONE);
                    holder.layout_cart_quantity.setVisibility(View.VISIBLE);
                    // The points label uses the whole part of the matched entry's price, so a
                    // price of 12.5 reads as "12 pts".
                    holder.tv_btn_points.setText(holder.intValueSouvenirPoints + " pts");
                    holder.tv_btn_quantity.setText(suppliedItem.getQuantity() + " pcs");
                }
            }

        }


        String url = currentElement.getImage();
        // An image loads only for a non-empty URL. Name and description below follow the same rule
        // and leave their views' text untouched when the value is null or empty.
        if (url != null && !url.equals("")) {
            Picasso.get().load(url).into(holder.iv_souvenir);
        }


        // A whole-number price prints without decimals: 40.0 gives 40 with remainder 0, so "40
        // POINTS", while 12.5 gives 12 with remainder 0.5, so the double prints as "12.5 POINTS".
        // The value left in souvenirPoints is this element's price, which the points check below
        // reads.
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


        String description = currentElement.getShortDescription();
        if (description != null && !description.equals("")) {
            holder.tv_souvenir_description.setText(description);
        }


        holder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSouvenirNavigationListener.onNavigationClick(currentElement);
            }
        });

        // The comparison is strict, so with 100 available points a souvenir priced at 100 cannot
        // be ordered. The disabled case also swaps in the disabled stroke background.
        if (availablePts > holder.souvenirPoints) {
            holder.add_to_cart.setEnabled(true);
        } else {
            holder.add_to_cart.setEnabled(false);
            holder.add_to_cart.setBackgroundResource(R.drawable.all_stoke_buttons_disabled_selector);
        }


        holder.add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.add_to_cart.setVisibility(View.GONE);
                holder.layout_cart_quantity.setVisibility(View.VISIBLE);
                // Ordering puts the grid's own model object into the cart with quantity 1, so
                // later quantity changes on that cart entry show in currentElement too.
                currentElement.setQuantity(1);
                cartList.add(currentElement);
                double price = currentElement.getPrice();
                int intPrice = (int) price;

                // A fractional price is shown with one decimal in the default locale, so 12.75
                // gives "12.8 pts", while a whole price such as 40.0 gives "40 pts".
                if (price - intPrice != 0) {
                    String pPrice = String.format("%.1f", price);
                    holder.tv_btn_points.setText(pPrice + " pts");
                } else {
                    holder.tv_btn_points.setText(intPrice + " pts");
                }
                // The listener receives the cart list itself after every change, not a copy.
                onSouvenirNavigationListener.onOrderClick(cartList);
            }
        });

        holder.rv_decrement_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finds the entry with this item's id. At quantity 1 the entry is dropped and the
                // order button comes back. Otherwise the quantity drops by one, is copied into
                // currentElement, and the entry moves to the end of the list.
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).getId() == currentElement.getId()) {
                        SouvenirModel cartItem = cartList.get(i);
                        if (cartItem.getQuantity() == 1) {
                            cartList.remove(i);
                            holder.add_to_cart.setVisibility(View.VISIBLE);
                            holder.layout_cart_quantity.setVisibility(View.GONE);
                        } else {
                            cartItem.setQuantity(cartItem.getQuantity() - 1);
                            currentElement.setQuantity(cartItem.getQuantity());
                            cartList.remove(i);
                            cartList.add(cartItem);
                        }
                        // the item was moved to the end of the list; stop so it is not handled twice
                        break;
                    }
                }

                // If no cart entry has this id, the list stays as it is, but the label is still
                // refreshed and the listener is still called.
                holder.tv_btn_quantity.setText(currentElement.getQuantity() + " pcs");
                onSouvenirNavigationListener.onOrderClick(cartList);
            }
        });

        holder.rv_increment_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adds one to the matching entry, copies the new count into currentElement so the
                // label below shows it, and moves the entry to the end, so "2 pcs" becomes "3
                // pcs".
                for (int i = 0; i < cartList.size(); i++) {
                    if (cartList.get(i).getId() == currentElement.getId()) {
                        SouvenirModel cartItem = cartList.get(i);
                        cartItem.setQuantity(cartItem.getQuantity() + 1);
                        currentElement.setQuantity(cartItem.getQuantity());
                        cartList.remove(i);
                        cartList.add(cartItem);
                        // the item was moved to the end of the list; stop so it is not handled twice
                        break;
                    }
                }
                holder.tv_btn_quantity.setText(currentElement.getQuantity() + " pcs");
                onSouvenirNavigationListener.onOrderClick(cartList);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // every position gets its own view type, so holders are not shared between items
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout list_item;
        ImageView iv_souvenir;
        TextView tv_points;
        TextView tv_souvenir_title;
        TextView tv_souvenir_description;
        LinearLayout add_to_cart;
        LinearLayout layout_cart_quantity;
        RelativeLayout rv_decrement_quantity;
        RelativeLayout rv_increment_quantity;
        TextView tv_btn_points;
        TextView tv_btn_quantity;

        /**
         * Holds the price, its truncated whole part and the fractional remainder. These are
         * rewritten on every bind and decide whether the price is printed with or without
         * decimals.
         */
        double souvenirPoints;
        int intValueSouvenirPoints;
        double minusSouvenirPoints;

        private ViewHolder(View itemView) {
            super(itemView);
            list_item = itemView.findViewById(R.id.list_item);
            iv_souvenir = itemView.findViewById(R.id.iv_souvenirs);
            tv_points = itemView.findViewById(R.id.tv_points);
            tv_souvenir_title = itemView.findViewById(R.id.tv_souvenir_title);
            tv_souvenir_description = itemView.findViewById(R.id.tv_souvenir_description);
            add_to_cart = itemView.findViewById(R.id.btn_order);
            layout_cart_quantity = itemView.findViewById(R.id.layout_cart_quantity);
            rv_decrement_quantity = itemView.findViewById(R.id.rv_decrement_quantity);
            rv_increment_quantity = itemView.findViewById(R.id.rv_increment_quantity);
            tv_btn_points = itemView.findViewById(R.id.tv_btn_points);
            tv_btn_quantity = itemView.findViewById(R.id.tv_btn_quantity);

        }
    }
}

/*
 * Lists souvenirs from a catalogue and lets the user add them to a cart, with add, plus and minus
 * controls on each row. The cart is a list of SouvenirModel entries, each carrying a quantity;
 * when a starting cart is given, the adapter works on that same list. Every cart change is passed
 * to the CartChangeListener, and a tap on a row reports that souvenir. A row whose price is not
 * below the user's balance gets a disabled add button.
 */
package app.ui.adapters;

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
import com.velnetro.broker.models.SouvenirModel;
import com.squareup.picasso.Picasso;

import listeners.CartChangeListener;

import java.util.ArrayList;
import java.util.List;

public class SouvenirListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List souvenirs;
    private CartChangeListener listener;
    /**
     * Same instance as initialCart when one is given, so edits here also show in the caller's list
     * and in the initialCart checks on later binds.
     */
    ArrayList cart;
    ArrayList initialCart;
    /**
     * Point balance compared with each souvenir's price to decide whether its add button is
     * enabled.
     */
    private double balance;

    public SouvenirListAdapter(Context context, List souvenirs, double balance, CartChangeListener listener, ArrayList initialCart) {
        this.context = context;
        this.souvenirs = souvenirs;
        this.listener = listener;
        this.balance = balance;
        this.initialCart = initialCart;
        if(initialCart != null) {
            cart = initialCart;
        } else {
            cart = new ArrayList();
        }
    }

    @Override
    public int getItemCount() {
        return souvenirs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same row, and that row's visibility and enabled state carry over.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((SouvenirListHolder) holder, position);
    }

    public void bindView(final SouvenirListHolder holder, int position) {
        final SouvenirModel souvenir = (SouvenirModel) souvenirs.get(position);
        // check if item is in cart
        if(initialCart != null) {
            if(initialCart.size() > 0) {
                for (int i = 0; i < initialCart.size(); i++) {
                    SouvenirModel cartItem = (SouvenirModel) initialCart.get(i);

                    // The price text is set from each cart entry in turn; the row's own price is
                    // written again further down.
                    holder.price = cartItem.getPrice();
                    holder.wholePrice = (int) holder.price;
                    holder.fraction = holder.price - holder.wholePrice;
                    if (holder.fraction != 0.0) {
                        holder.pointsText.setText(holder.price + " POINTS");
                    } else {
                        holder.pointsText.setText(holder.wholePrice + " POINTS");
                    }

                    // A matching id means the souvenir is already in the cart: the add button is
                    // hidden and the quantity controls shown. The total is set from the entry's
                    // whole-number price and the count from its quantity.
                    if (cartItem.getId() == souvenir.getId()) {
                        holder.addContainer.setVisibility(View.GONE);
                        holder.quantityContainer.setVisibility(View.VISIBLE);

                        holder.totalText.setText(holder.wholePrice + " pts");
                        holder.quantityText.setText(cartItem.getQuantity() + " pcs");
                    }
                }
            }
        }

        final String image = souvenir.getImage();
        if (image != null && !image.equals("")) {
            Picasso.get()
                    .load(image)
                    .into(holder.imageView);
        }

        // Whole-number prices drop the decimal point: 12.0 shows as "12 POINTS" and 12.5 as "12.5
        // POINTS".
        holder.price = souvenir.getPrice();
        holder.wholePrice = (int) holder.price;
        holder.fraction = holder.price - holder.wholePrice;
        if (holder.fraction != 0.0) {
            holder.pointsText.setText(holder.price + " POINTS");
        } else {
            holder.pointsText.setText(holder.wholePrice + " POINTS");
        }

        final String name = souvenir.getName();
        if (name != null && !name.equals("")) {
            holder.nameText.setText(name);
        }

        String description = souvenir.getShortDescription();
        if (description != null && !description.equals("")) {
            holder.descriptionText.setText(description);
        }

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSouvenirClick(souvenir);
            }
        });


        // The comparison is strict, so a balance equal to the price disables adding; a balance of
        // 50 and a price of 50 gives a disabled button.
        if(balance > holder.price) {
            holder.addContainer.setEnabled(true);
        } else {
            holder.addContainer.setEnabled(false);
            holder.addContainer.setBackgroundResource(R.drawable.souvenir_button_disabled);
        }

        holder.addContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.addContainer.setVisibility(View.GONE);
                holder.quantityContainer.setVisibility(View.VISIBLE);

                // A new entry starts at quantity 1. The souvenir object itself goes into the cart,
                // so later quantity changes on the entry also change this souvenir.
                souvenir.setQuantity(1);
                cart.add(souvenir);

                double  price = souvenir.getPrice();
                int wholePrice = (int)price;
                double change = price - wholePrice;
                if (change != 0.0) {
                    // Fractional prices are shown with one decimal place, formatted in the
                    // device's default locale.
                    holder.totalText.setText(String.format("%.1f", price) + " pts" );
                } else {
                    holder.totalText.setText(wholePrice + " pts");
                }

                listener.onCartChanged(cart);
            }
        });
        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds the cart entry by id, not by object.
                for(int i = 0; i < cart.size(); i++) {
                    if (((SouvenirModel) cart.get(i)).getId() == souvenir.getId()) {
                        SouvenirModel cartItem = (SouvenirModel) cart.get(i);
                        // At quantity 1 the entry is removed and the row switches back to the add
                        // button; otherwise the count drops by one and the entry moves to the end
                        // of the cart.
                        if(cartItem.getQuantity() == 1) {
                            cart.remove(i);
                            holder.addContainer.setVisibility(View.VISIBLE);
                            holder.quantityContainer.setVisibility(View.GONE);
                        } else {
                            cartItem.setQuantity(cartItem.getQuantity() - 1);
                            souvenir.setQuantity(cartItem.getQuantity());
                            cart.remove(i);
                            cart.add(cartItem);
                        }
                        // the item was moved to the end, so stop before it is matched again
                        break;
                    }
                }

                holder.quantityText.setText(souvenir.getQuantity() + " pcs");
                listener.onCartChanged(cart);
            }
        });
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Raises the matching entry's quantity by one and moves it to the end of the cart;
                // if the souvenir is not in the cart, the cart does not change.
                for(int i = 0; i < cart.size(); i++) {
                    if (((SouvenirModel) cart.get(i)).getId() == souvenir.getId()) {
                        SouvenirModel cartItem = (SouvenirModel) cart.get(i);
                        cartItem.setQuantity(cartItem.getQuantity() + 1);
                        souvenir.setQuantity(cartItem.getQuantity());
                        cart.remove(i);
                        cart.add(cartItem);
                        // the item was moved to the end, so stop before it is matched again
                        break;
                    }
                }

                holder.quantityText.setText(souvenir.getQuantity() + " pcs");
                listener.onCartChanged(cart);
            }
        });
    }


    class SouvenirListHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemContainer, plusButton, minusButton;
        ImageView imageView;
        TextView pointsText, nameText, descriptionText, totalText, quantityText;
        LinearLayout addContainer, quantityContainer;
        /**
         * Scratch values for the price split: wholePrice is the price cut to an int, and fraction
         * is what remains.
         */
        double price, fraction;
        int wholePrice;

        private SouvenirListHolder(View view) {
            super(view);
            itemContainer = view.findViewById(R.id.list_item_container);
            imageView = view.findViewById(R.id.imageView);
            pointsText = view.findViewById(R.id.pointsText);
            nameText = view.findViewById(R.id.nameText);
            descriptionText = view.findViewById(R.id.descriptionText);
            addContainer = view.findViewById(R.id.addContainer);
            quantityContainer = view.findViewById(R.id.quantityContainer);
            plusButton = view.findViewById(R.id.plusButton);
            minusButton = view.findViewById(R.id.minusButton);
            totalText = view.findViewById(R.id.souvenir_total_text);
            quantityText = view.findViewById(R.id.souvenir_quantity_text);
        }
    }

    @Override
    public SouvenirListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.souvenir_list_item,
                parent, false);
        return new SouvenirListHolder(itemView);
    }
}

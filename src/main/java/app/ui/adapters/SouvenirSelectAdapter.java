/*
 * Shows the souvenirs already chosen, each with its quantity and with minus, plus and remove
 * controls. Each control edits the shared list or the quantity on the souvenir object, then passes
 * the whole list to the CartChangeListener. The adapter does not notify RecyclerView itself, so
 * rows change on screen only when its owner refreshes it.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.SouvenirModel;
import com.squareup.picasso.Picasso;

import listeners.CartChangeListener;

import java.util.ArrayList;

public class SouvenirSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Raw list of SouvenirModel entries, edited in place, so the caller that passed it sees every
     * change.
     */
    private ArrayList selectedSouvenirs;
    private CartChangeListener selectionListener;

    public SouvenirSelectAdapter(Context context, ArrayList selectedSouvenirs, CartChangeListener
            selectionListener) {
        this.context = context;
        this.selectedSouvenirs = selectedSouvenirs;
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return selectedSouvenirs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((SouvenirSelectHolder) holder, position);
    }

    public void bindView(final SouvenirSelectHolder holder, int position) {
        final SouvenirModel souvenir = (SouvenirModel) selectedSouvenirs.get(position);
        final String image = souvenir.getImage();
        if (image != null && !image.equals("")) {
            Picasso.get()
                    .load(image)
                    .into(holder.imageView);
        }

        holder.price = souvenir.getPrice();
        holder.wholePrice = (int)holder.price;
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

        final int quantity = souvenir.getQuantity();
        // Shown as a plain number with no unit.
        holder.quantityText.setText(String.valueOf(quantity));

        holder.minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // contains and remove compare with equals, so a souvenir is edited only while it
                // is still in the list. At quantity 1, minus removes the souvenir instead of going
                // to 0: 3 becomes 2, and 1 means removal.
                if(selectedSouvenirs.contains(souvenir)) {
                    if(souvenir.getQuantity() == 1) {
                        selectedSouvenirs.remove(souvenir);
                    } else {
                        souvenir.setQuantity(souvenir.getQuantity() - 1);
                    }
                }
                holder.quantityText.setText(String.valueOf(souvenir.getQuantity()));
                selectionListener.onCartChanged(selectedSouvenirs);

            }
        });
        holder.plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A souvenir no longer in the list is not raised, but the listener is still told.
                if(selectedSouvenirs.contains(souvenir)) {
                        souvenir.setQuantity(souvenir.getQuantity() + 1);
                }
                holder.quantityText.setText(String.valueOf(souvenir.getQuantity()));
                selectionListener.onCartChanged(selectedSouvenirs);
            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called even when the souvenir was already gone from the list.
                if(selectedSouvenirs.contains(souvenir))
                    selectedSouvenirs.remove(souvenir);
                selectionListener.onCartChanged(selectedSouvenirs);
            }
        });
    }


    class SouvenirSelectHolder extends RecyclerView.ViewHolder {

        ImageView removeButton, imageView;
        TextView nameText, pointsText, quantityText;
        RelativeLayout minusButton, plusButton;
        double price, fraction;
        int wholePrice;

        private SouvenirSelectHolder(View view) {
            super(view);
            removeButton = view.findViewById(R.id.removeButton);
            imageView = view.findViewById(R.id.imageView);
            nameText = view.findViewById(R.id.nameText);
            pointsText = view.findViewById(R.id.pointsText);
            quantityText = view.findViewById(R.id.quantityText);
            minusButton = view.findViewById(R.id.minusButton);
            plusButton = view.findViewById(R.id.plusButton);


        }
    }

    @Override
    public SouvenirSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.souvenir_select_item,
                parent, false);
        return new SouvenirSelectHolder(itemView);
    }
}

/*
 * Shows a list of CountryModel items as rows of code text and reports a tapped row's country to a
 * CountryPickListener. RecyclerView calls onCreateViewHolder to inflate row_country, then
 * onBindViewHolder, which casts the holder and hands it to bindCountry to fill the text and attach
 * the click handler.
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
import com.velnetro.broker.models.CountryModel;

import listeners.CountryPickListener;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;

    private CountryPickListener listener;

    /**
     * The list is stored as given, not copied, so the caller must notify the adapter after
     * changing it; listener may be null.
     */
    public CountryAdapter(Context ctx, List mData, CountryPickListener listener) {
        super();

        this.context = ctx;
        this.items = mData;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CountryViewHolder Holder = (CountryViewHolder) holder;
        bindCountry(Holder, position);
    }

    public void bindCountry(final CountryViewHolder holder, final int position) {
        // Items are cast to CountryModel, so the list must hold only that type or binding throws
        // ClassCastException.
        final CountryModel country = (CountryModel) items.get(position);

        holder.codeText.setText(country.getCode());

        // The handler captures this row's country at bind time; a recycled holder gets a new
        // handler on its next bind.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener!=null) {
                    listener.onCountryPicked(country);
                }
            }
        });

    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView codeText;
        LinearLayout rowView;

        private CountryViewHolder(View itemView) {
            super(itemView);

            this.codeText = itemView.findViewById(R.id.text_row);
            this.rowView = itemView.findViewById(R.id.row);
        }
    }
}

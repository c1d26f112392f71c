/*
 * Shows CountryModel entries in a RecyclerView, one row per country with its name, and reports a
 * tapped row to the CountryPickListener given at construction. onCreateViewHolder inflates a row,
 * and the holder looks up the name text and the clickable row container once. onBindViewHolder
 * hands off to bindCountry, which fills in the name and attaches a new click listener on every
 * bind.
 */
package app.ui.adapters;

import com.velnetro.broker.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.models.CountryModel;

import listeners.CountryPickListener;

import java.util.List;

public class CountryAdapter2 extends RecyclerView.Adapter {

    private Context context;

    private CountryPickListener listener;

    private List countries;

    class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout rowView;

        private CountryViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.text_row);
            this.rowView = itemView.findViewById(R.id.row);
        }
    }

    public CountryAdapter2(Context context, List countries, CountryPickListener listener) {
        this.context = context;
        this.countries = countries;
        this.listener = listener;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View countryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false);
        return new CountryViewHolder(countryView);
    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCountry((CountryViewHolder) holder, position);
    }

    public void bindCountry(CountryViewHolder holder, int position) {
        // The click listener captures this model, so a tap reports the country bound here. Each
        // rebind of a recycled row replaces the listener, so the row reports its new country.
        CountryModel country = (CountryModel) countries.get(position);

        holder.nameView.setText(country.getName());

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; taps then do nothing.
                if (listener != null) {
                    listener.onCountryPicked(country);
                }
            }
        });
    }
}

/*
 * Feeds a RecyclerView with country rows from a list the caller supplies. Each row is inflated
 * from row_country and shows one CountryModel's code, and a tap on the row hands that model to the
 * CountryPickerCallback. The adapter keeps the list by reference, so item count and binding read
 * whatever the list holds at that moment.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.CountryPickerCallback;
import com.velnetro.broker.models.CountryModel;

import java.util.List;

public class PhoneCodesAdapter extends RecyclerView.Adapter<PhoneCodesAdapter.ViewHolder> {
    private Context context;
    private List<CountryModel> data;
    private CountryPickerCallback callback;

    public PhoneCodesAdapter(Context context, List<CountryModel> data, CountryPickerCallback callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public PhoneCodesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_country, parent, false);
        return new PhoneCodesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhoneCodesAdapter.ViewHolder holder, int position) {
        // The model is final so the click listener created below can capture the item for this
        // position.
        final CountryModel model = data.get(position);

        // The code, not a country name, is the text put into the tv_country_name view.
        holder.tvCountry.setText(model.getCode());

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, a tap does nothing instead of throwing.
                if (callback != null) {
                    callback.callback(model);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCountry;
        LinearLayout container;

        private ViewHolder(View itemView) {
            super(itemView);
            tvCountry = itemView.findViewById(R.id.tv_country_name);
            container = itemView.findViewById(R.id.ll_country_item);
        }
    }
}

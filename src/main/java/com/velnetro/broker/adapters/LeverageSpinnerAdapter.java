/*
 * Spinner adapter for LeverageModel items that labels each row with the item's name, both in the
 * closed spinner and in its dropdown. When built with showChoose true, the first position shows
 * the choose string instead, as a prompt.
 */
package com.velnetro.broker.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.LeverageModel;

import java.util.List;

public class LeverageSpinnerAdapter extends ArrayAdapter<LeverageModel> {

    private       boolean  showChoose = false;
    private       TextView tvLeverage;

    public LeverageSpinnerAdapter(Activity context, List<LeverageModel> assets) {
        // Rows use spinner_dropdown_trading_item; the cast in rowView needs that layout's root
        // view to be the text1 TextView.
        super(context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, assets);
    }

    public LeverageSpinnerAdapter(Activity context, List<LeverageModel> assets, TextView tvLeverage) {
        super(context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, assets);
        this.tvLeverage = tvLeverage;
    }

    public LeverageSpinnerAdapter(Activity context, List<LeverageModel> assets, boolean showChoose) {
        super(context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, assets);
        this.showChoose = showChoose;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, parent, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, parent, position);
    }

    private View rowView(View convertView, ViewGroup parent, int position) {
        TextView tv = (TextView) super.getView(position, convertView, parent);

        LeverageModel item = getItem(position);
        if (item != null) {
            // Only position 0 gets the prompt; item 0 is still a list entry, so selecting it
            // returns that model.
            if (position <= 0 && showChoose) {
                tv.setText(getContext().getString(R.string.choose));
            } else {
                tv.setText(item.getName());
            }
        }
        return tv;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}

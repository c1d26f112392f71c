/*
 * Spinner adapter for trading platforms that uses ArrayAdapter's row inflation and reuse, then
 * shows each platform's name as the row text in both the closed spinner and its drop-down.
 */
package com.velnetro.broker.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.PlatformModel;

import java.util.List;

public class TradingPlatformSpinnerAdapter extends ArrayAdapter<PlatformModel> {

    public TradingPlatformSpinnerAdapter(Activity context, int spinnerItem, int textViewResourceId,
                                         List<PlatformModel> names) {
        super(context, spinnerItem, textViewResourceId, names);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, parent, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, parent, position);
    }

    /**
     * Custom view for spinner
     *
     * @param convertView The view to reuse, if any
     * @param parent      - The parent viewGroup
     * @param position    - The item position
     * @return A custom view
     */
    private View rowView(View convertView, ViewGroup parent, int position) {
            final PlatformModel data = getItem(position);
            // super.getView inflates or reuses the row and fills it from the item's toString();
            // the text is then replaced with the name. The cast needs the row view itself to be a
            // TextView.
            TextView rowView = (TextView) super.getView(position, convertView, parent);
            if (data != null) {
                rowView.setText(data.getName());
            }
        return rowView;
    }
}

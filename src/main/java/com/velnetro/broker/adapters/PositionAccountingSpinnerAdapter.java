/*
 * Spinner adapter that labels each PositionAccountingModel by its name rather than by the toString
 * text ArrayAdapter would show. The closed spinner and its drop-down rows both go through rowView,
 * so they always look the same.
 */
package com.velnetro.broker.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.PositionAccountingModel;

import java.util.List;

public class PositionAccountingSpinnerAdapter extends ArrayAdapter<PositionAccountingModel> {
    public PositionAccountingSpinnerAdapter(Activity context, int resource, int textViewResourceId, List<PositionAccountingModel> list) {
        super(context, resource, textViewResourceId, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return rowView(convertView, parent, position);

    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        return rowView(convertView, parent, position);
    }

    private View rowView(View convertView, final ViewGroup parent, int position) {

        PositionAccountingModel rowItem = getItem(position);

        // ArrayAdapter inflates or reuses the row and fills it from the item; the cast requires
        // that returned view itself to be a TextView.
        TextView text = (TextView) super.getView(position, convertView, parent);
        if (rowItem != null) {
            text.setText(rowItem.getName());

        }

        return text;
    }
}

/*
 * Spinner adapter for SupportReferenceModel items that shows each item's name instead of
 * ArrayAdapter's default toString text, in both the selected view and the drop-down list.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.SupportReferenceModel;

import java.util.List;

public class SupportReferenceSpinnerAdapter extends ArrayAdapter<SupportReferenceModel> {

    public SupportReferenceSpinnerAdapter(Context context, int resource, int textViewResourceId, List<SupportReferenceModel> list) {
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

        SupportReferenceModel rowItem = getItem(position);

        // super.getView inflates the resource layout or reuses convertView; the result is cast, so
        // that view must itself be a TextView.
        TextView text = (TextView) super.getView(position, convertView, parent);
        if (rowItem != null) {
            // getName() replaces the text the superclass just filled in.
            text.setText(rowItem.getName());
        }

        return text;
    }
}

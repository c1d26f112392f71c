/*
 * Spinner adapter that shows each CountryModel by its name, both in the closed spinner and in its
 * dropdown. rowview lets ArrayAdapter inflate or reuse the row, then overwrites the text1 label
 * with the country name.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.CountryModel;

import java.util.List;

public class CountrySpinnerAdapter extends ArrayAdapter<CountryModel> {

    Context context;

    public CountrySpinnerAdapter(Context context, int layoutToBeInflated, List<CountryModel> countries) {
        // android.R.id.text1 is the label ArrayAdapter fills; the cast in rowview needs the
        // layout's root view to be that TextView.
        super(context, layoutToBeInflated, android.R.id.text1, countries);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, parent, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, parent, position);
    }

    private View rowview(View convertView, ViewGroup parent, final int position) {

        final CountryModel item = getItem(position);

        TextView tv = (TextView)super.getView(position, convertView, parent);
        if (item != null) {
            tv.setText(item.getName());
        }
        return tv;
    }

    private class viewHolder {
        TextView tv_country_name;
    }
}

/*
 * Shows account currency models in a spinner. ArrayAdapter inflates and recycles each row as
 * usual, and then the row's text is replaced with the model's name. The closed spinner and its
 * drop-down list both go through one row builder, so they always show the same label.
 */
package com.velnetro.broker.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.AccountCurrencyModel;

import java.util.List;

public class AccountCurrencySpinnerAdapter extends ArrayAdapter<AccountCurrencyModel> {

    public AccountCurrencySpinnerAdapter(Activity context, int resource, int textViewResId, List<AccountCurrencyModel> list) {
        super(context, resource, textViewResId, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, parent, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return rowView(convertView, parent, position);
    }

    /**
     * The cast needs the root view of the layout given to the constructor to be a TextView. When
     * the item is null, the row keeps the text the base adapter already set.
     */
    private View rowView(View convertView, ViewGroup parent, int position) {
        AccountCurrencyModel currency = getItem(position);
        TextView textView = (TextView) super.getView(position, convertView, parent);
        if (currency != null) {
            textView.setText(currency.getName());
        }
        return textView;
    }
}

/*
 * Shows account type models in a spinner by replacing the base ArrayAdapter's row text with each
 * model's name. The selected view and the drop-down rows use the same builder and look alike.
 */
package com.velnetro.broker.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.AccountTypeModel;

import java.util.List;

public class AccountTypeSpinnerAdapter extends ArrayAdapter<AccountTypeModel> {
    
    public AccountTypeSpinnerAdapter(Activity context, int resource, int textViewResId, List<AccountTypeModel> list) {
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
     * The base adapter inflates or reuses the row. Its root view has to be a TextView for the cast
     * to work. A null item keeps the base adapter's text.
     */
    private View rowView(View convertView, ViewGroup parent, int position) {
        AccountTypeModel accountTypeModel = getItem(position);
        TextView textView = (TextView) super.getView(position, convertView, parent);
        if(accountTypeModel != null){
            textView.setText(accountTypeModel.getName());
        }
        return textView;
    }
}

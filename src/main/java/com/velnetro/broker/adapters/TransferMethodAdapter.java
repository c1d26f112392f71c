/*
 * Feeds transfer methods to a spinner, showing each one's alternate title when it is set and
 * non-empty, else its title. It also finds a method's index by its code, which callers can use to
 * preselect an entry.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.TransferMethodModel;

import java.util.ArrayList;

/**
 * Spinner adapter that shows transfer methods by their title.
 */
public class TransferMethodAdapter extends ArrayAdapter<TransferMethodModel> {
    /**
     * The same list handed to the ArrayAdapter constructor, kept so getPosition can scan it by
     * code.
     */
    private final ArrayList<TransferMethodModel> mTransferMethods;

    public TransferMethodAdapter(Context context, int textViewResourceId, ArrayList<TransferMethodModel> transferMethods) {
        super(context, textViewResourceId, transferMethods);
        mTransferMethods = transferMethods;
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
        final TransferMethodModel data = getItem(position);
        final TextView txtView = (TextView) super.getView(position, convertView, parent);
        if (data != null) {
            // An empty alternate title counts as unset, so "" falls back to the main title.
            if (data.alternateTitle != null && !data.alternateTitle.isEmpty()) {
                txtView.setText(data.alternateTitle);
            } else {
                txtView.setText(data.title);
            }
        }
        return txtView;
    }

    /**
     * Returns the index of the first method whose code equals the argument, or -1 if none match.
     * For example, codes [A, B, B] and "B" give 1. The argument must not be null, since equals is
     * called on it.
     */
    public int getPosition(String accountNumber) {
        int pos = -1;
        int i = 0;

        for (TransferMethodModel transferMethod : mTransferMethods) {
            if (accountNumber.equals(transferMethod.code)) {
                pos = i;
                break;
            }

            i++;
        }

        return  pos;
    }

}

/*
 * Shows account currency names in a list or spinner. The closed view and each drop-down row both
 * come from the same helper, which reuses the ArrayAdapter's text view and overwrites its text
 * with the item's name.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.AccountCurrencyModel;

import java.util.List;

public class AccountCurrencyAdapter extends ArrayAdapter {

    public AccountCurrencyAdapter(Activity context, int resource, int textViewResourceId,
                              List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    private View rowview(View convertView, ViewGroup parent, int position) {

        AccountCurrencyModel model = (AccountCurrencyModel) getItem(position);

        // The superclass inflates or recycles the row, so the cast needs that returned view to be
        // a TextView.
        TextView label = (TextView) super.getView(position, convertView, parent);

        // A null item keeps the superclass's default text.
        if (model != null) {
            label.setText(model.getName());
        }
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        // The drop-down rows use the same layout as the closed view.
        return rowview(convertView, parent, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rowview(convertView, parent, position);
    }
}

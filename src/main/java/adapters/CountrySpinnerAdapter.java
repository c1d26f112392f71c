/*
 * Shows a list that may mix plain names and CountryModel objects in a spinner. The base
 * ArrayAdapter writes each item's toString into the text1 view of the given layout, and bindName
 * then replaces that text with the country name for CountryModel items, in both the closed view
 * and the drop-down.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.CountryModel;

import java.util.List;

/** The countries of a payment form in a spinner: country names, or CountryModel items shown by their name. */
public class CountrySpinnerAdapter extends ArrayAdapter<Object> {

    /**
     * The list is raw, so it can hold strings or CountryModel items. layoutResId must contain a
     * view with id android.R.id.text1, which is where the base adapter puts each item's text.
     */
    public CountrySpinnerAdapter(Context context, int layoutResId, List countries) {
        super(context, layoutResId, android.R.id.text1, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(super.getDropDownView(position, convertView, parent), position);
    }

    private View bindName(View view, int position) {
        Object item = getItem(position);
        // Only a row whose root view is itself a TextView gets the name; any other row keeps the
        // toString text.
        if (view instanceof TextView && item instanceof CountryModel) {
            ((TextView) view).setText(((CountryModel) item).getName());
        }
        return view;
    }
}

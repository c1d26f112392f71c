/*
 * Shows platform names in list rows. Both the closed view and the drop-down rows go through one
 * binder. That binder takes the row the base adapter builds and puts the platform's name in its
 * text view.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.PlatformModel;

import java.util.List;

public class PlatformAdapter extends ArrayAdapter {
    public PlatformAdapter(Activity context, int resource, int textViewId, List items) {
        super(context, resource, textViewId, items);
    }

    /**
     * Casts the item at this position to PlatformModel, so every list entry must be a
     * PlatformModel or null.
     */
    private View bindItemView(View convertView, ViewGroup parent, int position) {
        PlatformModel item = (PlatformModel) getItem(position);
        // The base adapter inflates or reuses the row and returns the text view it found by the
        // constructor's id, already filled with the item's default text.
        TextView textView = (TextView) super.getView(position, convertView, parent);

        // A null item keeps the base adapter's default text.
        if (item != null) {
            textView.setText(item.getName());
        }
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindItemView(convertView, parent, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(convertView, parent, position);
    }
}

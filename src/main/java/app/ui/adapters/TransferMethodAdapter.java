/*
 * Shows transfer methods in list rows and finds a row's position by the method's code. The closed
 * view and the drop-down rows share one binder that picks the label to show. positionOfCode scans
 * the list kept from the constructor.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.TransferMethodModel;

import java.util.ArrayList;

public class TransferMethodAdapter extends ArrayAdapter {
    /**
     * The list given to the constructor, read by positionOfCode.
     */
    private final ArrayList items;

    public TransferMethodAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.items = items;
    }

    private View bindView(View convertView, ViewGroup parent, int position) {
        TransferMethodModel transferMethod = (TransferMethodModel) getItem(position);
        TextView textView = (TextView) super.getView(position, convertView, parent);

        if (transferMethod != null) {
            // An alternate title that is null or empty falls back to the main title. For example,
            // an alternateTitle of "" shows title.
            if (transferMethod.alternateTitle != null && !transferMethod.alternateTitle.isEmpty()) {
                textView.setText(transferMethod.alternateTitle);
            } else {
                textView.setText(transferMethod.title);
            }
        }
        return textView;
    }

    /**
     * Returns the index of the first item whose code equals the argument, or -1 when none matches.
     * A null argument throws NullPointerException once the list has any items.
     */
    public int positionOfCode(String code) {
        for (int i = 0; i < items.size(); i++) {
            if (code.equals(((TransferMethodModel) items.get(i)).code)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(convertView, parent, position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(convertView, parent, position);
    }
}

/*
 * Spinner adapter that shows each SupportReferenceModel by its name in both the closed spinner and
 * its dropdown, because getView and getDropDownView share buildView.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.SupportReferenceModel;

import java.util.List;

public class SupportReferenceAdapter extends ArrayAdapter {
    public SupportReferenceAdapter(Context context, int i, int i2, List list) {
        super(context, i, i2, list);
    }

    private View buildView(View view, ViewGroup viewGroup, int i) {
        SupportReferenceModel supportReferenceModel = (SupportReferenceModel) getItem(i);
        // The base adapter inflates or reuses the row and first fills it with the item's toString;
        // a non-null model then replaces that text with its name, which is why the row must be a
        // TextView.
        TextView textView = (TextView) super.getView(i, view, viewGroup);
        if (supportReferenceModel != null) {
            textView.setText(supportReferenceModel.getName());
        }
        return textView;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return buildView(view, viewGroup, i);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        return buildView(view, viewGroup, i);
    }
}

/*
 * Spinner adapter that shows each AccountTypeModel by its name, both in the closed spinner and in
 * its dropdown, because getView and getDropDownView both delegate to buildView.
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.AccountTypeModel;

import java.util.List;

public class AccountTypeAdapter extends ArrayAdapter {
    public AccountTypeAdapter(Activity activity, int i, int i2, List list) {
        super(activity, i, i2, list);
    }

    private View buildView(View view, ViewGroup viewGroup, int i) {
        AccountTypeModel accountTypeModel = (AccountTypeModel) getItem(i);
        // The base adapter inflates or reuses the row and fills it with the item's toString; a
        // non-null model then replaces that text with its name, so the text view id must point to
        // a TextView.
        TextView textView = (TextView) super.getView(i, view, viewGroup);
        if (accountTypeModel != null) {
            textView.setText(accountTypeModel.getName());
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

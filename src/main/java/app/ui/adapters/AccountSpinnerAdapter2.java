/*
 * Backs an account spinner whose list mixes account rows, transitory account rows and header rows
 * that can't be selected. With a header text, the last list element is held back as a hint slot:
 * getCount hides it from the dropdown, getHintPosition gives its index, and buildView draws it
 * with the hint text. getView and getDropDownView both use buildView, so the closed spinner and
 * the dropdown render rows the same way.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.models.AccountModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.TransitoryAccountModel;
import com.velnetro.broker.utils.BrokerConstants;

import java.util.List;
import java.util.Locale;

public class AccountSpinnerAdapter2 extends ArrayAdapter {
    private Context context;
    private final String headerText;

    public AccountSpinnerAdapter2(Context context, List list, String str) {
        super(context, R.layout.item_spinner_simple, android.R.id.text1, list);
        this.context = context;
        this.headerText = str;
    }

    private View setHeaderText(View view) {
        ((TextView) view).setText(this.headerText);
        return view;
    }

    private View buildView(View view, ViewGroup viewGroup, int i) {
        // Example: with 4 items and a header text, getCount is 3, so the hint index 3 lands here;
        // the row is built from item 2's layout with a fresh view and then shows the header text.
        if (this.headerText != null && i == getCount()) {
            return setHeaderText(super.getView(i - 1, null, viewGroup));
        }
        TextView textView = (TextView) super.getView(i, view, viewGroup);
        AccountParentModel accountParentModel = (AccountParentModel) getItem(i);
        if (accountParentModel != null) {
            int itemType = accountParentModel.getItemType();
            // The regular font is set on every row first because a recycled view may still carry a
            // header row's medium font.
            textView.setTypeface(ResourcesCompat.getFont(this.context, R.font.cera_pro_regular));
            if (accountParentModel instanceof AccountModel) {
                // For example, number 1024 and currency "EUR" give "1024 (EUR)", with digits
                // formatted for the default locale.
                textView.setText(String.format(Locale.getDefault(), "%d (%s)", Integer.valueOf(((AccountModel) accountParentModel).getNumber()), accountParentModel.getCurrency()));
            } else if (accountParentModel instanceof TransitoryAccountModel) {
                textView.setText(((TransitoryAccountModel) accountParentModel).getNumber());
            } else if (itemType == BrokerConstants.RowType.HEADER.getValue()) {
                textView.setTypeface(ResourcesCompat.getFont(this.context, R.font.cera_pro_medium));
                textView.setText(accountParentModel.getTitle());
            }
            if (this.headerText != null && i == getCount()) {
                textView.setText(this.headerText);
            }
        }
        return textView;
    }

    public int getHintPosition() {
        // This is the reserved last index, which equals getCount() whenever the list is not empty.
        return this.headerText != null ? super.getCount() - 1 : 0;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public int getCount() {
        int count = super.getCount();
        // A count of zero passes through unchanged, so an empty list never reports -1.
        return (count <= 0 || this.headerText == null) ? count : count - 1;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.SpinnerAdapter
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return buildView(view, viewGroup, i);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        return buildView(view, viewGroup, i);
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter, android.widget.ListAdapter
    public boolean isEnabled(int i) {
        // Header rows can't be picked, and every item is cast to AccountParentModel here.
        return ((AccountParentModel) getItem(i)).getItemType() != BrokerConstants.RowType.HEADER.getValue();
    }
}

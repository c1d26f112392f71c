/*
 * Fills an account picker whose rows mix section headers, regular accounts and transitory
 * accounts, all sharing one parent model type. Position 0 always shows a "choose" prompt. Header
 * rows cannot be selected and are drawn in bold.
 */
package com.velnetro.broker.adapters;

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

public class AccountsSpinnerAdapter extends ArrayAdapter<AccountParentModel> {

    private Context context;

    public AccountsSpinnerAdapter(Context context, List<AccountParentModel> list) {
        // The row layout and the android text1 id are fixed here, unlike the other spinner
        // adapters, which take them from the caller.
        super(context, R.layout.spinner_dropdown_trading_item, android.R.id.text1, list);
        this.context = context;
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
     * Disabling header rows keeps them visible but stops the user from picking them.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItem(position).getItemType() != BrokerConstants.RowType.HEADER.getValue();
    }


    private View rowView(View convertView, ViewGroup parent, int position) {
        TextView tv = ((TextView) super.getView(position, convertView, parent));
        AccountParentModel parentModel = getItem(position);
        Integer type = parentModel.getItemType();
        if (parentModel != null) {
            // The light font is applied on every call because rows are recycled. Otherwise a bold
            // font from a header could carry over to an account row.
            tv.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_light));
            // Position 0 shows the placeholder whatever model sits there.
            if (position > 0) {
                if (parentModel instanceof AccountModel) {
                    AccountModel account = (AccountModel) parentModel;
                    // An account numbered 12345 in USD is shown as "12345 (USD)".
                    tv.setText(String.format(Locale.getDefault(), "%d (%s)", account.getNumber(), account.getCurrency()));
                } else if (parentModel instanceof TransitoryAccountModel) {
                    TransitoryAccountModel account = (TransitoryAccountModel) parentModel;
                    tv.setText(account.getNumber());
                } else if (type != null && type == BrokerConstants.RowType.HEADER.getValue()) {
                    tv.setTypeface(ResourcesCompat.getFont(context, R.font.roboto_bold));
                    tv.setText(parentModel.getTitle());
                }
            } else {
                tv.setText(getContext().getString(R.string.choose));
            }
        }
        return tv;
    }
}

package app.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The accounts spinner under the name the internal transfer screen uses: all the list's rows, the first one (a header,
 * "no account chosen") shown as the hint when selected; that is the default position.
 */
public class AccountSpinnerAdapter extends AccountSpinnerAdapter2 {
    private final String hint;

    public AccountSpinnerAdapter(Context context, List accounts, String hint) {
        super(context, accounts, null);
        this.hint = hint;
    }

    public int getDefaultPosition() {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = super.getView(position, view, parent);
        if (position == 0) ((TextView) row).setText(hint);
        return row;
    }
}

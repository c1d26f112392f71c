package adapters;

import android.content.Context;

import java.util.List;

import app.ui.adapters.FilterAdapter4;

/** The filter list of the bonus and credit history screens (accounts, statuses, dates); see FilterAdapter4. */
public class FilterAdapter extends FilterAdapter4 {
    public FilterAdapter(Context context, List items) {
        super(context, items);
    }
}

package app.ui.adapters;

import android.content.Context;

import java.util.List;

/**
 * The accounts spinner with a hint item (the list's last entry), under the name the internal transfer screen
 * uses: its default position is the hint.
 */
public class AccountSpinnerAdapter extends AccountSpinnerAdapter2 {
    public AccountSpinnerAdapter(Context context, List accounts, String hint) {
        super(context, accounts, hint);
    }

    public int getDefaultPosition() {
        return getHintPosition();
    }
}

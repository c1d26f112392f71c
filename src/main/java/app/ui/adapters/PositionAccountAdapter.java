/*
 * Fills both the closed rows and the drop-down rows of a list-backed adapter with position
 * accounting model names through one shared binding routine, and replaces two known names with
 * Russian labels when the app language is "ru".
 */
package app.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velnetro.broker.models.PositionAccountingModel;
import com.velnetro.broker.utils.AppUtils;

import java.util.List;

public class PositionAccountAdapter extends ArrayAdapter {

    public PositionAccountAdapter(Activity context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return bindView(cnvtView, prnt, position);
    }


    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return bindView(cnvtView, prnt, pos);
    }


    private View bindView(View cnvtView, ViewGroup prnt, int position) {
        PositionAccountingModel item = (PositionAccountingModel) getItem(position);
        // The base adapter inflates or reuses the row and fills it with the item's default text,
        // and the cast requires that row's root view to be a TextView.
        TextView convertedView = (TextView) super.getView(position, cnvtView, prnt);

        if (item != null) {
            String itemName = item.getName();
            String language = AppUtils.getLanguage();

            // Both checks ignore case, so "HEDGING" also maps, while any other name or language
            // keeps the model's own name.
            if (language.equalsIgnoreCase("ru")) {
                if ("Hedging".equalsIgnoreCase(itemName)) {
                    itemName = "Хеджинговая";
                } else if ("Netting".equalsIgnoreCase(itemName)) {
                    itemName = "Неттинговая";
                }
            }
            convertedView.setText(itemName);
        }

        return convertedView;
    }
}

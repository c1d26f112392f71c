/*
 * Binds the icon and label of a summary item whose ConstraintLayout root is also exposed as
 * container. ItemPairBinding calls bind once for each of its two summary children.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemSummaryBinding {

    private final ConstraintLayout rootLayout;

    public final ConstraintLayout container;
    public final ImageView icon;
    public final TextView label;

    private ItemSummaryBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout container,
            ImageView icon,
            TextView label
    ) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.icon = icon;
        this.label = label;
    }

    public static ItemSummaryBinding bind(View view) {
        int id;
        
        // the root view doubles as the container
        ConstraintLayout container = (ConstraintLayout) view;
        // The root has already been cast, so a root that is not a ConstraintLayout fails before
        // the icon is looked up.
        id = R.id.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.label;
            TextView label = (TextView) ViewBindings.findChildViewById(view, id);
        if (label != null) {
                return new ItemSummaryBinding(
                (ConstraintLayout) view,
                container,
                icon,
                label
            );
        }
        }
        // id is R.id.icon if the icon is absent, or R.id.label if only the label is absent.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

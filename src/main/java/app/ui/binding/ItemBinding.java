/*
 * Holds the icon, title and subtitle views of an item layout, found under the IDs itemIcon,
 * itemTitle and itemSubtitle. Only bind creates instances, and it keeps the root as a plain View
 * without any cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ItemBinding {

    private final View rootView;

    public final ImageView icon;
    public final TextView titleText;
    public final TextView subtitleText;

    private ItemBinding(
            View rootView,
            ImageView icon,
            TextView titleText,
            TextView subtitleText
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static ItemBinding bind(View view) {
        int id;
        
        id = R.id.itemIcon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.itemTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = R.id.itemSubtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitleText != null) {
                // The root is passed through uncast, so no ClassCastException comes from it. A
                // root that is not a ViewGroup has no children to search, however, so bind then
                // throws for itemIcon.
                return new ItemBinding(
                view,
                icon,
                titleText,
                subtitleText
            );
        }
        }
        }
        // id holds whichever of the three IDs first returned null; for example, R.id.itemTitle
        // when the icon exists but the title does not.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

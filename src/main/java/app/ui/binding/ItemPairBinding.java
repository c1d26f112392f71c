/*
 * Binds a layout that shows two images, two summary items and a caption, and holds the root
 * ConstraintLayout twice, as rootLayout and as container. bind finds the images first, then wraps
 * each summary child with ItemSummaryBinding.bind as soon as that child is found, and checks the
 * caption last. Any absent ID stops the chain with an exception naming it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ItemPairBinding {

    private final ConstraintLayout rootLayout;

    /**
     * The same object as rootLayout; both come from the root passed to bind.
     */
    public final ConstraintLayout container;
    public final ImageView leftImage;
    public final ImageView rightImage;
    public final ItemSummaryBinding leftItem;
    public final ItemSummaryBinding rightItem;
    public final TextView caption;

    private ItemPairBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout container,
            ImageView leftImage,
            ImageView rightImage,
            ItemSummaryBinding leftItem,
            ItemSummaryBinding rightItem,
            TextView caption
    ) {
        this.rootLayout = rootLayout;
        this.container = container;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.leftItem = leftItem;
        this.rightItem = rightItem;
        this.caption = caption;
    }

    public static ItemPairBinding bind(View view) {
        int id;
        
        // the root view doubles as the container
        ConstraintLayout container = (ConstraintLayout) view;
        // The root cast above runs before any lookup, so a root that is not a ConstraintLayout
        // fails with ClassCastException before any child is searched.
        id = R.id.leftImage;
        ImageView leftImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (leftImage != null) {
            id = R.id.rightImage;
            ImageView rightImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (rightImage != null) {
            id = R.id.leftItem;
            View leftItemView = ViewBindings.findChildViewById(view, id);
        if (leftItemView != null) {
            // The nested bind runs as soon as the left item is found. If that item lacks its icon
            // or label, the exception thrown by ItemSummaryBinding names the inner ID, and the
            // right item and caption are never checked.
            ItemSummaryBinding leftItem = ItemSummaryBinding.bind(leftItemView);
            id = R.id.rightItem;
            View rightItemView = ViewBindings.findChildViewById(view, id);
        if (rightItemView != null) {
            ItemSummaryBinding rightItem = ItemSummaryBinding.bind(rightItemView);
            id = R.id.caption;
            TextView caption = (TextView) ViewBindings.findChildViewById(view, id);
        if (caption != null) {
                return new ItemPairBinding(
                (ConstraintLayout) view,
                container,
                leftImage,
                rightImage,
                leftItem,
                rightItem,
                caption
            );
        }
        }
        }
        }
        }
        // Reached only when a top-level lookup returns null; failures inside the summary items
        // throw from ItemSummaryBinding.bind instead.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}

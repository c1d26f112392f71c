/*
 * Inflates the card_grid layout, or wraps a root that is already inflated, and keeps typed
 * references to twenty required child views: a button, four cards, three check boxes, six text
 * views, a fragment container, two images, two panels and a divider. Both inflate overloads hand
 * the root to bind, which looks up each ID in a fixed order and throws on the first one that is
 * absent. The root must be a RelativeLayout, and bind casts it only when building the instance,
 * after every lookup has passed. The private constructor leaves the static factories as the only
 * way to get an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for an inflated layout. Each required child view is looked up by its resource ID.
 */
@SuppressWarnings("all")
public final class CardGridBinding {
    /**
     * Root of the inflated hierarchy, returned by getRoot. The public fields hold views found
     * under it.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final CardView cardFirst;
    @NonNull
    public final CardView cardSecond;
    @NonNull
    public final CardView cardThird;
    @NonNull
    public final CardView cardFourth;
    @NonNull
    public final CheckBox checkFirst;
    @NonNull
    public final CheckBox checkSecond;
    @NonNull
    public final CheckBox checkThird;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final LinearLayout panelFirst;
    @NonNull
    public final LinearLayout panelSecond;
    @NonNull
    public final View dividerView;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView statusText;

    /**
     * Called only from bind once all twenty lookups have returned a view, so every field holds a
     * real view and none is reassigned.
     */
    private CardGridBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
            @NonNull CardView cardFirst, @NonNull CardView cardSecond, @NonNull CardView cardThird,
            @NonNull CardView cardFourth, @NonNull CheckBox checkFirst,
            @NonNull CheckBox checkSecond, @NonNull CheckBox checkThird,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView captionText, @NonNull FragmentContainerView fragmentContainer,
            @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
            @NonNull LinearLayout panelFirst, @NonNull LinearLayout panelSecond,
            @NonNull View dividerView, @NonNull TextView valueText, @NonNull TextView hintText,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.cardThird = cardThird;
        this.cardFourth = cardFourth;
        this.checkFirst = checkFirst;
        this.checkSecond = checkSecond;
        this.checkThird = checkThird;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.fragmentContainer = fragmentContainer;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.panelFirst = panelFirst;
        this.panelSecond = panelSecond;
        this.dividerView = dividerView;
        this.valueText = valueText;
        this.hintText = hintText;
        this.statusText = statusText;
    }

    /**
     * Returns the RelativeLayout that bind cast from its argument, whether that view came from
     * inflate or from the caller.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, layout attributes on the root are not turned into layout params, and the
     * root is left detached for the caller to add.
     */
    @NonNull
    public static CardGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, lets the inflater build layout params for the root. attachToRoot
        // false makes inflate return the layout root itself, and the explicit addView below does
        // the attaching.
        View root = inflater.inflate(R.layout.card_grid, parent, false);
        // Setting attachToParent needs a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardGridBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break out of this labeled block leaves it naming the
        // first view that was not found, and the lookups after it never run. For example, if the
        // button, the four cards and check_first resolve but check_second does not, id ends as
        // R.id.check_second.
        missingId: {
            id = R.id.action_button;
            // Each typed assignment casts the found view, so a view of another class under this ID
            // throws ClassCastException instead of the missing-view error.
            Button actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.card_first;
            CardView cardFirst = ViewBindings.findChildViewById(rootView, R.id.card_first);
            if (cardFirst == null) {
                break missingId;
            }
            id = R.id.card_second;
            CardView cardSecond = ViewBindings.findChildViewById(rootView, R.id.card_second);
            if (cardSecond == null) {
                break missingId;
            }
            id = R.id.card_third;
            CardView cardThird = ViewBindings.findChildViewById(rootView, R.id.card_third);
            if (cardThird == null) {
                break missingId;
            }
            id = R.id.card_fourth;
            CardView cardFourth = ViewBindings.findChildViewById(rootView, R.id.card_fourth);
            if (cardFourth == null) {
                break missingId;
            }
            id = R.id.check_first;
            CheckBox checkFirst = ViewBindings.findChildViewById(rootView, R.id.check_first);
            if (checkFirst == null) {
                break missingId;
            }
            id = R.id.check_second;
            CheckBox checkSecond = ViewBindings.findChildViewById(rootView, R.id.check_second);
            if (checkSecond == null) {
                break missingId;
            }
            id = R.id.check_third;
            CheckBox checkThird = ViewBindings.findChildViewById(rootView, R.id.check_third);
            if (checkThird == null) {
                break missingId;
            }
            // Several text views use IDs prefixed with card_grid_. Each lookup must use the ID
            // exactly as the layout declares it, which need not match the field name.
            id = R.id.card_grid_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.card_grid_title_text);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.card_grid_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.card_grid_subtitle_text);
            if (subtitleText == null) {
                break missingId;
            }
            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, R.id.caption_text);
            if (captionText == null) {
                break missingId;
            }
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.image_first;
            ImageView imageFirst = ViewBindings.findChildViewById(rootView, R.id.image_first);
            if (imageFirst == null) {
                break missingId;
            }
            id = R.id.image_second;
            ImageView imageSecond = ViewBindings.findChildViewById(rootView, R.id.image_second);
            if (imageSecond == null) {
                break missingId;
            }
            // panelFirst is found under the ID parent_view, not under an ID built from its field
            // name.
            id = R.id.parent_view;
            LinearLayout panelFirst = ViewBindings.findChildViewById(rootView, R.id.parent_view);
            if (panelFirst == null) {
                break missingId;
            }
            id = R.id.panel_second;
            LinearLayout panelSecond = ViewBindings.findChildViewById(rootView, R.id.panel_second);
            if (panelSecond == null) {
                break missingId;
            }
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.card_grid_value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, R.id.card_grid_value_text);
            if (valueText == null) {
                break missingId;
            }
            id = R.id.card_grid_hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, R.id.card_grid_hint_text);
            if (hintText == null) {
                break missingId;
            }
            id = R.id.card_grid_status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, R.id.card_grid_status_text);
            if (statusText == null) {
                break missingId;
            }
            // The cast sits after all twenty lookups, so a root that is not a RelativeLayout
            // raises ClassCastException only when every required child exists.
            return new CardGridBinding((RelativeLayout) rootView, actionButton, cardFirst, cardSecond,
                    cardThird, cardFourth, checkFirst, checkSecond, checkThird, titleText, subtitleText,
                    captionText, fragmentContainer, imageFirst, imageSecond, panelFirst, panelSecond,
                    dividerView, valueText, hintText, statusText);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name, so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates the button_list layout, or wraps a root that is already inflated, and keeps typed
 * references to its required child views. Both inflate overloads end in bind, which looks up each
 * required ID in a fixed order and stops at the first one it cannot find. The root must be a
 * ConstraintLayout, because bind casts it and stores that one object as both the private root and
 * the public contentLayout. The private constructor leaves the static factories as the only way to
 * get an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for an inflated layout. Each required child view is looked up by its resource ID;
 * the root view is also exposed as {@link #contentLayout}.
 */
@SuppressWarnings("all")
public final class ButtonListBinding {
    /**
     * Same object as contentLayout, since bind passes the cast root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    @NonNull
    public final Button tertiaryButton;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final Flow flowLayout;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final View dividerView;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final RecyclerView itemList;

    /**
     * Called only from bind once every lookup has returned a view, so no field is ever left null.
     */
    private ButtonListBinding(@NonNull ConstraintLayout rootView, @NonNull Button primaryButton,
            @NonNull Button secondaryButton, @NonNull Button tertiaryButton,
            @NonNull ConstraintLayout contentLayout, @NonNull Flow flowLayout,
            @NonNull FragmentContainerView fragmentContainer, @NonNull View dividerView,
            @NonNull FrameLayout frameContainer, @NonNull RecyclerView itemList) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.contentLayout = contentLayout;
        this.flowLayout = flowLayout;
        this.fragmentContainer = fragmentContainer;
        this.dividerView = dividerView;
        this.frameContainer = frameContainer;
        this.itemList = itemList;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * With no parent, layout attributes on the root are not turned into layout params, and the
     * root stays detached for the caller to add.
     */
    @NonNull
    public static ButtonListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build the root's layout params from it.
        // attachToRoot false keeps the returned view the layout root. Attaching is done below only
        // when asked, and that needs a non-null parent.
        View root = inflater.inflate(R.layout.button_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so leaving this labeled block by break leaves id naming
        // the first missing view. If primary_button is found but secondary_button is not, id ends
        // as R.id.secondary_button and no later lookup runs.
        missingId: {
            id = R.id.primary_button;
            // The typed assignment casts the found view, so a view of another class under this ID
            // throws ClassCastException rather than the missing-view error.
            Button primaryButton = ViewBindings.findChildViewById(rootView, R.id.primary_button);
            if (primaryButton == null) {
                break missingId;
            }
            id = R.id.secondary_button;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, R.id.secondary_button);
            if (secondaryButton == null) {
                break missingId;
            }
            id = R.id.tertiary_button;
            Button tertiaryButton = ViewBindings.findChildViewById(rootView, R.id.tertiary_button);
            if (tertiaryButton == null) {
                break missingId;
            }
            // A root of another type fails here with ClassCastException, which is reached only
            // after the three button lookups succeed.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.flow_layout;
            Flow flowLayout = ViewBindings.findChildViewById(rootView, R.id.flow_layout);
            if (flowLayout == null) {
                break missingId;
            }
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.frame_container;
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, R.id.frame_container);
            if (frameContainer == null) {
                break missingId;
            }
            id = R.id.item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, R.id.item_list);
            if (itemList == null) {
                break missingId;
            }
            return new ButtonListBinding(contentLayout, primaryButton, secondaryButton, tertiaryButton,
                    contentLayout, flowLayout, fragmentContainer, dividerView, frameContainer, itemList);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

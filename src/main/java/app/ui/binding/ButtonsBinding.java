/*
 * Looks up the child views of the buttons layout by resource ID and holds them in final fields, so
 * callers reach each view without searching again. The inflate methods build the layout from
 * R.layout.buttons and hand its root to bind. bind checks seven IDs in a fixed order and
 * constructs the instance only when all of them are found, wrapping the included layout with
 * ImageTextBinding.bind before it checks the rest.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the buttons screen.
 */
public final class ButtonsBinding {

    private final ConstraintLayout rootLayout;

    public final ImageTextBinding includedLayout;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Flow flow;
    public final FragmentContainerView fragmentContainer;
    public final View separator;
    public final RecyclerView recyclerView;

    private ButtonsBinding(
            ConstraintLayout rootLayout,
            ImageTextBinding includedLayout,
            Button primaryButton,
            Button secondaryButton,
            Flow flow,
            FragmentContainerView fragmentContainer,
            View separator,
            RecyclerView recyclerView
    ) {
        this.rootLayout = rootLayout;
        this.includedLayout = includedLayout;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.flow = flow;
        this.fragmentContainer = fragmentContainer;
        this.separator = separator;
        this.recyclerView = recyclerView;
    }

    public static ButtonsBinding bind(View view) {
        // Reassigned before each lookup, so after a null result it still names the view that was
        // not found. For example, if the secondary button is absent, id equals
        // R.id.secondaryButton when the chain falls through.
        int id;
        
        id = R.id.includedLayout;
        // findChildViewById searches only the root's descendants, so an ID placed on the root
        // itself would not be matched.
        View includedView = ViewBindings.findChildViewById(view, id);
        if (includedView != null) {
            ImageTextBinding includedLayout = ImageTextBinding.bind(includedView);
            id = R.id.primaryButton;
            Button primaryButton = (Button) ViewBindings.findChildViewById(view, id);
        if (primaryButton != null) {
            id = R.id.secondaryButton;
            Button secondaryButton = (Button) ViewBindings.findChildViewById(view, id);
        if (secondaryButton != null) {
            id = R.id.flow;
            Flow flow = (Flow) ViewBindings.findChildViewById(view, id);
        if (flow != null) {
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (fragmentContainer != null) {
            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(view, id);
        if (separator != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView != null) {
                // Reached only when all seven lookups returned non-null. The root cast throws
                // ClassCastException if the layout's root is not a ConstraintLayout.
                return new ButtonsBinding(
                (ConstraintLayout) view,
                includedLayout,
                primaryButton,
                secondaryButton,
                flow,
                fragmentContainer,
                separator,
                recyclerView
            );
        }
        }
        }
        }
        }
        }
        }
        // Reached from whichever check failed first; getResourceName turns the int ID into its
        // full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static ButtonsBinding inflate(
            LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    public static ButtonsBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        // Passing false makes inflate return the layout's own root rather than the parent, which
        // bind needs. A non-null root still supplies the layout params.
        View view = inflater.inflate(R.layout.buttons, root, false);
        if (attachToRoot) {
            // root must be non-null whenever attachToRoot is true, or addView throws
            // NullPointerException.
            root.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

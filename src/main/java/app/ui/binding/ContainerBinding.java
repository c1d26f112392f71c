/*
 * Wraps the container layout's one required child, a FragmentContainerView found under the ID
 * fragmentHost, together with the root ConstraintLayout. inflate builds the view from
 * R.layout.container and hands it to bind, which throws if that child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the container screen.
 */
public final class ContainerBinding {

    private final ConstraintLayout rootLayout;

    public final FragmentContainerView fragmentContainer;

    private ContainerBinding(
            ConstraintLayout rootLayout,
            FragmentContainerView fragmentContainer
    ) {
        this.rootLayout = rootLayout;
        this.fragmentContainer = fragmentContainer;
    }

    public static ContainerBinding bind(View view) {
        int id;
        
        // The fragmentContainer field is filled from the view with ID fragmentHost, so the layout
        // must keep that ID.
        id = R.id.fragmentHost;
        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (fragmentContainer != null) {
                return new ContainerBinding(
                (ConstraintLayout) view,
                fragmentContainer
            );
        }
        // Reached only when fragmentHost is absent, so the message always names that ID.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static ContainerBinding inflate(
            LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    public static ContainerBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        View view = inflater.inflate(R.layout.container, root, false);
        // Requires a non-null root whenever attachToRoot is true.
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

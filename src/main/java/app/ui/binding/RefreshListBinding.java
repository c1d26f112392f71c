/*
 * Inflates the refresh_list layout, or wraps a root that is already inflated, and keeps typed
 * references to its required child views, among them a RecyclerView and a SwipeRefreshLayout. Both
 * inflate overloads end in bind, which checks each ID in a fixed order and throws on the first one
 * that is absent. The root must be a RelativeLayout, and bind casts it and stores that one object
 * as both the private root and the public contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for an inflated layout. Each required child view is looked up by its resource ID;
 * the root view is also exposed as {@link #contentLayout}.
 */
@SuppressWarnings("all")
public final class RefreshListBinding {
    /**
     * Same object as contentLayout.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Called only from bind, which passes the cast root for both rootView and contentLayout.
     */
    private RefreshListBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout headerLayout,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull LinearLayout footerLayout,
            @NonNull RelativeLayout contentLayout, @NonNull View dividerView,
            @NonNull RecyclerView itemList, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.fragmentContainer = fragmentContainer;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.itemList = itemList;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root. attachToRoot false keeps the
        // returned view the layout root, and a true attachToParent needs a non-null parent for the
        // addView below.
        View root = inflater.inflate(R.layout.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it naming the first missing view. If
        // addBtn resolves but fragment_container does not, id ends as R.id.fragment_container.
        missingId: {
            id = R.id.addBtn;
            // headerLayout is found under addBtn and footerLayout under filter_view. The typed
            // assignment casts the found view, so a view of another class under either ID throws
            // ClassCastException.
            LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.addBtn);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.filter_view;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.filter_view);
            if (footerLayout == null) {
                break missingId;
            }
            // A root of another type fails here with ClassCastException, after the first three
            // lookups succeed.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.refresh_list_item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, R.id.refresh_list_item_list);
            if (itemList == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
            if (refreshLayout == null) {
                break missingId;
            }
            return new RefreshListBinding(contentLayout, headerLayout, fragmentContainer, footerLayout,
                    contentLayout, dividerView, itemList, refreshLayout);
        }
        // Reached only through a break. getResourceName gives the full resource name of the
        // missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates the search_form layout, or wraps a root that is already inflated, and keeps typed
 * references to its required child views: a button, a search field, a fragment container, a
 * divider, two spinners and a status text. Both inflate overloads end in bind, which checks each
 * ID in a fixed order and throws on the first one that is absent. The root must be a
 * RelativeLayout, which bind stores as both the private root and the public contentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for an inflated layout. Each required child view is looked up by its resource ID;
 * the root view is also exposed as {@link #contentLayout}.
 */
@SuppressWarnings("all")
public final class SearchFormBinding {
    /**
     * Same object as contentLayout.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final EditText searchField;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final View dividerView;
    @NonNull
    public final Spinner firstSpinner;
    @NonNull
    public final Spinner secondSpinner;
    @NonNull
    public final TextView statusText;

    /**
     * Called only from bind, after all seven child lookups succeed.
     */
    private SearchFormBinding(@NonNull RelativeLayout rootView, @NonNull Button actionButton,
            @NonNull EditText searchField, @NonNull FragmentContainerView fragmentContainer,
            @NonNull RelativeLayout contentLayout, @NonNull View dividerView,
            @NonNull Spinner firstSpinner, @NonNull Spinner secondSpinner,
            @NonNull TextView statusText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.searchField = searchField;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.statusText = statusText;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static SearchFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root. attachToRoot false keeps the
        // returned view the layout root, and a true attachToParent needs a non-null parent for the
        // addView below.
        View root = inflater.inflate(R.layout.search_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchFormBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break out of this block leaves it naming the first
        // missing view. If btn_confirm and search_field resolve but fragment_container does not,
        // id ends as R.id.fragment_container and the later lookups never run.
        missingId: {
            id = R.id.btn_confirm;
            // actionButton is found under btn_confirm. The typed assignment casts the found view,
            // so a view of another class there throws ClassCastException.
            Button actionButton = ViewBindings.findChildViewById(rootView, R.id.btn_confirm);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.search_field;
            EditText searchField = ViewBindings.findChildViewById(rootView, R.id.search_field);
            if (searchField == null) {
                break missingId;
            }
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer == null) {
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
            id = R.id.first_spinner;
            Spinner firstSpinner = ViewBindings.findChildViewById(rootView, R.id.first_spinner);
            if (firstSpinner == null) {
                break missingId;
            }
            id = R.id.second_spinner;
            Spinner secondSpinner = ViewBindings.findChildViewById(rootView, R.id.second_spinner);
            if (secondSpinner == null) {
                break missingId;
            }
            // The status text uses an ID prefixed with search_form, unlike its field name.
            id = R.id.search_form_status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, R.id.search_form_status_text);
            if (statusText == null) {
                break missingId;
            }
            return new SearchFormBinding(contentLayout, actionButton, searchField, fragmentContainer,
                    contentLayout, dividerView, firstSpinner, secondSpinner, statusText);
        }
        // Reached only through a break. getResourceName gives the full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

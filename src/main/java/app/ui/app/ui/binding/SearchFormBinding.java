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
        View root = inflater.inflate(2131558445, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchFormBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131361988;
            Button actionButton = ViewBindings.findChildViewById(rootView, 2131361988);
            if (actionButton == null) {
                break missingId;
            }
            id = 2131362266;
            EditText searchField = ViewBindings.findChildViewById(rootView, 2131362266);
            if (searchField == null) {
                break missingId;
            }
            id = 2131362358;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, 2131362358);
            if (fragmentContainer == null) {
                break missingId;
            }
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            id = 2131362833;
            View dividerView = ViewBindings.findChildViewById(rootView, 2131362833);
            if (dividerView == null) {
                break missingId;
            }
            id = 2131363047;
            Spinner firstSpinner = ViewBindings.findChildViewById(rootView, 2131363047);
            if (firstSpinner == null) {
                break missingId;
            }
            id = 2131363055;
            Spinner secondSpinner = ViewBindings.findChildViewById(rootView, 2131363055);
            if (secondSpinner == null) {
                break missingId;
            }
            id = 2131363480;
            TextView statusText = ViewBindings.findChildViewById(rootView, 2131363480);
            if (statusText == null) {
                break missingId;
            }
            return new SearchFormBinding(contentLayout, actionButton, searchField, fragmentContainer,
                    contentLayout, dividerView, firstSpinner, secondSpinner, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

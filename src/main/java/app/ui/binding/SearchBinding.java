/*
 * Binds the search layout to twelve references: four AppCompat image views, a query input, a
 * divider, two LinearLayouts, a results RecyclerView, two AppCompat text views, and the root under
 * the name contentLayout. bind looks up eleven IDs in declaration order, each inside the previous
 * check, and constructs the instance only when all of them are found. The first absent ID is
 * reported in the exception. inflate reads R.layout.search, attaches the view manually when
 * requested, and ends with bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the search layout screen.
 */
public final class SearchBinding {

    private final ConstraintLayout rootLayout;

    /**
     * The casts in bind require the views under these IDs to be AppCompat widgets or their
     * subclasses; otherwise ClassCastException is thrown.
     */
    public final AppCompatImageView backIcon;
    public final AppCompatImageView searchIcon;
    public final AppCompatImageView filterIcon;
    public final AppCompatImageView clearIcon;
    public final AppCompatEditText queryInput;
    public final View divider;
    public final LinearLayout headerContainer;
    /**
     * The same object as rootLayout; bind casts the root rather than searching for it.
     */
    public final ConstraintLayout contentLayout;
    public final RecyclerView resultsList;
    public final LinearLayout panelLayout;
    public final AppCompatTextView titleText;
    public final AppCompatTextView subtitleText;

    private SearchBinding(
            ConstraintLayout rootLayout,
            AppCompatImageView backIcon,
            AppCompatImageView searchIcon,
            AppCompatImageView filterIcon,
            AppCompatImageView clearIcon,
            AppCompatEditText queryInput,
            View divider,
            LinearLayout headerContainer,
            ConstraintLayout contentLayout,
            RecyclerView resultsList,
            LinearLayout panelLayout,
            AppCompatTextView titleText,
            AppCompatTextView subtitleText
    ) {
        this.rootLayout = rootLayout;
        this.backIcon = backIcon;
        this.searchIcon = searchIcon;
        this.filterIcon = filterIcon;
        this.clearIcon = clearIcon;
        this.queryInput = queryInput;
        this.divider = divider;
        this.headerContainer = headerContainer;
        this.contentLayout = contentLayout;
        this.resultsList = resultsList;
        this.panelLayout = panelLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static SearchBinding bind(View view) {
        // Reassigned before each lookup, so if only the query input is missing, the chain stops
        // there and id still equals R.id.queryInput.
        int id;
        
        id = R.id.backIcon;
        AppCompatImageView backIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (backIcon != null) {
            id = R.id.searchIcon;
            AppCompatImageView searchIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (searchIcon != null) {
            id = R.id.filterIcon;
            AppCompatImageView filterIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (filterIcon != null) {
            id = R.id.clearIcon;
            AppCompatImageView clearIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (clearIcon != null) {
            id = R.id.queryInput;
            AppCompatEditText queryInput = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
        if (queryInput != null) {
            id = R.id.divider;
            // Stored as a plain View, so the divider may be of any view type.
            View divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = R.id.headerContainer;
            LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (headerContainer != null) {
            // the root view doubles as the content layout
            ConstraintLayout contentLayout = (ConstraintLayout) view;
            // The root cast above runs only after seven lookups pass, so a root that is not a
            // ConstraintLayout fails at that point with ClassCastException.
            id = R.id.resultsList;
            RecyclerView resultsList = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (resultsList != null) {
            id = R.id.panelLayout;
            LinearLayout panelLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (panelLayout != null) {
            id = R.id.titleText;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = R.id.subtitleText;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(view, id);
        if (subtitleText != null) {
                // Reached only when all eleven looked-up views are non-null.
                return new SearchBinding(
                (ConstraintLayout) view,
                backIcon,
                searchIcon,
                filterIcon,
                clearIcon,
                queryInput,
                divider,
                headerContainer,
                contentLayout,
                resultsList,
                panelLayout,
                titleText,
                subtitleText
            );
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        // Names the first ID whose lookup returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static SearchBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        // Passing false makes inflate return the layout's own root for bind, while a non-null root
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.search, root, false);
        if (attachToRoot) {
            // root must be non-null when attachToRoot is true, and if bind throws afterward, the
            // view remains attached.
            root.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

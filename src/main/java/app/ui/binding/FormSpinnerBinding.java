/*
 * Inflates the form_spinner layout, or wraps a root that is already inflated, and keeps typed
 * references to eighteen required child views: a save button, a check box, three constraint
 * panels, a text field, a fragment container, an image, a divider, a spinner and eight text views.
 * Both inflate overloads hand the root to bind, which checks each ID in a fixed order and throws
 * on the first one that is absent. The root must be a LinearLayout, and it is cast only when the
 * instance is built, after every lookup succeeds. The private constructor leaves the static
 * factories as the only way to obtain a binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for an inflated layout. Each required child view is looked up by its resource ID.
 */
@SuppressWarnings("all")
public final class FormSpinnerBinding {
    /**
     * Root of the inflated hierarchy, exposed through getRootView. All public fields are views
     * found under it.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final CheckBox rememberCheckBox;
    @NonNull
    public final ConstraintLayout leftPanel;
    @NonNull
    public final ConstraintLayout rightPanel;
    @NonNull
    public final EditText nameField;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ConstraintLayout bottomPanel;
    @NonNull
    public final View dividerView;
    @NonNull
    public final Spinner categorySpinner;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView captionText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView footerText;

    /**
     * Only bind calls this, after all eighteen lookups have returned views, so every final field
     * is set to a real view.
     */
    private FormSpinnerBinding(@NonNull LinearLayout rootView, @NonNull Button saveButton,
            @NonNull CheckBox rememberCheckBox, @NonNull ConstraintLayout leftPanel,
            @NonNull ConstraintLayout rightPanel, @NonNull EditText nameField,
            @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView avatarImage,
            @NonNull ConstraintLayout bottomPanel, @NonNull View dividerView,
            @NonNull Spinner categorySpinner, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull TextView captionText, @NonNull TextView valueText,
            @NonNull TextView hintText, @NonNull TextView statusText, @NonNull TextView detailText,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.rememberCheckBox = rememberCheckBox;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.nameField = nameField;
        this.fragmentContainer = fragmentContainer;
        this.avatarImage = avatarImage;
        this.bottomPanel = bottomPanel;
        this.dividerView = dividerView;
        this.categorySpinner = categorySpinner;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.statusText = statusText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    /**
     * Returns the LinearLayout that bind cast from its argument.
     */
    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Without a parent, the root's layout attributes are not turned into layout params, and the
     * root stays detached until the caller adds it.
     */
    @NonNull
    public static FormSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, only supplies layout params for the root. attachToRoot false keeps
        // the returned view the layout root, so bind receives it, and attaching is done below.
        View root = inflater.inflate(R.layout.form_spinner, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormSpinnerBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its ID in id, so a break out of this labeled block leaves id
        // naming the first missing view. For example, if save_button, remember_check_box and
        // left_panel resolve but right_panel does not, id ends as R.id.right_panel and the
        // fourteen later lookups are skipped.
        missingId: {
            id = R.id.save_button;
            // The typed assignment casts the view it finds, so a view of another class under this
            // ID throws ClassCastException rather than the missing-view error.
            Button saveButton = ViewBindings.findChildViewById(rootView, R.id.save_button);
            if (saveButton == null) {
                break missingId;
            }
            id = R.id.remember_check_box;
            CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, R.id.remember_check_box);
            if (rememberCheckBox == null) {
                break missingId;
            }
            id = R.id.left_panel;
            ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, R.id.left_panel);
            if (leftPanel == null) {
                break missingId;
            }
            id = R.id.right_panel;
            ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, R.id.right_panel);
            if (rightPanel == null) {
                break missingId;
            }
            id = R.id.name_field;
            EditText nameField = ViewBindings.findChildViewById(rootView, R.id.name_field);
            if (nameField == null) {
                break missingId;
            }
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.avatar_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatar_image);
            if (avatarImage == null) {
                break missingId;
            }
            id = R.id.bottom_panel;
            ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, R.id.bottom_panel);
            if (bottomPanel == null) {
                break missingId;
            }
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.category_spinner;
            Spinner categorySpinner = ViewBindings.findChildViewById(rootView, R.id.category_spinner);
            if (categorySpinner == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
            if (subtitleText == null) {
                break missingId;
            }
            // captionText is found under form_caption_text, an ID that does not follow its field
            // name, so this lookup must keep that ID in step with the layout.
            id = R.id.form_caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, R.id.form_caption_text);
            if (captionText == null) {
                break missingId;
            }
            id = R.id.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, R.id.value_text);
            if (valueText == null) {
                break missingId;
            }
            id = R.id.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
            if (hintText == null) {
                break missingId;
            }
            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, R.id.detail_text);
            if (detailText == null) {
                break missingId;
            }
            id = R.id.footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
            if (footerText == null) {
                break missingId;
            }
            // The cast comes after every lookup, so a root that is not a LinearLayout throws
            // ClassCastException only when all eighteen children exist.
            return new FormSpinnerBinding((LinearLayout) rootView, saveButton, rememberCheckBox,
                    leftPanel, rightPanel, nameField, fragmentContainer, avatarImage, bottomPanel,
                    dividerView, categorySpinner, titleText, subtitleText, captionText, valueText,
                    hintText, statusText, detailText, footerText);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

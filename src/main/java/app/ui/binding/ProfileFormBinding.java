/*
 * Inflates the profile_form layout, or wraps a root that is already inflated, and keeps typed
 * references to sixteen required child views. Both inflate overloads hand the root to bind, which
 * checks each ID in a fixed order and throws on the first one it cannot find. Several fields are
 * filled from IDs unlike their names, such as submitButton from save_button and contentLayout from
 * right_panel, so contentLayout here is a child view and not the root. The root must be a
 * LinearLayout, cast only when the instance is built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public final class ProfileFormBinding {
    /**
     * Root of the inflated hierarchy, returned by getRootView. It is a separate view from
     * contentLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final ConstraintLayout headerLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final EditText inputField;
    @NonNull
    public final FragmentContainerView fragmentContainer;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final View dividerView;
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
     * Only bind calls this, after all sixteen lookups have returned views, so no field is left
     * null.
     */
    private ProfileFormBinding(@NonNull LinearLayout rootView,
            @NonNull Button submitButton, @NonNull ConstraintLayout headerLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull EditText inputField,
            @NonNull FragmentContainerView fragmentContainer, @NonNull ImageView iconImage,
            @NonNull ConstraintLayout footerLayout, @NonNull View dividerView,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView captionText,
            @NonNull TextView valueText, @NonNull TextView hintText, @NonNull TextView statusText,
            @NonNull TextView detailText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.submitButton = submitButton;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.inputField = inputField;
        this.fragmentContainer = fragmentContainer;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.statusText = statusText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Without a parent, layout attributes on the root are not turned into layout params, and the
     * root stays detached.
     */
    @NonNull
    public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. attachToRoot false keeps the returned view
        // the layout root, and attaching happens below when requested, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.profile_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileFormBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, so a break leaves it naming the first missing view.
        // If save_button and left_panel resolve but right_panel does not, id ends as
        // R.id.right_panel and the thirteen remaining lookups are skipped.
        missingId: {
            id = R.id.save_button;
            // The typed assignment casts the found view, so a view of another class under this ID
            // throws ClassCastException instead of the missing-view error.
            Button submitButton = ViewBindings.findChildViewById(rootView, R.id.save_button);
            if (submitButton == null) {
                break missingId;
            }
            // headerLayout, contentLayout, inputField, iconImage and footerLayout are found under
            // left_panel, right_panel, name_field, avatar_image and bottom_panel respectively. The
            // ID in each lookup is what must match the layout.
            id = R.id.left_panel;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.left_panel);
            if (headerLayout == null) {
                break missingId;
            }
            id = R.id.right_panel;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.right_panel);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.name_field;
            EditText inputField = ViewBindings.findChildViewById(rootView, R.id.name_field);
            if (inputField == null) {
                break missingId;
            }
            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = R.id.avatar_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, R.id.avatar_image);
            if (iconImage == null) {
                break missingId;
            }
            id = R.id.bottom_panel;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_panel);
            if (footerLayout == null) {
                break missingId;
            }
            id = R.id.divider_view;
            View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
            if (dividerView == null) {
                break missingId;
            }
            // Only the title uses an ID prefixed with profile_form, and the caption uses
            // form_caption_text. The other text views use plain IDs.
            id = R.id.profile_form_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.profile_form_title_text);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
            if (subtitleText == null) {
                break missingId;
            }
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
            // The cast comes after all sixteen lookups, so a root that is not a LinearLayout
            // throws ClassCastException only when every child exists.
            return new ProfileFormBinding((LinearLayout) rootView, submitButton, headerLayout,
                    contentLayout, inputField, fragmentContainer, iconImage, footerLayout, dividerView,
                    titleText, subtitleText, captionText, valueText, hintText, statusText, detailText,
                    footerText);
        }
        // Reached only through a break. getResourceName gives the ID's full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

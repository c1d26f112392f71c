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

    @NonNull
    public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558434, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileFormBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131361951;
            Button submitButton = ViewBindings.findChildViewById(rootView, 2131361951);
            if (submitButton == null) {
                break missingId;
            }
            id = 2131362088;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131362088);
            if (headerLayout == null) {
                break missingId;
            }
            id = 2131362095;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, 2131362095);
            if (contentLayout == null) {
                break missingId;
            }
            id = 2131362253;
            EditText inputField = ViewBindings.findChildViewById(rootView, 2131362253);
            if (inputField == null) {
                break missingId;
            }
            id = 2131362358;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, 2131362358);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = 2131362457;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362457);
            if (iconImage == null) {
                break missingId;
            }
            id = 2131362598;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131362598);
            if (footerLayout == null) {
                break missingId;
            }
            id = 2131362833;
            View dividerView = ViewBindings.findChildViewById(rootView, 2131362833);
            if (dividerView == null) {
                break missingId;
            }
            id = 2131363193;
            TextView titleText = ViewBindings.findChildViewById(rootView, 2131363193);
            if (titleText == null) {
                break missingId;
            }
            id = 2131363196;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, 2131363196);
            if (subtitleText == null) {
                break missingId;
            }
            id = 2131363197;
            TextView captionText = ViewBindings.findChildViewById(rootView, 2131363197);
            if (captionText == null) {
                break missingId;
            }
            id = 2131363198;
            TextView valueText = ViewBindings.findChildViewById(rootView, 2131363198);
            if (valueText == null) {
                break missingId;
            }
            id = 2131363208;
            TextView hintText = ViewBindings.findChildViewById(rootView, 2131363208);
            if (hintText == null) {
                break missingId;
            }
            id = 2131363209;
            TextView statusText = ViewBindings.findChildViewById(rootView, 2131363209);
            if (statusText == null) {
                break missingId;
            }
            id = 2131363267;
            TextView detailText = ViewBindings.findChildViewById(rootView, 2131363267);
            if (detailText == null) {
                break missingId;
            }
            id = 2131363286;
            TextView footerText = ViewBindings.findChildViewById(rootView, 2131363286);
            if (footerText == null) {
                break missingId;
            }
            return new ProfileFormBinding((LinearLayout) rootView, submitButton, headerLayout,
                    contentLayout, inputField, fragmentContainer, iconImage, footerLayout, dividerView,
                    titleText, subtitleText, captionText, valueText, hintText, statusText, detailText,
                    footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

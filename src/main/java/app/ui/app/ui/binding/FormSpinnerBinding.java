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

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static FormSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormSpinnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558436, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormSpinnerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131361951;
            Button saveButton = ViewBindings.findChildViewById(rootView, 2131361951);
            if (saveButton == null) {
                break missingId;
            }
            id = 2131362059;
            CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, 2131362059);
            if (rememberCheckBox == null) {
                break missingId;
            }
            id = 2131362088;
            ConstraintLayout leftPanel = ViewBindings.findChildViewById(rootView, 2131362088);
            if (leftPanel == null) {
                break missingId;
            }
            id = 2131362095;
            ConstraintLayout rightPanel = ViewBindings.findChildViewById(rootView, 2131362095);
            if (rightPanel == null) {
                break missingId;
            }
            id = 2131362253;
            EditText nameField = ViewBindings.findChildViewById(rootView, 2131362253);
            if (nameField == null) {
                break missingId;
            }
            id = 2131362358;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, 2131362358);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = 2131362457;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, 2131362457);
            if (avatarImage == null) {
                break missingId;
            }
            id = 2131362598;
            ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, 2131362598);
            if (bottomPanel == null) {
                break missingId;
            }
            id = 2131362833;
            View dividerView = ViewBindings.findChildViewById(rootView, 2131362833);
            if (dividerView == null) {
                break missingId;
            }
            id = 2131363039;
            Spinner categorySpinner = ViewBindings.findChildViewById(rootView, 2131363039);
            if (categorySpinner == null) {
                break missingId;
            }
            id = 2131363194;
            TextView titleText = ViewBindings.findChildViewById(rootView, 2131363194);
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
            return new FormSpinnerBinding((LinearLayout) rootView, saveButton, rememberCheckBox,
                    leftPanel, rightPanel, nameField, fragmentContainer, avatarImage, bottomPanel,
                    dividerView, categorySpinner, titleText, subtitleText, captionText, valueText,
                    hintText, statusText, detailText, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

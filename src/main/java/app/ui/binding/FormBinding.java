/*
 * Binds the form layout, rooted at a LinearLayout, to twenty-three typed child views: a submit
 * button, two text inputs, a fragment container, five icons, a divider, seven spinners and six
 * labels. bind looks them up in that order, each check nested inside the previous one. It
 * constructs the instance only after every lookup has returned non-null; the first missing view
 * ends the chain, and its ID goes into the exception message. Both inflate methods read
 * R.layout.form_fund, attach the result manually if asked, and finish through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the form screen.
 */
public final class FormBinding {

    /**
     * Cast in bind from the view passed in and returned by getRoot.
     */
    private final LinearLayout rootLayout;

    public final Button submitButton;
    public final EditText firstInput;
    public final EditText secondInput;
    public final FragmentContainerView fragmentContainer;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final ImageView fifthIcon;
    /**
     * Filled from the view whose ID is R.id.separator, so the layout must keep that ID even though
     * the field is called divider.
     */
    public final View divider;
    public final Spinner firstSpinner;
    public final Spinner secondSpinner;
    public final Spinner thirdSpinner;
    public final Spinner fourthSpinner;
    public final Spinner fifthSpinner;
    public final Spinner sixthSpinner;
    public final Spinner seventhSpinner;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final TextView thirdLabel;
    public final TextView fourthLabel;
    public final TextView fifthLabel;
    public final TextView sixthLabel;

    /**
     * Private, so instances come only from bind, where every child argument has already passed its
     * own null check.
     */
    private FormBinding(
            LinearLayout rootLayout,
            Button submitButton,
            EditText firstInput,
            EditText secondInput,
            FragmentContainerView fragmentContainer,
            ImageView firstIcon,
            ImageView secondIcon,
            ImageView thirdIcon,
            ImageView fourthIcon,
            ImageView fifthIcon,
            View divider,
            Spinner firstSpinner,
            Spinner secondSpinner,
            Spinner thirdSpinner,
            Spinner fourthSpinner,
            Spinner fifthSpinner,
            Spinner sixthSpinner,
            Spinner seventhSpinner,
            TextView firstLabel,
            TextView secondLabel,
            TextView thirdLabel,
            TextView fourthLabel,
            TextView fifthLabel,
            TextView sixthLabel
    ) {
        this.rootLayout = rootLayout;
        this.submitButton = submitButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.fragmentContainer = fragmentContainer;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        this.divider = divider;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.thirdSpinner = thirdSpinner;
        this.fourthSpinner = fourthSpinner;
        this.fifthSpinner = fifthSpinner;
        this.sixthSpinner = sixthSpinner;
        this.seventhSpinner = seventhSpinner;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        this.sixthLabel = sixthLabel;
    }

    public static FormBinding bind(View view) {
        // Reassigned just before each lookup, so after a failed check it still names the view that
        // was not found. For example, if only the third spinner is absent, id equals
        // R.id.thirdSpinner when the chain falls through.
        int id;
        
        id = R.id.submitButton;
        // findChildViewById searches below the root and never matches the root itself. Each cast
        // throws ClassCastException if the view with that ID has another type.
        Button submitButton = (Button) ViewBindings.findChildViewById(view, id);
        if (submitButton != null) {
            id = R.id.firstInput;
            EditText firstInput = (EditText) ViewBindings.findChildViewById(view, id);
        if (firstInput != null) {
            id = R.id.secondInput;
            EditText secondInput = (EditText) ViewBindings.findChildViewById(view, id);
        if (secondInput != null) {
            id = R.id.fragmentContainer;
            FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (fragmentContainer != null) {
            id = R.id.firstIcon;
            ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (firstIcon != null) {
            id = R.id.secondIcon;
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (secondIcon != null) {
            id = R.id.thirdIcon;
            ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (thirdIcon != null) {
            id = R.id.fourthIcon;
            ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (fourthIcon != null) {
            id = R.id.fifthIcon;
            ImageView fifthIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (fifthIcon != null) {
            id = R.id.separator;
            // Stored as a plain View, so the view under this ID may be of any type; only its
            // presence is checked.
            View divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = R.id.firstSpinner;
            Spinner firstSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
        if (firstSpinner != null) {
            id = R.id.secondSpinner;
            Spinner secondSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
        if (secondSpinner != null) {
            id = R.id.thirdSpinner;
            Spinner thirdSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
        if (thirdSpinner != null) {
            id = R.id.fourthSpinner;
            Spinner fourthSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
        if (fourthSpinner != null) {
            id = R.id.fifthSpinner;
            Spinner fifthSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
        if (fifthSpinner != null) {
            id = R.id.sixthSpinner;
            Spinner sixthSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
        if (sixthSpinner != null) {
            id = R.id.seventhSpinner;
            Spinner seventhSpinner = (Spinner) ViewBindings.findChildViewById(view, id);
        // The labels are checked only after all seven spinners, so a form missing both a spinner
        // and a label reports the spinner.
        if (seventhSpinner != null) {
            id = R.id.firstLabel;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (firstLabel != null) {
            id = R.id.secondLabel;
            TextView secondLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (secondLabel != null) {
            id = R.id.thirdLabel;
            TextView thirdLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (thirdLabel != null) {
            id = R.id.fourthLabel;
            TextView fourthLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (fourthLabel != null) {
            id = R.id.fifthLabel;
            TextView fifthLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (fifthLabel != null) {
            id = R.id.sixthLabel;
            TextView sixthLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (sixthLabel != null) {
                // Reached only when all twenty-three checks pass. Casting the root to LinearLayout
                // throws ClassCastException if the form's root is another layout type.
                return new FormBinding(
                (LinearLayout) view,
                submitButton,
                firstInput,
                secondInput,
                fragmentContainer,
                firstIcon,
                secondIcon,
                thirdIcon,
                fourthIcon,
                fifthIcon,
                divider,
                firstSpinner,
                secondSpinner,
                thirdSpinner,
                fourthSpinner,
                fifthSpinner,
                sixthSpinner,
                seventhSpinner,
                firstLabel,
                secondLabel,
                thirdLabel,
                fourthLabel,
                fifthLabel,
                sixthLabel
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
        }
        // Callers get a NullPointerException whose message holds the full resource name of the
        // first absent view, as resolved by getResourceName.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static FormBinding inflate(
            LayoutInflater inflater
    ) {
        // With no parent, the inflated root gets no layout params from one and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    public static FormBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        // Passing false makes inflate return the form's own root rather than the parent, which is
        // what bind expects. A non-null root still supplies the layout params.
        View view = inflater.inflate(R.layout.form_fund, root, false);
        if (attachToRoot) {
            // root must be non-null whenever attachToRoot is true, or addView throws
            // NullPointerException.
            root.addView(view);
        }
        // Runs after attaching, so if bind throws, the inflated view stays added to root.
        return bind(view);
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }
}

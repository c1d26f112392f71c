/*
 * Binds the main screen layout to seventeen child references: twelve text views, an action button,
 * an image, a Guideline, a Group, and the root itself under the name contentLayout. bind checks
 * the IDs one by one in declaration order and builds the instance only when every lookup succeeds.
 * Any missing ID stops the chain and is reported in the exception. The single inflate method reads
 * R.layout.screen_main, attaches the view manually if asked, and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the main screen.
 */
public final class ScreenMainBinding {

    private final ConstraintLayout rootLayout;

    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final Button actionButton;
    public final TextView fifthText;
    /**
     * Guideline and Group come from the ConstraintLayout library and are found by ID like the
     * other children, so they must carry these IDs.
     */
    public final Guideline guideline;
    public final Group group;
    public final TextView sixthText;
    public final ImageView iconView;
    /**
     * The same object as rootLayout; bind casts the root rather than searching for it by ID.
     */
    public final ConstraintLayout contentLayout;
    public final TextView seventhText;
    public final TextView eighthText;
    public final TextView ninthText;
    public final TextView tenthText;
    public final TextView eleventhText;
    public final TextView twelfthText;

    private ScreenMainBinding(
            ConstraintLayout rootLayout,
            TextView firstText,
            TextView secondText,
            TextView thirdText,
            TextView fourthText,
            Button actionButton,
            TextView fifthText,
            Guideline guideline,
            Group group,
            TextView sixthText,
            ImageView iconView,
            ConstraintLayout contentLayout,
            TextView seventhText,
            TextView eighthText,
            TextView ninthText,
            TextView tenthText,
            TextView eleventhText,
            TextView twelfthText
    ) {
        this.rootLayout = rootLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.actionButton = actionButton;
        this.fifthText = fifthText;
        this.guideline = guideline;
        this.group = group;
        this.sixthText = sixthText;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
    }

    public static ScreenMainBinding bind(View view) {
        // Reassigned before each lookup, so after a failed check it still holds that view's ID. If
        // only the guideline were absent, the message would name R.id.guideline.
        int id;
        
        id = R.id.firstText;
        TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
        if (firstText != null) {
            id = R.id.secondText;
            TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
        if (secondText != null) {
            id = R.id.thirdText;
            TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
        if (thirdText != null) {
            id = R.id.fourthText;
            TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id);
        if (fourthText != null) {
            id = R.id.actionButton;
            Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
            id = R.id.fifthText;
            TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id);
        if (fifthText != null) {
            id = R.id.guideline;
            // Throws ClassCastException if the view with this ID is not a Guideline.
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, id);
        if (guideline != null) {
            id = R.id.group;
            Group group = (Group) ViewBindings.findChildViewById(view, id);
        if (group != null) {
            id = R.id.sixthText;
            TextView sixthText = (TextView) ViewBindings.findChildViewById(view, id);
        if (sixthText != null) {
            id = R.id.iconView;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            // the root view doubles as the content layout
            ConstraintLayout contentLayout = (ConstraintLayout) view;
            // The root cast just above happens only after ten lookups pass, so a root of another
            // type fails at this point rather than at the start. The root is cast again for
            // rootLayout when the instance is built.
            id = R.id.seventhText;
            TextView seventhText = (TextView) ViewBindings.findChildViewById(view, id);
        if (seventhText != null) {
            id = R.id.eighthText;
            TextView eighthText = (TextView) ViewBindings.findChildViewById(view, id);
        if (eighthText != null) {
            id = R.id.ninthText;
            TextView ninthText = (TextView) ViewBindings.findChildViewById(view, id);
        if (ninthText != null) {
            id = R.id.tenthText;
            TextView tenthText = (TextView) ViewBindings.findChildViewById(view, id);
        if (tenthText != null) {
            id = R.id.eleventhText;
            TextView eleventhText = (TextView) ViewBindings.findChildViewById(view, id);
        if (eleventhText != null) {
            id = R.id.twelfthText;
            TextView twelfthText = (TextView) ViewBindings.findChildViewById(view, id);
        if (twelfthText != null) {
                // Reached only when all sixteen looked-up views are non-null.
                return new ScreenMainBinding(
                (ConstraintLayout) view,
                firstText,
                secondText,
                thirdText,
                fourthText,
                actionButton,
                fifthText,
                guideline,
                group,
                sixthText,
                iconView,
                contentLayout,
                seventhText,
                eighthText,
                ninthText,
                tenthText,
                eleventhText,
                twelfthText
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
        // Resolves the int ID of the first missing view to its full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * The only inflate entry point here; callers that want no parent pass null together with
     * false.
     */
    public static ScreenMainBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        // Passing false makes inflate return the screen's own root for bind. A non-null root still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.screen_main, root, false);
        if (attachToRoot) {
            // root must be non-null when attachToRoot is true, and if bind throws afterward, the
            // view stays attached.
            root.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}

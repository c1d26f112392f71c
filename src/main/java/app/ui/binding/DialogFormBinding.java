/*
 * Turns the dialog_form layout into an object with typed fields for its views. inflate builds the
 * tree, may attach it to a parent, and then calls bind. bind looks up fourteen required children
 * by ID in a fixed order and passes them, with the root, to the private constructor. container is
 * not a separate child: bind reuses the ConstraintLayout root for it, so container and getRoot
 * return the same object. The first missing child ends the lookups and is reported by its resource
 * name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class DialogFormBinding {
  private final ConstraintLayout rootView;

  public final Button button;

  public final EditText firstInput;

  public final EditText secondInput;

  /**
   * The same object as rootView. It is set by casting the root, not by an ID lookup.
   */
  public final ConstraintLayout container;

  public final FrameLayout contentFrame;

  public final Spinner spinner;

  public final Spinner secondSpinner;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView labelText;

  public final TextView valueText;

  public final TextView hintText;

  public final TextView statusText;

  /**
   * Set from dialog_form_footer_text. footerFrame comes from a separate ID, footer_frame.
   */
  public final TextView footerText;

  public final FrameLayout footerFrame;

  private DialogFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull EditText firstInput, @NonNull EditText secondInput,
      @NonNull ConstraintLayout container, @NonNull FrameLayout contentFrame,
      @NonNull Spinner spinner, @NonNull Spinner secondSpinner, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView labelText, @NonNull TextView valueText,
      @NonNull TextView hintText, @NonNull TextView statusText, @NonNull TextView footerText,
      @NonNull FrameLayout footerFrame) {
    this.rootView = rootView;
    this.button = button;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.container = container;
    this.contentFrame = contentFrame;
    this.spinner = spinner;
    this.secondSpinner = secondSpinner;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.statusText = statusText;
    this.footerText = footerText;
    this.footerFrame = footerFrame;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding the view is done below, and only on
    // request.
    View root = inflater.inflate(R.layout.dialog_form, parent, false);
    // When this is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any attach has already happened, so a lookup failure in bind leaves root inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break jumps past the return to the throw, and id keeps the last ID assigned. For
    // example, if dialog_form_second_input is absent, the message names that ID.
    missingId: {
      id = R.id.btn_confirm;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.dialog_form_first_input;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.dialog_form_second_input;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      // No ID is checked for this field, so id still holds R.id.dialog_form_second_input. A root
      // that is not a ConstraintLayout fails here with ClassCastException, before the remaining
      // lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.first_spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.dialog_form_second_spinner;
      Spinner secondSpinner = ViewBindings.findChildViewById(rootView, id);
      if (secondSpinner == null) {
        break missingId;
      }

      id = R.id.dialog_form_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dialog_form_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.dialog_form_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.dialog_form_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.dialog_form_hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.dialog_form_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.dialog_form_footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // This is the last lookup. Getting past it means all fourteen children were found.
      id = R.id.footer_frame;
      FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      // This repeats the cast done for container, so it cannot fail once that cast has passed.
      return new DialogFormBinding((ConstraintLayout) rootView, button, firstInput, secondInput,
          container, contentFrame, spinner, secondSpinner, titleText, subtitleText, labelText,
          valueText, hintText, statusText, footerText, footerFrame);
    }
    // getResourceName gives the package-qualified name for the numeric ID, which makes the failure
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

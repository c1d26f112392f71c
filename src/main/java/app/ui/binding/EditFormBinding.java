/*
 * Maps a view tree the caller has already built, with a ConstraintLayout root, onto typed fields.
 * bind looks up eight required children by ID in a fixed order and hands them, with the root, to
 * the private constructor. The root is kept only in a private field. A missing child stops the
 * lookups at once, and the result is a NullPointerException naming that ID, not a partly filled
 * binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class EditFormBinding {
  private final ConstraintLayout rootView;

  public final Button button;

  public final EditText firstInput;

  public final EditText secondInput;

  public final ImageView imageView;

  public final TextView titleText;

  public final TextView labelText;

  public final TextView valueText;

  public final TextView statusText;

  private EditFormBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull EditText firstInput, @NonNull EditText secondInput,
      @NonNull ImageView imageView, @NonNull TextView titleText, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.button = button;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.imageView = imageView;
    this.titleText = titleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.statusText = statusText;
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id set to the failed lookup. For example, if second_input is absent, id holds
    // R.id.second_input at the throw, and the remaining four lookups are skipped.
    missingId: {
      id = R.id.edit_form_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // first_input and second_input have no edit_form_ prefix, unlike the text view IDs below.
      id = R.id.first_input;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.second_input;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      // image_view is also bound by ListScreenBinding and ScrollFormBinding. Each search runs only
      // under the rootView passed in, so the shared name does not cross layouts.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.edit_form_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.edit_form_label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.edit_form_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.edit_form_status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all eight lookups succeed. A root of another
      // type gives ClassCastException instead.
      return new EditFormBinding((ConstraintLayout) rootView, button, firstInput, secondInput,
          imageView, titleText, labelText, valueText, statusText);
    }
    // Turns the failed numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

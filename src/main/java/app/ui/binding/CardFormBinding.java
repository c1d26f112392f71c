/*
 * Turns the card_form layout into an object with one typed field per required view. inflate builds
 * the tree from R.layout.card_form, may add it to a parent, and then passes it to bind. bind finds
 * ten children by ID in a fixed order and gives them, with the root, to the private constructor.
 * If any child is absent, bind throws a NullPointerException that names the first missing ID, and
 * no binding is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class CardFormBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that type. Outside code reaches it only
   * through getRoot.
   */
  private final FrameLayout rootView;

  public final Button button;

  public final CheckBox checkBox;

  public final ImageView imageView;

  public final ConstraintLayout container;

  public final Spinner spinner;

  public final TextView titleText;

  public final TextView labelText;

  public final TextView valueText;

  /**
   * Set from the child whose ID is detail_text.
   */
  public final TextView hintText;

  /**
   * Set from the child whose ID is footer_text.
   */
  public final TextView statusText;

  private CardFormBinding(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull CheckBox checkBox, @NonNull ImageView imageView,
      @NonNull ConstraintLayout container, @NonNull Spinner spinner, @NonNull TextView titleText,
      @NonNull TextView labelText, @NonNull TextView valueText, @NonNull TextView hintText,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.button = button;
    this.checkBox = checkBox;
    this.imageView = imageView;
    this.container = container;
    this.spinner = spinner;
    this.titleText = titleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.statusText = statusText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view. Adding is left to the next step, so it happens at most once.
    View root = inflater.inflate(R.layout.card_form, parent, false);
    // When this is true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after root has already been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static CardFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break skips the constructor call and lands at the throw, with id still holding the ID
    // whose lookup failed. For example, if avatar_image returns null, id equals R.id.avatar_image
    // and the message names that resource.
    missingId: {
      id = R.id.card_form_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.remember_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.category_spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.card_form_value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. A root of another type raises
      // ClassCastException here, not the missing-view error.
      return new CardFormBinding((FrameLayout) rootView, button, checkBox, imageView, container,
          spinner, titleText, labelText, valueText, hintText, statusText);
    }
    // Turns the numeric ID into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

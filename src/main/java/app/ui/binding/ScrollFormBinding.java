/*
 * Turns the scroll_form layout, whose root is a NestedScrollView, into an object with typed fields
 * for its views. inflate builds the tree from R.layout.scroll_form, may add it to a parent, and
 * then calls bind. bind resolves seven required children by ID in a fixed order and hands them,
 * with the root, to the private constructor. A missing child stops the lookups and throws a
 * NullPointerException naming that ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

public final class ScrollFormBinding {
  /**
   * Typed as NestedScrollView to match the cast in bind. It is exposed through getRoot.
   */
  private final NestedScrollView rootView;

  public final CheckBox checkBox;

  public final Button button;

  public final ImageView imageView;

  public final LinearLayout listContainer;

  public final TextView titleText;

  public final TextView bodyText;

  /**
   * Set from the child whose ID is empty_text.
   */
  public final TextView footerText;

  private ScrollFormBinding(@NonNull NestedScrollView rootView, @NonNull CheckBox checkBox,
      @NonNull Button button, @NonNull ImageView imageView,
      @NonNull LinearLayout listContainer, @NonNull TextView titleText,
      @NonNull TextView bodyText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.button = button;
    this.imageView = imageView;
    this.listContainer = listContainer;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.footerText = footerText;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params. The optional add below is the single place
    // where root joins parent.
    View root = inflater.inflate(R.layout.scroll_form, parent, false);
    // When this is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, root has already been added to parent when attachToParent was true.
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Each break jumps to the throw, with id set to the lookup that failed. For example, a missing
    // list_container leaves id at R.id.list_container, and the three lookups after it are skipped.
    missingId: {
      id = R.id.scroll_form_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.scroll_form_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.scroll_form_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.body_text;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // This cast is reached only after all seven lookups succeed. A root that is not a
      // NestedScrollView throws ClassCastException here.
      return new ScrollFormBinding((NestedScrollView) rootView, checkBox, button, imageView,
          listContainer, titleText, bodyText, footerText);
    }
    // Resolves the failed numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

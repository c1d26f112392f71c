/*
 * Binds a layout whose root is a ConstraintLayout to typed fields for its two TextView children,
 * throwing with the missing child's resource name if either lookup returns null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class TextPairBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final TextView title;

  public final TextView value;

  private TextPairBinding(ConstraintLayout rootView, ConstraintLayout container,
      TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.container = container;
    this.title = titleText;
    this.value = subtitleText;
  }

  public static TextPairBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id, so a break out of this block leaves id holding the one that
    // failed, which is resolved to a name for the exception message.
    missingId: {
      // The root itself is the container, so container and rootView end up as the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.pairTitleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.pairSubtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new TextPairBinding((ConstraintLayout) rootView, container, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

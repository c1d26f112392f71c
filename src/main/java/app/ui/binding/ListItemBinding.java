/*
 * Binds a list row built on a LinearLayout, made of an icon and two text lines. inflate produces
 * the row and, if asked, adds it to parent before bind resolves the three children. bind can also
 * be called alone to wrap a row that already exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ListItemBinding {
  private final LinearLayout rootView;

  public final ImageView iconImage;

  public final TextView titleText;

  public final TextView subtitleText;

  private ListItemBinding(LinearLayout rootView, ImageView iconImage,
      TextView titleText, TextView subtitleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached. Attaching through addView keeps the return value as the row
    // itself; a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemBinding bind(View rootView) {
    int id;
    // The three lookups run in order. The first missing one exits the block with id set to it, and
    // that id is named in the exception.
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all children are found, so a root of
      // another type throws ClassCastException at this point.
      return new ListItemBinding((LinearLayout) rootView, iconImage, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds image_layout, a RelativeLayout root holding an image view, four linear layouts and a
 * divider. inflate creates the tree and hands its root to bind. bind resolves the six children in
 * a fixed order and stops at the first missing one, reporting it by resource name. getRoot returns
 * the RelativeLayout passed to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

public final class ImageLayoutBinding {
  private final RelativeLayout rootView;

  public final ImageView imageView;

  /**
   * The four layout fields firstLayout to fourthLayout take R.id.linearLayout4 to
   * R.id.linearLayout7 in the same order.
   */
  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final LinearLayout thirdLayout;

  public final LinearLayout fourthLayout;

  /**
   * Plain View, so bind applies no cast for it.
   */
  public final View divider;

  private ImageLayoutBinding(RelativeLayout rootView, ImageView imageView,
      LinearLayout firstLayout, LinearLayout secondLayout,
      LinearLayout thirdLayout, LinearLayout fourthLayout,
      View divider) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.divider = divider;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ImageLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ImageLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that bind receives this layout's root; addView then
    // attaches it only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageLayoutBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Each null result breaks out with id set to the view just tried; views later in the order are
    // not looked up after a failure.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout fourthLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The RelativeLayout cast comes last, so a wrong root type throws ClassCastException only
      // after all six lookups succeed.
      return new ImageLayoutBinding((RelativeLayout) rootView, imageView, firstLayout, secondLayout,
          thirdLayout, fourthLayout, divider);
    }
    // If linearLayout6 is the first id missing, id is R.id.linearLayout6 and the message gives its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

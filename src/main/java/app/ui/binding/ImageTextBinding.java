/*
 * Binds a ConstraintLayout tree holding one image view and two text views. There is no inflate
 * here, so callers inflate the tree themselves and pass its root to bind. bind either returns the
 * binding or throws for the first child it cannot find. contentLayout is the same object as the
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding {
  private final ConstraintLayout rootView;

  public final ImageView imageView;

  public final ConstraintLayout contentLayout;

  public final TextView textView1;

  public final TextView textView2;

  /**
   * Private; only bind constructs it, after the three child lookups succeed.
   */
  private ImageTextBinding(ConstraintLayout rootView, ImageView imageView,
      ConstraintLayout contentLayout, TextView textView1,
      TextView textView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  public static ImageTextBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      // The field imageView takes R.id.imageView3, and textView1 and textView2 take textView13 and
      // textView14.
      id = R.id.imageView3;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The cast leaves id at R.id.imageView3; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.textView13;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ImageTextBinding((ConstraintLayout) rootView, imageView, contentLayout, textView1,
          textView2);
    }
    // id names whichever lookup broke the block, and that resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the photo layout, a FrameLayout root holding an AppCompatImageView and a PhotoView. Only
 * the three-argument inflate exists, so callers always pass a parent and an attach flag. inflate
 * passes the inflated root to bind, which finds both children in order and throws for the first
 * one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.github.chrisbanes.photoview.PhotoView;

import androidx.viewbinding.ViewBindings;

public final class PhotoBinding {
  private final FrameLayout rootView;

  public final AppCompatImageView imageView;

  public final PhotoView photoView;

  private PhotoBinding(FrameLayout rootView, AppCompatImageView imageView,
      PhotoView photoView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.photoView = photoView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static PhotoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation, then addView only on request; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PhotoBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.imageView4;
      // Bound to R.id.imageView4.
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.photoView;
      PhotoView photoView = (PhotoView) ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      return new PhotoBinding((FrameLayout) rootView, imageView, photoView);
    }
    // If imageView4 is found but photoView is not, id is R.id.photoView and its resource name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the camera layout, which has a RelativeLayout root holding a CameraView, three image
 * views, two linear layouts, a frame layout and four text views, each exposed as a final public
 * field. inflate builds the tree and hands its root to bind. bind looks the children up in a fixed
 * order and stops at the first one missing, so the exception names the earliest absent view in
 * that order. Apart from getRoot, contentLayout also refers to the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraView;

import androidx.viewbinding.ViewBindings;

public final class CameraBinding {
  private final RelativeLayout rootView;

  public final ImageView imageView1;

  public final CameraView cameraView;

  public final LinearLayout linearLayout;

  public final ImageView imageView2;

  public final ImageView imageView3;

  public final FrameLayout frameLayout;

  /**
   * Same object as rootView; bind fills it by a cast, not by a child lookup.
   */
  public final RelativeLayout contentLayout;

  public final TextView textView1;

  public final LinearLayout footerLayout;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  /**
   * Private, so instances come only from bind, after all eleven child lookups have succeeded.
   */
  private CameraBinding(RelativeLayout rootView, ImageView imageView1,
      CameraView cameraView, LinearLayout linearLayout,
      ImageView imageView2, ImageView imageView3,
      FrameLayout frameLayout, RelativeLayout contentLayout,
      TextView textView1, LinearLayout footerLayout, TextView textView2,
      TextView textView3, TextView textView4) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.cameraView = cameraView;
    this.linearLayout = linearLayout;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.frameLayout = frameLayout;
    this.contentLayout = contentLayout;
    this.textView1 = textView1;
    this.footerLayout = footerLayout;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CameraBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached and added afterwards, so bind always works on the inflated
    // root; attachToParent true with a null parent makes addView fail.
    View root = inflater.inflate(R.layout.camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CameraBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Lookups run in declaration order, and the first null one ends the block with id naming it;
    // the ones after it are never tried.
    missingId: {
      id = R.id.imageView1;
      ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.cameraView;
      CameraView cameraView = (CameraView) ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      // The field imageView3 takes R.id.imageView, and textView1 to textView4 take textView5 to
      // textView8, so field names and layout ids do not line up.
      id = R.id.imageView;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // This cast leaves id unchanged; a root that is not a RelativeLayout throws
      // ClassCastException here instead of the missing-view exception.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.textView5;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.footerLayout2;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      return new CameraBinding((RelativeLayout) rootView, imageView1, cameraView, linearLayout,
          imageView2, imageView3, frameLayout, contentLayout, textView1, footerLayout, textView2,
          textView3, textView4);
    }
    // If, for example, textView7 is the first id to return null, id equals R.id.textView7 here and
    // its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

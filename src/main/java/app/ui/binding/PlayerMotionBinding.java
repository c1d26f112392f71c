/*
 * Binds a player screen whose root is a MotionLayout holding a button, an image and eight labels.
 * inflate creates the hierarchy and passes its root to bind. bind looks up the ten children in
 * order and exposes the root as container as well as through getRoot. It throws an exception
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import androidx.viewbinding.ViewBindings;

public final class PlayerMotionBinding {
  private final MotionLayout rootView;

  public final Button button;

  /**
   * container is the same object that getRoot returns, typed as MotionLayout rather than as a
   * plain View.
   */
  public final MotionLayout container;

  public final ImageView image;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final TextView label5;

  public final TextView label6;

  public final TextView label7;

  public final TextView label8;

  /**
   * The constructor is private, and its only caller is bind, after every lookup has returned
   * non-null.
   */
  private PlayerMotionBinding(MotionLayout rootView, Button button,
      MotionLayout container, ImageView image, TextView label1,
      TextView label2, TextView label3, TextView label4,
      TextView label5, TextView label6, TextView label7,
      TextView label8) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.image = image;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.label5 = label5;
    this.label6 = label6;
    this.label7 = label7;
    this.label8 = label8;
  }

  public MotionLayout getRoot() {
    return rootView;
  }

  public static PlayerMotionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching. If attachToParent is true, parent must be non-null
    // for addView, and bind still receives the new root rather than parent.
    View root = inflater.inflate(R.layout.player_motion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayerMotionBinding bind(View rootView) {
    int id;
    // Each failed lookup leaves this block with id naming the view that failed. Lookups after it
    // are never run.
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root is cast before the image lookup. A root that is not a MotionLayout throws
      // ClassCastException here, once only the button has been found.
      MotionLayout container = (MotionLayout) rootView;

      id = R.id.motionImage;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.label1;
      TextView label1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.label2;
      TextView label2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      id = R.id.label3;
      TextView label3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label3 == null) {
        break missingId;
      }

      id = R.id.label4;
      TextView label4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label4 == null) {
        break missingId;
      }

      id = R.id.label5;
      TextView label5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label5 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView label6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label6 == null) {
        break missingId;
      }

      id = R.id.label7;
      TextView label7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label7 == null) {
        break missingId;
      }

      id = R.id.label8;
      TextView label8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label8 == null) {
        break missingId;
      }

      // Construction happens only after all ten children are found. container and rootView receive
      // the same MotionLayout.
      return new PlayerMotionBinding((MotionLayout) rootView, button, container, image, label1,
          label2, label3, label4, label5, label6, label7, label8);
    }
    // The numeric id is turned into its full resource name. If label5 is the first one missing,
    // for example, the message names label5's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

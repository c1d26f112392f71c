/*
 * Binds the detail screen. Its root holds label, value, status and detail texts, three buttons, an
 * image and two ConstraintLayout helpers, a Barrier and a Group. inflate builds the hierarchy and
 * calls bind. bind resolves seventeen child views in declaration order and returns a binding whose
 * container field and getRoot both refer to the root. The first id that cannot be found among the
 * root's children stops binding and is reported by name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBindings;

public final class DetailScreenBinding {
  private final ConstraintLayout rootView;

  public final TextView labelText;

  public final TextView valueText;

  /**
   * The Barrier and Group are looked up as ordinary children of the root, so the layout must give
   * both an id or bind throws like for any other required view.
   */
  public final Barrier barrier;

  public final Button actionButtonOne;

  public final Button actionButtonTwo;

  public final Button actionButtonThree;

  public final TextView statusText;

  public final TextView detailText;

  public final Group group;

  public final ImageView image;

  public final ConstraintLayout container;

  public final TextView detailText1;

  public final TextView detailText2;

  public final TextView detailText3;

  public final TextView detailText4;

  public final TextView detailText5;

  public final TextView detailText6;

  public final TextView detailText7;

  /**
   * The constructor is private, so instances come only from bind. bind reaches this constructor
   * only after every lookup returned non-null, so no field is ever null.
   */
  private DetailScreenBinding(ConstraintLayout rootView, TextView labelText,
      TextView valueText, Barrier barrier, Button actionButtonOne,
      Button actionButtonTwo, Button actionButtonThree,
      TextView statusText, TextView detailText, Group group,
      ImageView image, ConstraintLayout container,
      TextView detailText1, TextView detailText2, TextView detailText3,
      TextView detailText4, TextView detailText5, TextView detailText6,
      TextView detailText7) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.barrier = barrier;
    this.actionButtonOne = actionButtonOne;
    this.actionButtonTwo = actionButtonTwo;
    this.actionButtonThree = actionButtonThree;
    this.statusText = statusText;
    this.detailText = detailText;
    this.group = group;
    this.image = image;
    this.container = container;
    this.detailText1 = detailText1;
    this.detailText2 = detailText2;
    this.detailText3 = detailText3;
    this.detailText4 = detailText4;
    this.detailText5 = detailText5;
    this.detailText6 = detailText6;
    this.detailText7 = detailText7;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate with attachToParent true would return parent instead of the new view. Attaching
    // separately with addView means bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.detail_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailScreenBinding bind(View rootView) {
    int id;
    // Lookups run in the order below. On the first null, control leaves the block with id naming
    // that view and skips construction entirely, so no partly filled binding is ever created.
    missingId: {
      id = R.id.labelText;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.valueText;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // findChildViewById returns null when no child carries the id, and every such null ends in
      // the exception after the block.
      id = R.id.barrier;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.actionButtonOne;
      Button actionButtonOne = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButtonOne == null) {
        break missingId;
      }

      id = R.id.actionButtonTwo;
      Button actionButtonTwo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButtonTwo == null) {
        break missingId;
      }

      id = R.id.actionButtonThree;
      Button actionButtonThree = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButtonThree == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.group;
      Group group = (Group) ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root doubles as container. If it is not a ConstraintLayout, this cast throws
      // ClassCastException, but only after the first ten lookups have succeeded.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.detailText1;
      TextView detailText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText1 == null) {
        break missingId;
      }

      id = R.id.detailText2;
      TextView detailText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText2 == null) {
        break missingId;
      }

      id = R.id.detailText3;
      TextView detailText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText3 == null) {
        break missingId;
      }

      id = R.id.detailText4;
      TextView detailText4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText4 == null) {
        break missingId;
      }

      id = R.id.detailText5;
      TextView detailText5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText5 == null) {
        break missingId;
      }

      id = R.id.detailText6;
      TextView detailText6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText6 == null) {
        break missingId;
      }

      id = R.id.statText5;
      TextView detailText7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText7 == null) {
        break missingId;
      }

      // rootView is cast again here, giving the same object that container already holds.
      return new DetailScreenBinding((ConstraintLayout) rootView, labelText, valueText, barrier,
          actionButtonOne, actionButtonTwo, actionButtonThree, statusText, detailText, group, image,
          container, detailText1, detailText2, detailText3, detailText4, detailText5, detailText6,
          detailText7);
    }
    // For example, if detailText4 is the first view not found, id holds that value, and the
    // message ends with its full resource name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

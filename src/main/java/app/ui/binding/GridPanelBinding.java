/*
 * Binds a grid panel of three buttons, one image and nine value texts under a ConstraintLayout
 * root. Callers either use inflate to create the views or call bind to wrap an existing hierarchy.
 * In both cases bind performs the lookups in field order and builds the binding only after all
 * thirteen children are found. A missing child produces a NullPointerException whose message
 * carries the resource name of the first id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class GridPanelBinding {
  /**
   * rootView and container end up as the same object; getRoot returns it through this field.
   */
  private final ConstraintLayout rootView;

  public final Button firstButton;

  public final Button secondButton;

  public final Button thirdButton;

  public final ConstraintLayout container;

  public final ImageView image;

  public final TextView valueText1;

  public final TextView valueText2;

  public final TextView valueText3;

  public final TextView valueText4;

  public final TextView valueText5;

  public final TextView valueText6;

  public final TextView valueText7;

  public final TextView valueText8;

  public final TextView valueText9;

  /**
   * Arguments are stored as given with no checks here. bind has already ensured that none of the
   * views is null.
   */
  private GridPanelBinding(ConstraintLayout rootView, Button firstButton,
      Button secondButton, Button thirdButton,
      ConstraintLayout container, ImageView image,
      TextView valueText1, TextView valueText2, TextView valueText3,
      TextView valueText4, TextView valueText5, TextView valueText6,
      TextView valueText7, TextView valueText8, TextView valueText9) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.container = container;
    this.image = image;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.valueText6 = valueText6;
    this.valueText7 = valueText7;
    this.valueText8 = valueText8;
    this.valueText9 = valueText9;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GridPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent but attaches nothing. When attachToParent is true, addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GridPanelBinding bind(View rootView) {
    int id;
    // The labeled block replaces thirteen separate throws. Any break jumps straight to the code
    // after it, with id set to the lookup that failed.
    missingId: {
      id = R.id.firstButton;
      Button firstButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      Button thirdButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // This cast happens after the three button lookups. A root that is not a ConstraintLayout
      // then throws ClassCastException, which overrides any missing-view report for the later ids.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.valueText1;
      TextView valueText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText1 == null) {
        break missingId;
      }

      id = R.id.valueText2;
      TextView valueText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText2 == null) {
        break missingId;
      }

      id = R.id.statText1;
      TextView valueText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText3 == null) {
        break missingId;
      }

      id = R.id.statText2;
      TextView valueText4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText4 == null) {
        break missingId;
      }

      id = R.id.statText3;
      TextView valueText5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText5 == null) {
        break missingId;
      }

      id = R.id.valueText6;
      TextView valueText6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText6 == null) {
        break missingId;
      }

      id = R.id.label6;
      TextView valueText7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText7 == null) {
        break missingId;
      }

      id = R.id.valueText8;
      TextView valueText8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText8 == null) {
        break missingId;
      }

      id = R.id.statText5;
      TextView valueText9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText9 == null) {
        break missingId;
      }

      // This is reached only when every lookup above succeeded. The root is cast once more for
      // rootView, matching container.
      return new GridPanelBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, container, image, valueText1, valueText2, valueText3, valueText4,
          valueText5, valueText6, valueText7, valueText8, valueText9);
    }
    // If the image lookup fails, for example, id still equals the image id. The message then names
    // that resource, and no view after it is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

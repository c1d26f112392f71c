/*
 * Binds a block of eight stat text views under a ConstraintLayout root. A one-argument inflate
 * creates the views with no parent, and the three-argument form can also attach them. Both inflate
 * paths end in bind, which checks the eight ids from first to last. bind fails on the first id
 * that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class StatsBinding {
  private final ConstraintLayout rootView;

  public final TextView statText1;

  public final TextView statText2;

  public final TextView statText3;

  public final TextView statText4;

  public final TextView statText5;

  public final TextView statText6;

  public final TextView statText7;

  public final TextView statText8;

  private StatsBinding(ConstraintLayout rootView, TextView statText1,
      TextView statText2, TextView statText3, TextView statText4,
      TextView statText5, TextView statText6, TextView statText7,
      TextView statText8) {
    this.rootView = rootView;
    this.statText1 = statText1;
    this.statText2 = statText2;
    this.statText3 = statText3;
    this.statText4 = statText4;
    this.statText5 = statText5;
    this.statText6 = statText6;
    this.statText7 = statText7;
    this.statText8 = statText8;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false, so the addView branch is skipped and the view
   * is inflated standalone. With no parent given, the inflater has no parent to build layout
   * parameters for the root from.
   */
  public static StatsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StatsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The view is inflated detached. A null parent is allowed here as long as attachToParent is
    // false, because addView is the only use of parent that would fail on null.
    View root = inflater.inflate(R.layout.stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StatsBinding bind(View rootView) {
    int id;
    // The eight lookups run in numeric order. A null result exits the block with id still holding
    // that lookup's value, so only the first absent view is reported.
    missingId: {
      id = R.id.statText1;
      TextView statText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statText1 == null) {
        break missingId;
      }

      id = R.id.statText2;
      TextView statText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statText2 == null) {
        break missingId;
      }

      id = R.id.statText3;
      TextView statText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statText3 == null) {
        break missingId;
      }

      id = R.id.statText4;
      TextView statText4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statText4 == null) {
        break missingId;
      }

      id = R.id.statText5;
      TextView statText5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statText5 == null) {
        break missingId;
      }

      id = R.id.statText6;
      TextView statText6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statText6 == null) {
        break missingId;
      }

      id = R.id.statText7;
      TextView statText7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statText7 == null) {
        break missingId;
      }

      id = R.id.statText8;
      TextView statText8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statText8 == null) {
        break missingId;
      }

      // The binding is built only after all eight texts were found. The root is cast here, so a
      // root that is not a ConstraintLayout throws ClassCastException at this point.
      return new StatsBinding((ConstraintLayout) rootView, statText1, statText2, statText3,
          statText4, statText5, statText6, statText7, statText8);
    }
    // The failing id becomes its full resource name. If statText6 is the first missing view, for
    // example, the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Views of the "Your referrals" screen (layout fragment_your_referrals): the referrals list, the filter button, and
 * the empty-state group with its button to the promo tools. Field names are the ones YourRefFrag uses.
 */
public final class FragmentYourReferralsBinding {
  private final ConstraintLayout rootView;

  /** The button of the empty state: opens the promo tools. */
  public final Button rootLayout;

  /** The filter button (email / trading account). */
  public final ImageView guideline;

  /** The empty state: message and button. */
  public final Group group;

  /** The list of referrals. */
  public final RecyclerView contentLayout;

  private FragmentYourReferralsBinding(ConstraintLayout rootView, Button rootLayout, ImageView guideline,
      Group group, RecyclerView contentLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.guideline = guideline;
    this.group = group;
    this.contentLayout = contentLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentYourReferralsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.referrals_promo_button;
      Button rootLayout = (Button) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.referrals_filter_button;
      ImageView guideline = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.referrals_empty_group;
      Group group = (Group) ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.referrals_list;
      RecyclerView contentLayout = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new FragmentYourReferralsBinding((ConstraintLayout) rootView, rootLayout, guideline, group,
          contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

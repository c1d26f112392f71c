/*
 * Binds the views of an inflated partner layout. bind looks up the list and the button by id under
 * the given root and keeps them together with that root. getRoot hands that root back to whatever
 * shows the layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

/** Views of the "My partner" screen (layout fr_my_partner): the partner requests and the button to link a partner. */
public final class MyPartnerBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView recycler;

  /** Opens the screen that links a partner by code. */
  public final Button backButton;

  private MyPartnerBinding(ConstraintLayout rootView, RecyclerView recycler, Button backButton) {
    this.rootView = rootView;
    this.recycler = recycler;
    this.backButton = backButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MyPartnerBinding bind(View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so breaking out of this block leaves the
    // id of the first view not found, and no later lookup runs.
    missingId: {
      id = R.id.my_partner_list;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.my_partner_link_button;
      Button backButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a root of another type throws
      // ClassCastException here instead of the missing-view error.
      return new MyPartnerBinding((ConstraintLayout) rootView, recycler, backButton);
    }
    // getResourceName turns the numeric id into its full resource name, in package:id/name form,
    // so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

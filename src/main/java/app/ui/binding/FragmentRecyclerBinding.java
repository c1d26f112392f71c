/*
 * Binds fragment_recycler, a LinearLayout root holding a fragment container and a RecyclerView.
 * inflate creates the tree and passes its root to bind. bind looks up both children in order and
 * either returns the binding or throws for the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class FragmentRecyclerBinding {
  private final LinearLayout rootView;

  public final FragmentContainerView fragmentContainer;

  /**
   * Bound to R.id.recyclerView2, not to R.id.recyclerView as FragmentListBinding is.
   */
  public final RecyclerView recyclerView;

  private FragmentRecyclerBinding(LinearLayout rootView,
      FragmentContainerView fragmentContainer, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentRecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by an optional addView; a null parent with attachToParent true
    // makes addView fail.
    View root = inflater.inflate(R.layout.fragment_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRecyclerBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView2;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root that is not a LinearLayout throws
      // ClassCastException only when both children were found.
      return new FragmentRecyclerBinding((LinearLayout) rootView, fragmentContainer, recyclerView);
    }
    // id is the lookup that broke the block, so the message names that one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

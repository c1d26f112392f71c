/*
 * Binds fragment_list, a LinearLayout root holding a fragment container and a RecyclerView.
 * inflate creates the view tree and hands it to bind, which looks up both children and throws for
 * the first one missing. listLayout is the root itself, so it and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

public final class FragmentListBinding {
  private final LinearLayout rootView;

  public final FragmentContainerView fragmentContainer;

  /**
   * Holds the root, not a child found by id.
   */
  public final LinearLayout listLayout;

  public final RecyclerView recyclerView;

  private FragmentListBinding(LinearLayout rootView,
      FragmentContainerView fragmentContainer, LinearLayout listLayout,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the list's own root; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentListBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast leaves id at R.id.fragmentContainer; a root of another type throws
      // ClassCastException here.
      LinearLayout listLayout = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentListBinding((LinearLayout) rootView, fragmentContainer, listLayout,
          recyclerView);
    }
    // If fragmentContainer is found but recyclerView is not, id equals R.id.recyclerView and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds two_fragment, a ConstraintLayout root holding two fragment containers. inflate creates the
 * tree and passes its root to bind. bind looks up both containers in order and either returns the
 * binding or throws naming the first container it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

public final class TwoFragmentBinding {
  private final ConstraintLayout rootView;

  public final FragmentContainerView fragmentContainer1;

  public final FragmentContainerView fragmentContainer2;

  private TwoFragmentBinding(ConstraintLayout rootView,
      FragmentContainerView fragmentContainer1,
      FragmentContainerView fragmentContainer2) {
    this.rootView = rootView;
    this.fragmentContainer1 = fragmentContainer1;
    this.fragmentContainer2 = fragmentContainer2;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching.
   */
  public static TwoFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TwoFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.two_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoFragmentBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // A null from either lookup breaks out with id set to that container, so the code after the
    // block reports exactly that one.
    missingId: {
      id = R.id.fragmentContainer1;
      FragmentContainerView fragmentContainer1 = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer1 == null) {
        break missingId;
      }

      id = R.id.fragmentContainer2;
      FragmentContainerView fragmentContainer2 = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer2 == null) {
        break missingId;
      }

      return new TwoFragmentBinding((ConstraintLayout) rootView, fragmentContainer1,
          fragmentContainer2);
    }
    // If fragmentContainer1 is found but fragmentContainer2 is not, id is R.id.fragmentContainer2
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps an inflated button_fragment layout and gives typed access to its button, its fragment
 * container and its two text views, so callers need no lookups of their own. Both inflate
 * overloads end in bind, which also accepts a view tree inflated elsewhere. bind either returns a
 * binding whose looked-up fields are all non-null or throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

public final class ButtonFragmentBinding {
  private final ConstraintLayout rootView;

  /**
   * Bound to R.id.button3, not to an id spelled like the field.
   */
  public final AppCompatButton button;

  public final FragmentContainerView fragmentContainer;

  public final TextView textView1;

  public final TextView textView2;

  private ButtonFragmentBinding(ConstraintLayout rootView,
      AppCompatButton button, FragmentContainerView fragmentContainer,
      TextView textView1, TextView textView2) {
    this.rootView = rootView;
    this.button = button;
    this.fragmentContainer = fragmentContainer;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root element's layout attributes get no container to build layout
   * params from.
   */
  public static ButtonFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ButtonFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding by hand makes bind receive the inflated
    // root rather than parent, while parent still supplies the layout params; parent must be
    // non-null when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.button_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonFragmentBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.button3;
      AppCompatButton button = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.fragmentContainer2;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      return new ButtonFragmentBinding((ConstraintLayout) rootView, button, fragmentContainer,
          textView1, textView2);
    }
    // Reached only through a break, so id still holds the first lookup that came back null; with
    // button3 present and fragmentContainer2 absent, the message ends with the package-qualified
    // name of fragmentContainer2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

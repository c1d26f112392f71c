/*
 * Binds the form layout: a RelativeLayout root holding a button, an edit text, a fragment
 * container, four linear layouts, a divider, a footer layout, five spinners and four text views.
 * inflate creates the tree and passes its root to bind. bind resolves seventeen children in a
 * fixed order and either builds the binding or throws for the first id it cannot find.
 * contentLayout is not a child but the root itself, so it and getRoot return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

public final class FormBinding2 {
  private final RelativeLayout rootView;

  public final Button button;

  public final EditText editText;

  public final FragmentContainerView fragmentContainer;

  public final LinearLayout firstLayout;

  public final LinearLayout secondLayout;

  public final LinearLayout thirdLayout;

  public final LinearLayout fourthLayout;

  /**
   * Holds the root view, cast in bind, not a separate child.
   */
  public final RelativeLayout contentLayout;

  /**
   * Typed as plain View, so bind applies no cast to it and any view type with that id is accepted.
   */
  public final View divider;

  public final LinearLayout footerLayout;

  public final Spinner spinner1;

  public final Spinner spinner2;

  public final Spinner spinner3;

  public final Spinner spinner4;

  public final Spinner spinner5;

  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  /**
   * Private; bind is the only caller and passes only non-null children.
   */
  private FormBinding2(RelativeLayout rootView, Button button,
      EditText editText, FragmentContainerView fragmentContainer,
      LinearLayout firstLayout, LinearLayout secondLayout,
      LinearLayout thirdLayout, LinearLayout fourthLayout,
      RelativeLayout contentLayout, View divider,
      LinearLayout footerLayout, Spinner spinner1, Spinner spinner2,
      Spinner spinner3, Spinner spinner4, Spinner spinner5,
      TextView textView1, TextView textView2, TextView textView3,
      TextView textView4) {
    this.rootView = rootView;
    this.button = button;
    this.editText = editText;
    this.fragmentContainer = fragmentContainer;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.footerLayout = footerLayout;
    this.spinner1 = spinner1;
    this.spinner2 = spinner2;
    this.spinner3 = spinner3;
    this.spinner4 = spinner4;
    this.spinner5 = spinner5;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching.
   */
  public static FormBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FormBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that bind receives the form's own root; addView then attaches it
    // only on request, and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FormBinding2 bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Each failed lookup breaks out of the labeled block with id set to that lookup, so the code
    // after the block knows which view was missing without a separate flag.
    missingId: {
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.firstLayout;
      LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.secondLayout;
      LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.thirdLayout;
      LinearLayout thirdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.fourthLayout;
      LinearLayout fourthLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (fourthLayout == null) {
        break missingId;
      }

      // No lookup here, so id keeps R.id.fourthLayout; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.divider;
      // Unlike the other lookups this result needs no cast, yet it still must be non-null.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The five spinners are checked in order spinner1 to spinner5; if spinner3 is absent,
      // spinner4 and spinner5 are never looked up.
      id = R.id.spinner1;
      Spinner spinner1 = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      id = R.id.spinner2;
      Spinner spinner2 = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      id = R.id.spinner3;
      Spinner spinner3 = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner3 == null) {
        break missingId;
      }

      id = R.id.spinner4;
      Spinner spinner4 = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner4 == null) {
        break missingId;
      }

      id = R.id.spinner5;
      Spinner spinner5 = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner5 == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view.
      return new FormBinding2((RelativeLayout) rootView, button, editText, fragmentContainer,
          firstLayout, secondLayout, thirdLayout, fourthLayout, contentLayout, divider,
          footerLayout, spinner1, spinner2, spinner3, spinner4, spinner5, textView1, textView2,
          textView3, textView4);
    }
    // id is the last value set before the break; if textView2 is the first missing view, the
    // message carries the full resource name of R.id.textView2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

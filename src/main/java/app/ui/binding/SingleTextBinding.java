/*
 * Binds a ConstraintLayout tree with a single text view; callers inflate it themselves and pass
 * its root to bind, which checks the one lookup directly without a labeled block.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class SingleTextBinding {
  private final ConstraintLayout rootView;

  public final TextView textView;

  private SingleTextBinding(ConstraintLayout rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  public static SingleTextBinding bind(View rootView) {
    int id = R.id.textView;
    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      // The one id is known, so its resource name goes into the message without needing a break.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a ConstraintLayout throws ClassCastException here, after the lookup has
    // succeeded.
    return new SingleTextBinding((ConstraintLayout) rootView, textView);
  }
}

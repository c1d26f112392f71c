/*
 * Binds a FrameLayout tree holding two linear layouts, two buttons, two image views, a progress
 * bar, three text views and a relative layout. There is no inflate or getRoot here, so callers
 * supply an already inflated root to bind and keep their own reference to it. bind looks up all
 * eleven children in a fixed order and throws for the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ProgressBinding {
  private final FrameLayout rootView;

  public final LinearLayout linearLayout;

  public final Button button1;

  public final Button button2;

  public final LinearLayout linearLayout2;

  public final ImageView imageView1;

  public final ImageView imageView2;

  public final ProgressBar progressBar;

  public final TextView textView1;

  public final TextView textView2;

  public final RelativeLayout relativeLayout;

  public final TextView textView3;

  /**
   * Private; bind calls it only once every child lookup has returned a view.
   */
  private ProgressBinding(FrameLayout rootView, LinearLayout linearLayout,
      Button button1, Button button2, LinearLayout linearLayout2,
      ImageView imageView1, ImageView imageView2,
      ProgressBar progressBar, TextView textView1, TextView textView2,
      RelativeLayout relativeLayout, TextView textView3) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.button1 = button1;
    this.button2 = button2;
    this.linearLayout2 = linearLayout2;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.progressBar = progressBar;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.relativeLayout = relativeLayout;
    this.textView3 = textView3;
  }

  public static ProgressBinding bind(View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    // Each failed lookup breaks out with id set to it, so only the earliest missing view in this
    // order is reported.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      // The field imageView1 takes R.id.imageView5 and imageView2 takes R.id.imageView6.
      id = R.id.imageView5;
      ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // textView1, textView2 and textView3 take textView9, textView5 and textView10, so the field
      // numbers do not follow the id numbers.
      id = R.id.textView9;
      TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.textView10;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all lookups, so a wrong root type fails with
      // ClassCastException only once every child is found.
      return new ProgressBinding((FrameLayout) rootView, linearLayout, button1, button2,
          linearLayout2, imageView1, imageView2, progressBar, textView1, textView2, relativeLayout,
          textView3);
    }
    // If, say, progressBar is the first to come back null, id is R.id.progressBar and the message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

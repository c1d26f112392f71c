/*
 * Binds a control-panel hierarchy holding a button, three images and three nested text-pair
 * sections. The root is exposed both through getRoot and through the container field. inflate
 * builds the views and defers to bind. bind searches the root's children in a fixed order and
 * wraps each nested section in its own TextPairBinding. It throws on the first required id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ControlPanelBinding {
  private final ConstraintLayout rootView;

  public final Button playButton;

  public final ConstraintLayout container;

  /**
   * header, footer and panel are each built in bind by passing a child view of the root to
   * TextPairBinding.bind.
   */
  public final TextPairBinding header;

  public final TextPairBinding footer;

  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  public final TextPairBinding panel;

  private ControlPanelBinding(ConstraintLayout rootView, Button playButton,
      ConstraintLayout container, TextPairBinding header,
      TextPairBinding footer, ImageView firstImage,
      ImageView secondImage, ImageView thirdImage,
      TextPairBinding panel) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.container = container;
    this.header = header;
    this.footer = footer;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.panel = panel;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ControlPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.control_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ControlPanelBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup's value. The message after
    // the block therefore names the first missing view in this order, even if later ones are
    // missing too.
    missingId: {
      id = R.id.playButton;
      Button playButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // container is the root itself. This cast runs before the header lookup, so a root that is
      // not a ConstraintLayout fails with ClassCastException rather than with the missing-view
      // message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // This runs only after the null check above, so TextPairBinding.bind is never handed null.
      // Anything it throws propagates out of this bind unchanged.
      TextPairBinding headerBinding = TextPairBinding.bind(header);

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      TextPairBinding footerBinding = TextPairBinding.bind(footer);

      id = R.id.firstImage;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.secondImage;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.thirdImage;
      ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.panel;
      View panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      TextPairBinding panelBinding = TextPairBinding.bind(panel);

      return new ControlPanelBinding((ConstraintLayout) rootView, playButton, container,
          headerBinding, footerBinding, firstImage, secondImage, thirdImage, panelBinding);
    }
    // getResourceName turns the numeric id into its full resource name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

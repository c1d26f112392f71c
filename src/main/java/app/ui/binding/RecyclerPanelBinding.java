/*
 * Maps an existing view tree with a ConstraintLayout root onto typed fields: a button, a header
 * layout, a RecyclerView and three text views. bind finds six children by ID in order. It reuses
 * the root itself as content, so content always refers to the root. A missing child ends the
 * lookups with a NullPointerException naming its ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

public final class RecyclerPanelBinding {
  private final ConstraintLayout rootView;

  public final Button actionButton;

  public final ConstraintLayout header;

  /**
   * The same object as rootView. It is not looked up by ID.
   */
  public final ConstraintLayout content;

  public final RecyclerView listView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView footerText;

  private RecyclerPanelBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ConstraintLayout header, @NonNull ConstraintLayout content,
      @NonNull RecyclerView listView, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.header = header;
    this.content = content;
    this.listView = listView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @NonNull
  public static RecyclerPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break carries the failed ID to the throw. For example, a missing recycler_panel_header
    // leaves id at R.id.recycler_panel_header.
    missingId: {
      id = R.id.recycler_panel_action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.recycler_panel_header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // Cast instead of looked up, so id still holds R.id.recycler_panel_header here. A root of
      // the wrong type throws ClassCastException before list_view is searched.
      ConstraintLayout content = (ConstraintLayout) rootView;

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.recycler_panel_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recycler_panel_subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The field is named footerText, but the view it is bound to has ID empty_text.
      id = R.id.empty_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // All six lookups have succeeded here. Repeating the root cast cannot fail once the cast for
      // content passed.
      return new RecyclerPanelBinding((ConstraintLayout) rootView, actionButton, header, content,
          listView, titleText, subtitleText, footerText);
    }
    // Resolves the failed ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

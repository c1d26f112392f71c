/*
 * Binds the promo tools layout and its included rows in one pass. bind finds each top-level view
 * by id. For the three included rows, it passes the found row view to the nested binding's own
 * bind, which looks up that row's children the same way. The resulting tree lets callers reach a
 * view such as pairRow.leftItem.value without further lookups. A missing id at any level ends
 * binding with a NullPointerException that names the id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

/**
 * Views of the promo tools screen (layout fragment_promotion_tool): the partner level with its icon, two copyable
 * rows (partner ID, referral code), a pair of copyable items (the partner's public and private domains), the list of
 * banners and the close button.
 */
public final class PromoToolBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's root to be a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final ImageView tierIcon;

  public final TextView title;

  public final TextView subtitle;

  public final CopyRowBinding firstRow;

  public final CopyRowBinding secondRow;

  public final PairRowBinding pairRow;

  public final RecyclerView bannerList;

  public final ImageView playButton;

  private PromoToolBinding(ConstraintLayout rootView, ImageView tierIcon, TextView title, TextView subtitle,
      CopyRowBinding firstRow, CopyRowBinding secondRow, PairRowBinding pairRow, RecyclerView bannerList,
      ImageView playButton) {
    this.rootView = rootView;
    this.tierIcon = tierIcon;
    this.title = title;
    this.subtitle = subtitle;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.pairRow = pairRow;
    this.bannerList = bannerList;
    this.playButton = playButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PromoToolBinding bind(View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the missing view. When several
    // views are absent, the order of these lookups decides which id is reported.
    missingId: {
      id = R.id.promo_tier_icon;
      ImageView tierIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tierIcon == null) {
        break missingId;
      }

      id = R.id.promo_tier_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.promo_tier_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.promo_first_row;
      View firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }
      // The row is bound right after it is found. If the row lacks its own children,
      // CopyRowBinding.bind throws with the child's id before the later top-level views are looked
      // up.
      CopyRowBinding firstRowBinding = CopyRowBinding.bind(firstRow);

      id = R.id.promo_second_row;
      View secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }
      CopyRowBinding secondRowBinding = CopyRowBinding.bind(secondRow);

      id = R.id.promo_pair_row;
      View pairRow = ViewBindings.findChildViewById(rootView, id);
      if (pairRow == null) {
        break missingId;
      }
      PairRowBinding pairRowBinding = PairRowBinding.bind(pairRow);

      id = R.id.promo_banner_list;
      RecyclerView bannerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (bannerList == null) {
        break missingId;
      }

      id = R.id.promo_close_button;
      // Callers reach the view found under promo_close_button through the field playButton.
      ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root is cast without a check, so a root
      // of another type throws ClassCastException instead.
      return new PromoToolBinding((ConstraintLayout) rootView, tierIcon, title, subtitle, firstRowBinding,
          secondRowBinding, pairRowBinding, bannerList, playButton);
    }
    // The id last assigned above is the first one not found, and getResourceName gives its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** A value and its copy button (layout item_promo_copy_row): the value is the row's first TextView. */
  public static final class CopyRowBinding {
    /**
     * bind casts the row's root to LinearLayout, so the row layout's root must be one.
     */
    private final LinearLayout rootView;

    public final TextView value;

    public final ImageView button;

    private CopyRowBinding(LinearLayout rootView, TextView value, ImageView button) {
      this.rootView = rootView;
      this.value = value;
      this.button = button;
    }

    public LinearLayout getRoot() {
      return rootView;
    }

    /**
     * Serves promo_first_row and promo_second_row, and is called twice inside PairRowBinding.
     * Lookups search only under the row view passed in, so each row finds its own copy_row_value
     * and copy_row_button even though the ids repeat across rows.
     */
    public static CopyRowBinding bind(View rootView) {
      int id;
      missingId: {
        id = R.id.copy_row_value;
        TextView value = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (value == null) {
          break missingId;
        }

        id = R.id.copy_row_button;
        ImageView button = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (button == null) {
          break missingId;
        }

        return new CopyRowBinding((LinearLayout) rootView, value, button);
      }
      // This exception is not caught by the calling bind, so it names the row's missing child id,
      // not the id of the row itself.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }

  /** Two copyable items side by side (layout item_promo_pair_row). */
  public static final class PairRowBinding {
    private final LinearLayout rootView;

    public final CopyRowBinding leftItem;

    public final CopyRowBinding rightItem;

    private PairRowBinding(LinearLayout rootView, CopyRowBinding leftItem, CopyRowBinding rightItem) {
      this.rootView = rootView;
      this.leftItem = leftItem;
      this.rightItem = rightItem;
    }

    public LinearLayout getRoot() {
      return rootView;
    }

    public static PairRowBinding bind(View rootView) {
      int id;
      missingId: {
        id = R.id.pair_row_left;
        View leftItem = ViewBindings.findChildViewById(rootView, id);
        if (leftItem == null) {
          break missingId;
        }

        id = R.id.pair_row_right;
        View rightItem = ViewBindings.findChildViewById(rootView, id);
        if (rightItem == null) {
          break missingId;
        }

        // Both items are checked for presence before either is bound, so a missing right item is
        // reported before any child of the left item. Each CopyRowBinding.bind can still throw for
        // a missing value or button inside its item.
        return new PairRowBinding((LinearLayout) rootView, CopyRowBinding.bind(leftItem),
            CopyRowBinding.bind(rightItem));
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
  }
}

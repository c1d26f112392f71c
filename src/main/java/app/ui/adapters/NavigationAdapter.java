/*
 * Drives a navigation list whose first row is a user info header and whose other rows are section
 * entries. On each bind the header reads the user name, id and partner level from preferences.
 * Section rows show a name and an icon and highlight the row at selectedPosition. Tapping a
 * section moves the highlight, redraws the old and new rows and reports the position to the
 * SectionListener. Clicks on the level text go to the footer listener supplied by the caller.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.NavigationModel;
import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.utils.PreferenceHelper;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for section rows; position 0 uses type 0 for the header.
     */
    private final int navViewType = 1;

    private final Context context;
    /**
     * Raw list; every element, including the one at position 0, is cast to NavigationModel in
     * onBindViewHolder, so each must be one.
     */
    private final List items;
    /**
     * Starts at 1, the first section row after the header; only values above -1 are treated as a
     * row to redraw.
     */
    private int selectedPosition = 1;

    private final MainActivity.SectionListener listener;
    private final View.OnClickListener footerClickListener;

    private boolean showIndicator;

    private String greeting;

    public NavigationAdapter(Context context, List items, boolean showIndicator, String greeting,
                             View.OnClickListener footerClickListener,
                             MainActivity.SectionListener listener) {

        this.context = context;
        this.items = items;

        this.showIndicator = showIndicator;
        this.greeting= greeting;
        this.listener = listener;
        this.footerClickListener = footerClickListener;
    }

    /**
     * Only the previous row is redrawn here; the new position shows its highlight when that row is
     * next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        int prevSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;

        if (prevSelectedPosition > -1)
            notifyItemChanged(prevSelectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is fixed by position alone, not by the model's content.
        if (position == 0)
            return 0;
        return navViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);

        final NavigationModel model = (NavigationModel) items.get(position);

        if (type == navViewType) {

            final NavItemViewHolder navHolder = (NavItemViewHolder) holder;

            // The null checks let a layout without a text view or icon view still bind.
            if (navHolder.nameText != null)
                navHolder.nameText.setText(model.getName());

            if (navHolder.iconView != null) {
                navHolder.iconView.setImageResource(model.getDrawableId());
                navHolder.iconView.setTag(position);
            }

            if (selectedPosition == position) {
                navHolder.rowView.setSelected(true);
            } else {
                navHolder.rowView.setSelected(false);
            }

            navHolder.itemView.setTag(position);

            navHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The previous row is redrawn to clear its highlight and the new one to show
                    // it. getAdapterPosition is read at click time, so it reflects the row's
                    // current position rather than the one at bind time.
                    int prevSelectedPosition = selectedPosition;
                    selectedPosition = navHolder.getAdapterPosition();

                    if (prevSelectedPosition > -1) {
                        notifyItemChanged(prevSelectedPosition);
                    }

                    notifyItemChanged(selectedPosition);

                    listener.onSectionSelected(navHolder.getAdapterPosition());

                }
            });
        } else {

            // These values are read from preferences on each bind and default to "" when a key is
            // missing, so a redraw shows the latest stored values.
            String userLoginName = PreferenceHelper.getStringPref(context, "user_name", "");
            String userId = PreferenceHelper.getStringPref(context, "user_id", "");

            // For example, greeting "Hello" and user id "42" give "Hello 42".
            String text = String.format("%s %s", greeting, userId);

            String partnerLevelText = PreferenceHelper.getStringPref(context, "partner_level", "");

            final UserInfoViewHolder userInfoHolder = (UserInfoViewHolder) holder;

            // A true flag puts the red dot at the end (right) of the name. Otherwise all four
            // drawables are cleared, which also removes a dot left on a reused view.
            if (showIndicator) {
                userInfoHolder.userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_red_dot, 0);
            } else {
                userInfoHolder.userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            userInfoHolder.levelText.setText(partnerLevelText);
            userInfoHolder.levelText.setOnClickListener(footerClickListener);

            userInfoHolder.userNameText.setText(userLoginName);
            userInfoHolder.userIdText.setText(text);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == navViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navigation, parent, false);
            return new NavItemViewHolder(view);
        } else {
            // Every type other than the section type inflates the header layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_header_main, parent, false);
            return new UserInfoViewHolder(view);
        }
    }

    class NavItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView iconView;
        View rowView;

        private NavItemViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.navNameText);
            iconView = itemView.findViewById(R.id.iconView);
            rowView = itemView.findViewById(R.id.navRowView);
        }
    }

    class UserInfoViewHolder extends RecyclerView.ViewHolder {

        TextView userNameText, userIdText, levelText;

        private UserInfoViewHolder(View itemView) {
            super(itemView);
            userNameText = itemView.findViewById(R.id.userNameText);
            userIdText = itemView.findViewById(R.id.userIdText);
            levelText = itemView.findViewById(R.id.levelText);
        }
    }
}

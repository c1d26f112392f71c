/*
 * Drives a filter screen built from a flat list of FilterModel rows of three kinds: headers,
 * checkbox rows and a date-range row. Each row's type picks its layout and holder. Checking rows
 * keeps two selections in step with the models: account numbers for ACCOUNT_NUMBER rows, and
 * status keys for STATUS rows. A status key is the row's combinedId or, when that is empty, its id
 * as text. A row with id 999 acts as select-all for the rows after it, up to the next header or
 * change of filter type. Picked dates are stored as Unix seconds plus dd-MM-yyyy text, and callers
 * read everything through the getters.
 */
package app.ui.adapters;

import com.velnetro.broker.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.StringUtils;

import listeners.DateSelectionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilterAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List items;
    /**
     * Empty until a from-date is picked; it is shown only once fromTimestamp is positive.
     */
    private String fromDateText = "";
    /**
     * Seconds since the epoch; 0 until a from-date is picked.
     */
    private long fromTimestamp;
    private String toDateText = "";
    private long toTimestamp;
    /**
     * Boxed Integer account numbers of the checked ACCOUNT_NUMBER rows.
     */
    private List accountIds;
    /**
     * String status keys of the checked STATUS rows.
     */
    private List statusIds;

    public FilterAdapter4(Context context, List items) {
        this.context = context;
        this.items = items;
        this.statusIds = new ArrayList();
        this.accountIds = new ArrayList();
    }

    /**
     * Flips membership. The removal boxes with Integer.valueOf so that List.remove(Object) is
     * called; passing the plain int would call remove(int index) and drop an element by position.
     */
    private void toggleAccountNumber(List list, int accountNumber) {
        if (list.contains(accountNumber)) {
            list.remove(Integer.valueOf(accountNumber));
        } else {
            list.add(accountNumber);
        }
    }

    /**
     * Unlike toggle, this forces membership to match isSelected. Repeated calls with the same flag
     * therefore add or remove at most once, which keeps select-all from creating duplicates.
     */
    private void updateAccountNumber(List list, int accountNumber, boolean isSelected) {
        if (list.contains(accountNumber) && !isSelected) {
            list.remove(Integer.valueOf(accountNumber));
        } else if (!list.contains(accountNumber) && isSelected) {
            list.add(accountNumber);
        }
    }

    /**
     * String version of toggleAccountNumber; a String argument always selects remove(Object).
     */
    private void toggleStatus(List list, String statusId) {
        if (list.contains(statusId)) {
            list.remove(statusId);
        } else {
            list.add(statusId);
        }
    }

    private void updateStatus(List list, String statusId, boolean isSelected) {
        if (list.contains(statusId) && !isSelected) {
            list.remove(statusId);
        } else if (!list.contains(statusId) && isSelected) {
            list.add(statusId);
        }
    }

    /**
     * Walks forward from the select-all row and sets every following row of the same filter type
     * to isSelected. It stops at the first header or different filter type. For example, a STATUS
     * select-all at index 4, with STATUS rows 5 to 7 and a header at 8, updates rows 5, 6 and 7
     * and their keys. It uses the holder's current adapter position, so it must be called from a
     * bound row.
     */
    private void applySelectionToGroup(NormalViewHolder holder, FilterModel filterModel, boolean isSelected) {
        int position = holder.getAdapterPosition();
        BrokerConstants.ReportColumn filterType = filterModel.getFilterType();

        for (int index = position + 1; index < items.size(); index++) {
            FilterModel nextModel = (FilterModel) items.get(index);
            BrokerConstants.ReportColumn nextFilterType = nextModel.getFilterType();
            int nextId = nextModel.getId();
            int nextAccountNumber = nextModel.getAccountNumber();

            if (filterType != nextFilterType || nextModel.getType() == BrokerConstants.RowType.HEADER) {
                break;
            }

            ((FilterModel) items.get(index)).setSelected(isSelected);
            // Sets rather than toggles, so rows already in the wanted state are left as they are.
            if (nextFilterType == BrokerConstants.ReportColumn.ACCOUNT_NUMBER) {
                updateAccountNumber(this.accountIds, nextAccountNumber, isSelected);
            } else if (nextFilterType == BrokerConstants.ReportColumn.STATUS) {
                String combinedId = nextModel.getCombinedId();
                if (!StringUtils.isEmpty(combinedId)) {
                    updateStatus(this.statusIds, combinedId, isSelected);
                } else {
                    updateStatus(this.statusIds, String.valueOf(nextId), isSelected);
                }
            }
        }

        // Rebinds every row so the checkboxes show the new flags. An exception here is printed and
        // swallowed, and the model and selection changes made above stay in place.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties only the two id lists; the models' selected flags and the date fields are not
     * touched.
     */
    public void clearSelections() {
        this.accountIds.clear();
        this.statusIds.clear();
    }

    public long getToTimestamp() {
        return this.toTimestamp;
    }

    public String getToDateText() {
        return this.toDateText;
    }

    /**
     * Returns the adapter's own list, so any change a caller makes to it changes the selection.
     */
    public List getAccountIds() {
        return this.accountIds;
    }

    public List getStatusIds() {
        return this.statusIds;
    }

    public long getFromTimestamp() {
        return this.fromTimestamp;
    }

    public String getFromDateText() {
        return this.fromDateText;
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int index) {
        // The row type's value is used directly as the view type, matching the checks in
        // onCreateViewHolder.
        return ((FilterModel) this.items.get(index)).getType().getValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        FilterModel currentItem = (FilterModel) this.items.get(position);

        if (type == BrokerConstants.RowType.NORMAL.getValue()) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.nameView.setText(currentItem.getName());
            normalViewHolder.checkBox.setChecked(currentItem.isSelected());
            normalViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read after the click has already toggled the box, so it is the new state,
                    // which the model and the selection lists then follow.
                    boolean isChecked = ((CompoundButton) view).isChecked();
                    currentItem.setSelected(isChecked);
                    BrokerConstants.ReportColumn filterType = currentItem.getFilterType();
                    int itemId = currentItem.getId();
                    int accountNumber = currentItem.getAccountNumber();
                    // id 999 selects or clears every row of its group
                    if (itemId == 999) {
                        applySelectionToGroup(normalViewHolder, currentItem, isChecked);
                    } else if (filterType == BrokerConstants.ReportColumn.ACCOUNT_NUMBER) {
                        // Toggles rather than sets, so it relies on the list agreeing with the
                        // checkbox's state before the click.
                        toggleAccountNumber(accountIds, accountNumber);
                    } else if (filterType == BrokerConstants.ReportColumn.STATUS) {
                        String combinedId = currentItem.getCombinedId();
                        if (!StringUtils.isEmpty(combinedId)) {
                            toggleStatus(statusIds, combinedId);
                        } else {
                            toggleStatus(statusIds, String.valueOf(itemId));
                        }
                    }
                }
            });
            // Replaces any earlier checked-change listener with one that does nothing, so the
            // setChecked call during bind changes no selection.
            normalViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });
            // A tap anywhere on the row goes through the checkbox, so the row and the box share
            // one code path.
            normalViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    normalViewHolder.checkBox.performClick();
                }
            });
        } else if (type == BrokerConstants.RowType.DATE.getValue()) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            // Text is set only once a date exists; otherwise the layout's own text stays.
            if (this.fromTimestamp > 0) {
                dateViewHolder.fromDateView.setText(this.fromDateText);
            }
            if (this.toTimestamp > 0) {
                dateViewHolder.toDateView.setText(this.toDateText);
            }
            dateViewHolder.fromDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is given the tapped view. On a pick, milliseconds are divided by
                    // 1000 into seconds, so 1,000,000,500 ms gives 1,000,000 s, and the text is
                    // built from the stored seconds. A null calendar keeps the previous values.
                    AppUtils.showDatePicker(FilterAdapter4.this.context, dateViewHolder.fromDateView, new DateSelectionListener() {
                        @Override
                        public void onDateSelected(Calendar calendar) {
                            if (calendar != null) {
                                FilterAdapter4.this.fromTimestamp = calendar.getTimeInMillis() / 1000;
                                FilterAdapter4.this.fromDateText = AppUtils.formatDate(FilterAdapter4.this.fromTimestamp, "dd-MM-yyyy");
                            }
                        }
                    });
                }
            });
            dateViewHolder.toDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same as the from-date, but stores into the to fields.
                    AppUtils.showDatePicker(FilterAdapter4.this.context, dateViewHolder.toDateView, new DateSelectionListener() {
                        @Override
                        public void onDateSelected(Calendar calendar) {
                            if (calendar != null) {
                                FilterAdapter4.this.toTimestamp = calendar.getTimeInMillis() / 1000;
                                FilterAdapter4.this.toDateText = AppUtils.formatDate(FilterAdapter4.this.toTimestamp, "dd-MM-yyyy");
                            }
                        }
                    });
                }
            });
        } else {
            ((HeaderViewHolder) holder).titleView.setText(currentItem.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than NORMAL or DATE gets a header row, matching the else branch of
        // the bind.
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            return new NormalViewHolder(view);
        }
        if (viewType == BrokerConstants.RowType.DATE.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_date, parent, false);
            return new DateViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
        return new HeaderViewHolder(view);
    }

    class NormalViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameView;
        View rowView;

        private NormalViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.text_filter_name);
            this.checkBox = itemView.findViewById(R.id.check_box);
            this.rowView = itemView.findViewById(R.id.row_filter_item);
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView fromDateView;
        TextView toDateView;

        private DateViewHolder(View itemView) {
            super(itemView);
            this.fromDateView = itemView.findViewById(R.id.text_from_date);
            this.toDateView = itemView.findViewById(R.id.text_to_date);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.text_filter_title);
        }
    }
}

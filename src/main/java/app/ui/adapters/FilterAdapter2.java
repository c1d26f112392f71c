/*
 * Shows a filter list made of header, checkbox and date-range rows and collects the user's choices
 * into three id lists, one per filter type, plus a from and a to timestamp. Each FilterModel's
 * type value selects the row layout and holder. Ticking a checkbox toggles its id in the matching
 * list, while ticking a group's select-all entry walks the rows below it and sets them all the
 * same way. Date rows open a picker and store the chosen day, and callers read the results through
 * the getters.
 */
package app.ui.adapters;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.BrokerConstants.ReportColumn;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FilterAdapter2 extends RecyclerView.Adapter {

    /**
     * Rows must all be FilterModel; a null list counts as empty in getItemCount.
     */
    private List items;
    private Context context;

    /**
     * Selected ids per group: account numbers, operation types and statuses, held as boxed
     * Integers; toggleId and setIdPresence never add an id twice.
     */
    private List operationTypeIds;
    private List statusIds;
    private List accountNumberIds;

    /**
     * Chosen days as local-midnight seconds since the epoch; 0 means not chosen yet, and binding
     * then leaves the date text as it is.
     */
    private long fromDate;
    private long toDate;

    public FilterAdapter2(Context mCtx, List mData) {
        super();

        this.context = mCtx;
        this.items = mData;
        this.operationTypeIds = new ArrayList();
        this.statusIds = new ArrayList();
        this.accountNumberIds = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return items!=null? items.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row's RowType value, which onCreateViewHolder maps back to a
        // layout.
        FilterModel item = (FilterModel) items.get(position);
        return item.getType().getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View layoutView;
        // NORMAL and DATE get their own layouts; any other value, HEADER included, falls through
        // to the title row.
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            holder =  new NormalFilterViewHolder(layoutView);
        }
        else if (viewType == BrokerConstants.RowType.DATE.getValue()) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_date, parent, false);
            holder =  new DateFilterViewHolder(layoutView);
        }
        else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
            holder =  new TitleFilterViewHolder(layoutView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Re-reads the view type so the cast below matches the holder created for this position.
        int viewType = getItemViewType(position);

        final FilterModel filter = (FilterModel) items.get(position);

        if (viewType==BrokerConstants.RowType.NORMAL.getValue()) {
            final NormalFilterViewHolder normalHolder = (NormalFilterViewHolder) holder;
            normalHolder.nameText.setText(filter.getName());
            normalHolder.checkBox.setChecked(filter.isSelected());
            // A click listener, not the checked-change listener, carries the logic, so only user
            // taps update state and setChecked during binding does not.
            normalHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The checkbox has already flipped when onClick runs, so isChecked is the new
                    // state.
                    boolean isChecked = ((CompoundButton)v).isChecked();
                    filter.setSelected(isChecked);

                    ReportColumn type = filter.getFilterType();

                    int id = filter.getId();
                    // Ids 999 and 0 act as the select-all entry of a group
                    if (id != 999 && id != 0) {
                        // Only these three filter types feed the id lists; a row of any other type
                        // only records the selected flag on its model.
                        if(type == ReportColumn.ACCOUNT_NUMBER) {
                            toggleId(accountNumberIds, id);
                        }
                        else if(type == ReportColumn.OPERATION_TYPE) {

                            toggleId(operationTypeIds, id);
                        }
                        else if(type == ReportColumn.STATUS) {

                            toggleId(statusIds, id);
                        }
                    }
                    else {
                        // Select-all entry: the same checked state is pushed to the rest of its
                        // group.
                        selectFilterGroup(normalHolder, filter, isChecked);
                    }
                }
            });

            normalHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });

            // Tapping anywhere on the row goes through the checkbox's click, so the same state
            // update runs.
            normalHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalHolder.checkBox.performClick();
                }
            });
        }
        else if (viewType==BrokerConstants.RowType.DATE.getValue()) {
            final DateFilterViewHolder Holder = (DateFilterViewHolder) holder;

            // Only a day already picked is written back, so the text is restored when the row is
            // rebound.
            if(fromDate > 0) {
                String fromDateStr = AppUtils.formatTimestamp(fromDate, "dd-MM-yyyy");
                Holder.fromDateText.setText(fromDateStr);
            }

            if(toDate > 0) {
                String toDateStr = AppUtils.formatTimestamp(toDate, "dd-MM-yyyy");
                Holder.toDateText.setText(toDateStr);
            }

            Holder.fromDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDatePicker(Holder.fromDateText, true);
                }
            });

            Holder.toDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDatePicker(Holder.toDateText, false);
                }
            });
        }
        else {
            final TitleFilterViewHolder Holder = (TitleFilterViewHolder) holder;
            Holder.titleText.setText(filter.getName());
        }
    }

    /**
     * Flips membership of id; the (Object) cast boxes it so List.remove(Object) removes the value
     * rather than the element at index id.
     */
    private void toggleId(List list, int id) {
        if (list.contains(id)) {
            list.remove((Object)id);
        }
        else {
            list.add(id);
        }
    }

    /**
     * Makes membership match condition: adds when true and absent, removes when false and present,
     * otherwise leaves the list alone, so repeated calls add no duplicates.
     */
    private void setIdPresence(List list, int id, boolean condition) {
        if (list.contains(id)&&!condition) {
            list.remove((Object)id);
        }
        else if (!list.contains(id)&&condition) {
            list.add(id);
        }
    }

    // Applies the state to the following rows of the same filter type, up to the next header
    private void selectFilterGroup(NormalFilterViewHolder holder, FilterModel filter, boolean condition) {
        // Starts from the holder's current adapter position; the select-all row itself is not
        // visited, so its own id never enters a list.
        int position = holder.getAdapterPosition();
        ReportColumn type = filter.getFilterType();

        // Example: header at 0, select-all at 1, ids 5 and 7 at 2 and 3, next header at 4: rows 2
        // and 3 are set, both ids added, and the loop stops at 4. A row of another filter type
        // also stops it.
        for(int i = position + 1; i < items.size(); i++) {
            FilterModel model = (FilterModel) items.get(i);

            ReportColumn current = model.getFilterType();
           int id = model.getId();

            if (type == current && model.getType() != BrokerConstants.RowType.HEADER) {

                FilterModel subModel = (FilterModel) items.get(i);
                subModel.setSelected(condition);

                if(current == ReportColumn.ACCOUNT_NUMBER) {
                    setIdPresence(accountNumberIds, id, condition);
                }
                else if(current == ReportColumn.OPERATION_TYPE) {
                    setIdPresence(operationTypeIds, id, condition);
                }
                else if(current == ReportColumn.STATUS) {
                    setIdPresence(statusIds, id, condition);
                }
            }
            else {
                break;
            }
        }

        // Full refresh so visible checkboxes show the new selected flags; an exception thrown here
        // is only printed.
        try {
            notifyDataSetChanged();
        }
        catch (Exception exx) {
            exx.printStackTrace();
        }
    }

    private void showDatePicker(final TextView view, final boolean isFromDate) {

        // The picker always opens on today's date, not on a previously chosen one.
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view1, int year, int month, int dayOfMonth) {

                // The picker's month is 0-based, hence month+1: day 5 with month 2 gives "05-03-"
                // followed by the year.
                String strDate = String.format(Locale.getDefault(), "%02d", dayOfMonth) + "-" + String.format(Locale.getDefault(), "%02d", (month+1)) + "-" + year;

                view.setText(strDate);

                // The stored value is the chosen day at 00:00:00.000 in the default time zone,
                // divided down to whole seconds.
                Calendar current = Calendar.getInstance();
                current.set(Calendar.YEAR, year);
                current.set(Calendar.MONTH, month);
                current.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                current.set(Calendar.HOUR_OF_DAY, 0);
                current.set(Calendar.MINUTE, 0);
                current.set(Calendar.SECOND, 0);
                current.set(Calendar.MILLISECOND, 0);

                if(isFromDate) {
                    fromDate = current.getTimeInMillis() / 1000;
                }
                else {
                    toDate = current.getTimeInMillis() / 1000;
                }
            }
        }, y, m ,d);
        datePickerDialog.show();
    }

    /**
     * Empties only the three id lists; the models' selected flags and both dates keep their
     * values.
     */
    public void clearSelections() {
        accountNumberIds.clear();
        operationTypeIds.clear();
        statusIds.clear();
    }

    class TitleFilterViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        private TitleFilterViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.text_filter_title);
        }
    }

    class DateFilterViewHolder extends RecyclerView.ViewHolder {
        TextView fromDateText;
        TextView toDateText;

        private DateFilterViewHolder(View itemView) {
            super(itemView);
            this.fromDateText = itemView.findViewById(R.id.text_from_date);
            this.toDateText = itemView.findViewById(R.id.text_to_date);
        }
    }

    class NormalFilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox checkBox;
        View rowView;

        private NormalFilterViewHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.text_filter_name);
            this.checkBox = itemView.findViewById(R.id.check_box);
            this.rowView = itemView.findViewById(R.id.row_filter_item);
        }
    }

    /**
     * Seconds, or 0 if no end day was picked.
     */
    public long getToDate() {
        return toDate;
    }

    /**
     * Returns the live list the adapter keeps changing, not a copy; the other two list getters do
     * the same.
     */
    public List getAccountNumberIds() {
        return accountNumberIds;
    }

    public List getStatusIds() {
        return statusIds;
    }

    public List getOperationTypeIds() {
        return operationTypeIds;
    }

    public long getFromDate() {
        return fromDate;
    }

    /**
     * Appends directly, with no presence check.
     */
    public void addAccountNumberId(int id) {
        this.accountNumberIds.add(id);
    }

}

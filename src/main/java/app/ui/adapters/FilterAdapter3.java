/*
 * Drives a filter screen made of header rows, checkbox rows and a date-range row, and keeps the
 * user's choices for the caller to read. Ticking a checkbox adds or removes its id in one of three
 * lists, picked by the row's report column: account type, currency or leverage. A row with id 999
 * instead ticks or clears the run of same-column rows that follows it and brings the lists in
 * line. Picked dates are stored as epoch seconds, the start at the first second and the end at the
 * last second of the chosen day. The getters return the live lists and values.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FilterAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterModel> items;
    /**
     * Selected ids per column; setIdSelected never adds an id that is already present.
     */
    private List<Integer> accountTypeIds, currencyIds, leverageIds;
    /**
     * Epoch seconds; 0 means no date has been picked, and bind shows a date only when its value is
     * above 0.
     */
    private long startDate = 0, endDate = 0;

    public FilterAdapter3(Context context, List<FilterModel> items) {
        this.context = context;
        this.items = items;
        accountTypeIds = new ArrayList<>();
        currencyIds = new ArrayList<>();
        leverageIds = new ArrayList<>();
    }

    /**
     * Empties the three id lists only; the dates and the selected flags on the FilterModel items
     * keep their values.
     */
    public void clearSelections() {
        accountTypeIds.clear();
        currencyIds.clear();
        leverageIds.clear();
    }

    public long getEndDate() {
        return endDate;
    }

    /**
     * Returns the adapter's own list, not a copy, so later taps change the list the caller holds.
     */
    public List<Integer> getAccountTypeIds() {
        return accountTypeIds;
    }

    public List<Integer> getCurrencyIds() {
        return currencyIds;
    }

    public List<Integer> getLeverageIds() {
        return leverageIds;
    }

    public long getStartDate() {
        return startDate;
    }

    private void toggleId(List<Integer> listIds, int id) {
        // contains autoboxes the int, and remove is given an Integer so it removes by value;
        // passing a plain int would pick the remove-by-index overload.
        if (listIds.contains(id))
            listIds.remove(Integer.valueOf(id));
        else
            listIds.add(Integer.valueOf(id));
    }

    /**
     * Unlike toggleId, this sets the list to a known state: selecting an id already present, or
     * clearing one already absent, changes nothing.
     */
    private void setIdSelected(List<Integer> listIds, int id, boolean status) {
        if (listIds.contains(id) && !status)
            listIds.remove(Integer.valueOf(id));
        else if (!listIds.contains(id) && status)
            listIds.add(Integer.valueOf(id));
    }

    private void selectSubItems(CheckViewHolder viewHolder, FilterModel parentItem, boolean status) {
        // The walk starts at the row after the group row's current adapter position.
        int parentPos = viewHolder.getAdapterPosition();
        BrokerConstants.ReportColumn parentType = parentItem.getFilterType();
        BrokerConstants.ReportColumn childType;
        int childId;
        for (int i = parentPos + 1; i < items.size(); i++) {
            FilterModel child = items.get(i);
            childType = child.getFilterType();
            childId = child.getId();

            // Stops at the first header, or at the first row of another column, so only the block
            // directly under the group row changes. Example: with rows header, group(999,
            // currency), USD, EUR, header, ticking the group selects USD and EUR and stops at the
            // second header.
            if (parentType == childType && child.getType() != BrokerConstants.RowType.HEADER) {
                items.get(i).setSelected(status);
                if (childType == BrokerConstants.ReportColumn.ACCOUNT_TYPE)
                    setIdSelected(accountTypeIds, childId, status);
                else if (childType == BrokerConstants.ReportColumn.ACCOUNT_CURRENCY)
                    setIdSelected(currencyIds, childId, status);
                else if (childType == BrokerConstants.ReportColumn.LEVERAGE)
                    setIdSelected(leverageIds, childId, status);
            } else {
                break;
            }
        }
        // ---------------------------------- Render Adapter ----------------------------------
        try {
            // Redraws all rows so the child checkboxes show their new selected flags.
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showDatePicker(final TextView dateTextView, final boolean isStartDate) {

        // The dialog opens on today's date in the device time zone.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog dpDialog = new DatePickerDialog(context, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String dayOfMonthStr = String.format(Locale.getDefault(), "%02d", dayOfMonth);
                // Calendar months start at 0, so 1 is added for display: picking 5 March gives
                // monthOfYear 2 and text starting "05-03-".
                String monthOfYearStr = String.format(Locale.getDefault(), "%02d", (monthOfYear + 1));
                String dateString = dayOfMonthStr + "-" + monthOfYearStr + "-" + year;
                dateTextView.setText(dateString);
                Calendar datePickerCalendar = Calendar.getInstance();
                datePickerCalendar.set(Calendar.YEAR, year);
                datePickerCalendar.set(Calendar.MONTH, monthOfYear);
                datePickerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The start is set to 00:00:00.000 and the end to 23:59:59.999, so the range
                // covers both chosen days in full.
                datePickerCalendar.set(Calendar.HOUR_OF_DAY, isStartDate ? 0 : 23);
                datePickerCalendar.set(Calendar.MINUTE, isStartDate ? 0 : 59);
                datePickerCalendar.set(Calendar.SECOND, isStartDate ? 0 : 59);
                datePickerCalendar.set(Calendar.MILLISECOND, isStartDate ? 0 : 999);
                if (isStartDate) {
                    // Integer division turns milliseconds into whole seconds; for an end date the
                    // .999 is dropped, which leaves the last second of the day.
                    startDate = datePickerCalendar.getTimeInMillis() / 1000;
                } else {
                    endDate = datePickerCalendar.getTimeInMillis() / 1000;
                }
            }
        }, year, month, day);

        dpDialog.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        FilterModel filterModel = items.get(position);
        // The row kind's numeric value is used as the view type, so onCreateViewHolder can pick
        // the matching layout.
        return filterModel.getType().getValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        final FilterModel currentItem = items.get(position);
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            final CheckViewHolder checkViewHolder = (CheckViewHolder) holder;
            checkViewHolder.nameText.setText(currentItem.getName());
            // Set on every bind, so a recycled holder shows this item's state and not the previous
            // row's.
            checkViewHolder.checkBox.setChecked(currentItem.isSelected());
            checkViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read after the click has already flipped the box, so this is the new state.
                    boolean checked = ((CompoundButton) v).isChecked();
                    currentItem.setSelected(checked);
                    BrokerConstants.ReportColumn type = currentItem.getFilterType();
                    int itemId = currentItem.getId();
                    // id 999 marks the entry that toggles the whole group below it
                    if (itemId == 999) {
                        selectSubItems(checkViewHolder, currentItem, checked);
                    } else if (type == BrokerConstants.ReportColumn.ACCOUNT_TYPE) {
                        // A toggle matches the checkbox, since each tap flips the box exactly
                        // once.
                        toggleId(accountTypeIds, itemId);
                    } else if (type == BrokerConstants.ReportColumn.ACCOUNT_CURRENCY) {
                        toggleId(currencyIds, itemId);
                    } else if (type == BrokerConstants.ReportColumn.LEVERAGE) {
                        toggleId(leverageIds, itemId);
                    }
                }
            });
            checkViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });

            checkViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row becomes a real checkbox click, so the box flips
                    // and its click listener above runs.
                    checkViewHolder.checkBox.performClick();
                }
            });
        } else if (viewType == BrokerConstants.RowType.DATE.getValue()) {
            final DateViewHolder dateViewHolder = (DateViewHolder) holder;
            // While a date is 0, the field keeps whatever text the layout gives it.
            if (startDate > 0) {
                dateViewHolder.startDateText.setText(AppUtils.formatDate(startDate, "dd-MM-yyyy"));
            }
            if (endDate > 0)
                dateViewHolder.endDateText.setText(AppUtils.formatDate(endDate, "dd-MM-yyyy"));

            dateViewHolder.startDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(dateViewHolder.startDateText, true);
                }
            });
            dateViewHolder.endDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(dateViewHolder.endDateText, false);
                }
            });
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleText.setText(currentItem.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than NORMAL or DATE gets the header layout.
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_content,
                    parent, false);
            return new CheckViewHolder(itemView);
        } else if (viewType == BrokerConstants.RowType.DATE.getValue()) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_filter_dates,
                    parent, false);
            return new DateViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_filter_header, parent, false);
            return new HeaderViewHolder(itemView);
        }
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        CheckBox checkBox;
        View rowView;

        private CheckViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.filterTitle);
            checkBox = view.findViewById(R.id.filterCheckbox);
            rowView = view.findViewById(R.id.filter_content_row);
        }
    }


    class DateViewHolder extends RecyclerView.ViewHolder {
        TextView startDateText, endDateText;

        private DateViewHolder(View view) {
            super(view);
            startDateText = view.findViewById(R.id.startDateText);
            endDateText = view.findViewById(R.id.endDateText);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        private HeaderViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.headerTitleText);
        }
    }

}

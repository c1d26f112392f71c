/*
 * Renders a filter list of header rows, checkbox rows and a date-range row, and keeps the user's
 * choices in adapter state that callers read through the getters. A checkbox click sets the
 * model's selected flag and adds or removes the row's id in the type or status id list, depending
 * on the row's column. A row whose id is 0 instead cascades its state to the rows that follow it
 * in the same column. The date row opens a picker and stores the chosen day boundaries as epoch
 * seconds in fromDate and toDate.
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
import com.velnetro.broker.utils.BrokerConstants.ReportColumn;
import com.velnetro.broker.utils.BrokerConstants.RowType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterModel> items;

    /**
     * Ids of checked SUPPORT_TYPE and SUPPORT_STATUS rows, in the order they were selected; each
     * id appears at most once because both toggleIdFrom and setIdSelected check contains before
     * adding.
     */
    private List<Integer> selectedTypeIds, selectedStatusIds;
    /**
     * Range bounds in seconds since the epoch; 0 is the default and means no date has been picked
     * yet.
     */
    private long fromDate, toDate;

    public FilterAdapter(Context context, List<FilterModel> items) {
        this.context = context;
        this.items = items;

        selectedTypeIds = new ArrayList<>();
        selectedStatusIds = new ArrayList<>();
    }

    /**
     * Empties only the two id lists; fromDate, toDate and the selected flags on the FilterModel
     * items keep their values, and no redraw is requested.
     */
    public void clearSelections() {
        selectedTypeIds.clear();
        selectedStatusIds.clear();
    }

    public long getToDate() {
        return toDate;
    }

    /**
     * Returns the live list rather than a copy, so later clicks and clearSelections change what
     * the caller holds.
     */
    public List<Integer> getSelectedTypeIds() {
        return selectedTypeIds;
    }

    public List<Integer> getSelectedStatusIds() {
        return selectedStatusIds;
    }

    public long getFromDate() {
        return fromDate;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's RowType value doubles as the view type, which onCreateViewHolder maps back to
        // a layout.
        return items.get(position).getType().getValue();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int type = getItemViewType(position);

        final FilterModel model = items.get(position);

        if (type == RowType.NORMAL.getValue()) {
            final CheckViewHolder checkHolder = (CheckViewHolder) holder;
            checkHolder.nameText.setText(model.getName());
            // Checked state is restored from the model on every bind because holders are reused
            // for different rows.
            checkHolder.checkBox.setChecked(model.isSelected());

            checkHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The CheckBox has already toggled itself when onClick runs, so isChecked is
                    // the new state.
                    boolean isSelected = ((CompoundButton) v).isChecked();
                    model.setSelected(isSelected);

                    ReportColumn column = model.getFilterType();
                    int id = model.getId();

                    // The row with id 0 is not recorded as an id itself; its state is spread over
                    // the rows after it instead.
                    if (id == 0) {
                        //Select all rows till next header
                        selectRangeFrom(checkHolder, model, isSelected);
                    } else {
                        // Rows of any other column update only their model flag and neither id
                        // list.
                        if (column == ReportColumn.SUPPORT_TYPE) {
                            toggleIdFrom(selectedTypeIds, id);
                        } else if (column == ReportColumn.SUPPORT_STATUS) {
                            toggleIdFrom(selectedStatusIds, id);
                        }

                    }
                }
            });

            // This listener does nothing; all state changes go through the click listener above.
            checkHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });

            // Tapping anywhere on the row goes through performClick, so it toggles the box and
            // runs the same click listener as a direct tap.
            checkHolder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkHolder.checkBox.performClick();
                }
            });
        } else if (type == RowType.DATE.getValue()) {

            final DateViewHolder dateHolder = (DateViewHolder) holder;

            // Only a positive value is formatted as dd-MM-yyyy; 0 means no date was chosen, and
            // the text is then left as it is.
            if (fromDate > 0) {
                dateHolder.fromText.setText(AppUtils.formatDate(fromDate, "dd-MM-yyyy"));
            }

            if (toDate > 0) {
                dateHolder.toText.setText(AppUtils.formatDate(toDate, "dd-MM-yyyy"));
            }

            dateHolder.fromText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(dateHolder.fromText, true);
                }
            });

            dateHolder.toText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(dateHolder.toText, false);
                }
            });
        } else {

            // Any type other than NORMAL or DATE is bound as a header showing the model's name.
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.headerText.setText(model.getName());

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == RowType.NORMAL.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            return new CheckViewHolder(view);
        } else if (viewType == RowType.DATE.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_date, parent, false);
            return new DateViewHolder(view);
        } else {
            // Same fallback as in onBindViewHolder, so every unknown view type gets the header
            // layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
            return new HeaderViewHolder(view);
        }
    }

    class DateViewHolder extends RecyclerView.ViewHolder {

        TextView fromText, toText;

        private DateViewHolder(View itemView) {
            super(itemView);
            fromText = itemView.findViewById(R.id.fromText);
            toText = itemView.findViewById(R.id.toText);
        }
    }

    class CheckViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        CheckBox checkBox;
        View rowView;

        private CheckViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            checkBox = itemView.findViewById(R.id.checkBox);
            rowView = itemView.findViewById(R.id.rowView);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView headerText;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.headerText);
        }
    }


    /**
     * Adds the id if absent and removes it if present, so two clicks on the same row leave the
     * list as it was. Integer.valueOf makes remove match by value; remove(int) would treat the id
     * as an index.
     */
    private void toggleIdFrom(List<Integer> list, int id) {
        if (list.contains(id)) {
            list.remove(Integer.valueOf(id));
        } else {
            list.add(id);
        }
    }

    /**
     * Unlike toggleIdFrom, this forces a given state and is idempotent: an id already present and
     * selected, or absent and deselected, is left alone.
     */
    private void setIdSelected(List<Integer> list, int id, boolean selected) {
        if (list.contains(id) && !selected) {
            list.remove(Integer.valueOf(id));
        } else if (!list.contains(id) && selected) {
            list.add(id);
        }
    }

    private void selectRangeFrom(CheckViewHolder checkHolder, FilterModel model, boolean isSelected) {

        //Start looping at the clicked row's position
        int position = checkHolder.getAdapterPosition();

        ReportColumn column = model.getFilterType();
        ReportColumn tempColumn;
        FilterModel tempModel;

        int id;

        // The loop includes the clicked row itself. Example: rows [header, all(id 0), 5, 7,
        // header]; clicking position 1 visits positions 1, 2 and 3 and stops at the header at
        // position 4.
        for (int i = position; i < items.size(); i++) {

            tempModel = items.get(i);

            tempColumn = ((FilterModel) items.get(i)).getFilterType();

            id = tempModel.getId();

            // Stops at the first header or at the first row of another column; the walk never goes
            // backward.
            if (column == tempColumn && tempModel.getType() != RowType.HEADER) {
                ((FilterModel) items.get(i)).setSelected(isSelected);

                if (tempColumn == ReportColumn.SUPPORT_TYPE) {

                    setIdSelected(selectedTypeIds, id, isSelected);

                } else if (tempColumn == ReportColumn.SUPPORT_STATUS) {

                    setIdSelected(selectedStatusIds, id, isSelected);
                }

            } else {
                break;
            }
        }

        // The whole list is redrawn because any number of rows may have changed. An exception here
        // is printed and swallowed, so the selection already applied stays in place.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picker opens at today's date whatever was chosen before. On confirmation it writes the
     * text into the given view and stores the matching bound.
     */
    private void showDatePicker(final TextView view, final boolean isFrom) {

        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based, so 1 is added: day 5 with month index 2 shows as
                // 05-03 followed by the year.
                String text = String.format(Locale.getDefault(), "%02d", dayOfMonth) + "-"
                        + String.format(Locale.getDefault(), "%02d", (monthOfYear + 1)) + "-"
                        + year;

                view.setText(text);

                // A calendar for now has its fields overwritten. The from bound gets 00:00:00.000
                // and the to bound gets 23:59:59.999, so picking the same day for both covers that
                // whole day.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.YEAR, year);
                calendar1.set(Calendar.MONTH, monthOfYear);
                calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar1.set(Calendar.HOUR_OF_DAY, isFrom ? 0 : 23);
                calendar1.set(Calendar.MINUTE, isFrom ? 0 : 59);
                calendar1.set(Calendar.SECOND, isFrom ? 0 : 59);
                calendar1.set(Calendar.MILLISECOND, isFrom ? 0 : 999);

                if (isFrom) {
                    // Dividing by 1000 gives seconds; integer division drops the 999 ms, so the to
                    // bound ends on second 59.
                    fromDate = calendar1.getTimeInMillis() / 1000;
                } else {
                    toDate = calendar1.getTimeInMillis() / 1000;
                }

            }
        };

        // The initial date comes from the calendar created above, which is the current date, and
        // the dialog is styled with DialogTheme.
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DialogTheme, onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }
}

/*
 * Drives a filter screen from a list of FilterModel rows of three kinds, each shown with its own
 * layout: checkbox rows, one date-range row and section headers. Ticking a checkbox row toggles
 * its id in either the support-type or support-status id list, chosen by the row's filter type,
 * and an id 0 row ticks or unticks every row that follows it in the same group. The date row opens
 * a picker and keeps the chosen bounds in epoch seconds. Callers read the two id lists and the two
 * dates through the getters once the user is done.
 */
package com.velnetro.broker.adapters;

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
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The adapter writes selection flags straight into the caller's models, since it keeps the list by
 * reference.
 */
public class ManageTicketsFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterModel> list;
    private List<Integer> filtersType;
    private List<Integer> filtersStatus;
    /**
     * Start and end bounds in epoch seconds; 0 means not chosen yet, and the date row only shows a
     * bound that is above 0.
     */
    private long dateStart;
    private long dateEnd;

    public ManageTicketsFilterAdapter(Context context, List<FilterModel> list) {
        this.context = context;
        this.list = list;
        filtersType = new ArrayList<>();
        filtersStatus = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the row's RowType value, and any type other than NORMAL or DATE gets
        // the header layout.
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter, parent, false);
            return new ViewHolder(view);
        } else if (viewType == BrokerConstants.RowType.DATE.getValue()) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter_date, parent, false);
            return new ViewHolderDate(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter_header, parent, false);
            return new ViewHolderHeader(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rvholder, int position) {
        int itemViewType = getItemViewType(position);
        final FilterModel model = list.get(position);
        if (itemViewType == BrokerConstants.RowType.NORMAL.getValue()) {
            final ViewHolder holder = (ViewHolder) rvholder;
            holder.tvName.setText(model.getName());
            // The state is set before the click listener is attached, and setChecked does not fire
            // an OnClickListener, so binding a row never changes the filter lists.
            holder.checkBox.setChecked(model.isSelected());

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = ((CompoundButton) v).isChecked();
                    model.setSelected(isChecked);
                    BrokerConstants.ReportColumn type = model.getFilterType();
                    int id = model.getId();
                    // Id 0 is the "select all" entry of a filter group
                    if (id == 0) {
                        selectAll(holder, model, isChecked);
                    } else if (type == BrokerConstants.ReportColumn.SUPPORT_TYPE) {
                        // This toggles presence rather than following isChecked, so it relies on
                        // the id lists staying in step with the checkbox state.
                        handleListData(filtersType, id);
                    } else if (type == BrokerConstants.ReportColumn.SUPPORT_STATUS) {
                        handleListData(filtersStatus, id);
                    }
                }
            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row goes through the checkbox, so the state flip and
                    // the list updates run in one place.
                    holder.checkBox.performClick();
                }
            });
        } else if (itemViewType == BrokerConstants.RowType.DATE.getValue()) {
            final ViewHolderDate holder = (ViewHolderDate) rvholder;
            // Re-binding the row restores any bounds already picked.
            if (dateStart > 0) {
                holder.tvFrom.setText(AppUtils.formatDate(dateStart, "dd-MM-yyyy"));
            }
            if (dateEnd > 0) {
                holder.tvTo.setText(AppUtils.formatDate(dateEnd, "dd-MM-yyyy"));
            }
            holder.tvFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(holder.tvFrom, true);
                }
            });

            holder.tvTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(holder.tvTo, false);
                }
            });

        } else {
            ViewHolderHeader holder = (ViewHolderHeader) rvholder;
            holder.tvHeaderTitle.setText(model.getName());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType().getValue();
    }

    /**
     * Walks forward from the tapped row, including it, until it meets a header or a row of another
     * filter type. For example, with rows [header, 0, 3, 5, header] all SUPPORT_TYPE, ticking id 0
     * at position 1 visits positions 1 to 3 and leaves filtersType holding 0, 3 and 5. The
     * select-all id itself therefore ends up in the list too.
     */
    private void selectAll(ViewHolder holder, FilterModel model, boolean isChecked) {
        int position = holder.getAdapterPosition();
        BrokerConstants.ReportColumn type = model.getFilterType();
        for (int i = position; i < list.size(); i++) {
            FilterModel modelNew = list.get(i);
            BrokerConstants.ReportColumn typeNew = modelNew.getFilterType();
            int _id = modelNew.getId();
            if (type == typeNew && modelNew.getType() != BrokerConstants.RowType.HEADER) {
                list.get(i).setSelected(isChecked);
                if (typeNew == BrokerConstants.ReportColumn.SUPPORT_TYPE) {
                    // The explicit form is used here so rows already in the target state are left
                    // alone instead of flipped.
                    handleListData(filtersType, _id, isChecked);
                } else if (typeNew == BrokerConstants.ReportColumn.SUPPORT_STATUS) {
                    handleListData(filtersStatus, _id, isChecked);
                }
            } else {
                break;
            }
        }
        // Redraws every row so the group's checkboxes show their new flags. Any exception is
        // printed and swallowed, and the rows then keep their old look until the next bind.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggle: adds the id if it is absent and removes it if present. The Integer cast picks
     * remove(Object), not remove by index.
     */
    private void handleListData(List<Integer> list, int id) {
        if (list.contains(id)) {
            list.remove((Integer) id);
        } else {
            list.add(id);
        }
    }

    /**
     * Moves the list toward isChecked only, so repeated calls with the same flag do nothing.
     */
    private void handleListData(List<Integer> list, int id, boolean isChecked) {
        if (list.contains(id) && !isChecked) {
            list.remove((Integer) id);
        } else if (!list.contains(id) && isChecked) {
            list.add(id);
        }
    }

    /**
     * The dialog opens on today's date. The chosen date is shown as dd-MM-yyyy and stored into the
     * start or end bound.
     */
    private void showDatePicker(TextView textView, boolean isStartDate) {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so it is shifted by one for display. A day of
                        // 5 with monthOfYear 2 gives "05-03-" followed by the year.
                        String date = String.format(Locale.getDefault(),
                                "%02d", dayOfMonth) + "-"
                                + String.format(Locale.getDefault(),
                                "%02d", (monthOfYear + 1)) + "-" + year;
                        textView.setText(date);
                        // Only year, month and day are set, so the timestamp keeps the current
                        // time of day, and the division drops the milliseconds.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Stored in seconds
                        if (isStartDate) {
                            dateStart = calendar.getTimeInMillis() / 1000;
                        } else {
                            dateEnd = calendar.getTimeInMillis() / 1000;
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Returns the live list, so the caller sees later taps and its own changes reach the adapter.
     */
    public List<Integer> getFilterType() {
        return filtersType;
    }

    public List<Integer> getFiltersStatus() {
        return filtersStatus;
    }

    public long getStartDate() {
        return dateStart;
    }

    public long getEndDate() {
        return dateEnd;
    }

    /**
     * Empties both id lists only. Both date bounds and the models' selected flags stay as they
     * are.
     */
    public void clearData() {
        filtersType.clear();
        filtersStatus.clear();
    }

    /**
     * Holder for checkbox rows; container is the whole row area that forwards taps to the
     * checkbox.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        CheckBox checkBox;
        View container;

        private ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_filter_name);
            checkBox = itemView.findViewById(R.id.cb_filter);
            container = itemView.findViewById(R.id.ll_filter_container);
        }
    }

    /**
     * Holder for the date-range row, with one tappable text view per bound.
     */
    class ViewHolderDate extends RecyclerView.ViewHolder {

        TextView tvFrom;
        TextView tvTo;

        private ViewHolderDate(View itemView) {
            super(itemView);
            tvFrom = itemView.findViewById(R.id.tv_date_from);
            tvTo = itemView.findViewById(R.id.tv_date_to);
        }
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {

        TextView tvHeaderTitle;

        private ViewHolderHeader(View itemView) {
            super(itemView);
            tvHeaderTitle = itemView.findViewById(R.id.tv_filter_header);
        }
    }
}

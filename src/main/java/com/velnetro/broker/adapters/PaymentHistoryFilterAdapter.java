/*
 * Drives a filter list of header, checkbox and date-range rows, and collects the user's choices
 * into three id lists (accounts, operation types, statuses) plus a start and end date held as
 * epoch seconds. Each row's kind comes from its FilterModel type through getItemViewType, and both
 * onCreateViewHolder and onBindViewHolder branch on it. A checkbox tap updates the model's
 * selected flag and the matching id list. A row with id 0 or 999 instead sets every row after it
 * that has the same filter type. The public getters hand out the live lists and dates for the
 * caller to read once the user is done.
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

public class PaymentHistoryFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterModel> list;
    /**
     * Ids of checked rows, one list per filter type; the getters return these same list objects,
     * so changes by a caller show up here too.
     */
    private List<Integer> filterAccounts;
    private List<Integer> filterTypes;
    private List<Integer> filterStatus;

    /**
     * Seconds since the epoch at local midnight of the picked day; 0 means no date has been
     * picked, and the date row then leaves its text unchanged.
     */
    private long dateStart;
    private long dateEnd;

    public PaymentHistoryFilterAdapter(Context context, List<FilterModel> list) {
        this.context = context;
        this.list = list;
        filterTypes = new ArrayList<>();
        filterStatus = new ArrayList<>();
        filterAccounts = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // NORMAL rows get a checkbox layout and DATE rows a from/to layout; any other type value
        // falls through to the header layout.
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter, parent, false);
            holder = new ViewHolder(v);
        } else if (viewType == BrokerConstants.RowType.DATE.getValue()){
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter_date, parent, false);
            holder = new ViewHolderDate(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_filter_header, parent, false);
            holder = new ViewHolderHeader(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        final FilterModel model = list.get(position);

        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            final PaymentHistoryFilterAdapter.ViewHolder holder = (ViewHolder) viewHolder;
            holder.tvName.setText(model.getName());

            holder.checkBox.setChecked(model.isSelected());

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs after the click has already toggled the box, so isChecked is the new
                    // state, and it is copied into the model so rebinding keeps it.
                    boolean isChecked = ((CompoundButton) v).isChecked();
                    model.setSelected(isChecked);
                    BrokerConstants.ReportColumn filterType = model.getFilterType();
                    int id = model.getId();

                    // Ids 999 and 0 mark select-all rows; their own id never enters a list, and
                    // instead their state is pushed to the rows below.
                    if (id != 999 && id != 0) {
                        if (filterType == BrokerConstants.ReportColumn.ACCOUNT_NUMBER) {
                            handleListData(filterAccounts, id);
                        } else if (filterType == BrokerConstants.ReportColumn.OPERATION_TYPE) {
                            handleListData(filterTypes, id);
                        } else if (filterType == BrokerConstants.ReportColumn.STATUS) {
                            handleListData(filterStatus, id);
                        }
                    } else {
                        selectAll(holder, model, isChecked);
                    }
                }
            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });

            // Clicking anywhere in the row goes through the checkbox's own click handler, so list
            // updates happen in one place.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.performClick();
                }
            });

        } else if (viewType == BrokerConstants.RowType.DATE.getValue())  {
            final ViewHolderDate holderDate = (ViewHolderDate) viewHolder;

            if (dateStart > 0) {
                holderDate.tvFrom.setText(AppUtils.formatDate(dateStart, "dd-MM-yyyy"));
            }

            if (dateEnd > 0) {
                holderDate.tvTo.setText(AppUtils.formatDate(dateEnd, "dd-MM-yyyy"));
            }

            holderDate.tvFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(holderDate.tvFrom, true);
                }
            });

            holderDate.tvTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(holderDate.tvTo, false);
                }
            });

        } else {
            ViewHolderHeader viewHolderHeader = (ViewHolderHeader)viewHolder;
            viewHolderHeader.tvHeaderTitle.setText(model.getName());
        }

    }

    /**
     * Walks forward from the select-all row, setting each following row of the same filter type
     * and syncing its id. For example, with a STATUS header, the select-all row, rows 5 and 6 of
     * STATUS, then a TYPE header, checking it selects 5 and 6 and stops at the TYPE header.
     */
    private void selectAll(ViewHolder holder, FilterModel model, boolean isChecked) {
        int pos = holder.getAdapterPosition();
        BrokerConstants.ReportColumn modelType = model.getFilterType();

        for (int i = pos + 1; i < list.size(); i++) {
            FilterModel fModel = list.get(i);
            BrokerConstants.ReportColumn type = fModel.getFilterType();
            int id = fModel.getId();
            // The walk ends at the first header or row of another filter type, so each select-all
            // only covers its own contiguous group.
            if (modelType == type && fModel.getType() != BrokerConstants.RowType.HEADER) {
                list.get(i).setSelected(isChecked);
                if (type == BrokerConstants.ReportColumn.ACCOUNT_NUMBER) {
                    handleListData(filterAccounts, id, isChecked);
                } else if (type == BrokerConstants.ReportColumn.OPERATION_TYPE) {
                    handleListData(filterTypes, id, isChecked);
                } else if (type == BrokerConstants.ReportColumn.STATUS) {
                    handleListData(filterStatus, id, isChecked);
                }
            } else {
                break;
            }
        }

        try {
            // Rebinds all rows so the changed checkboxes redraw.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles the id in the list. The cast to Integer makes remove take the value, not an index.
     */
    private void handleListData(List<Integer> lst, int id) {
        if (lst.contains(id)) {
            lst.remove((Integer) id);
        } else {
            lst.add(id);
        }
    }

    /**
     * Forces the list to match the given state: it adds only when checked and absent and removes
     * only when unchecked and present, so repeated calls leave no duplicates.
     */
    private void handleListData(List<Integer> lst, int id, boolean isSelected) {
        if (lst.contains(id) && !isSelected) {
            lst.remove((Integer) id);
        } else if (!lst.contains(id) && isSelected){
            lst.add(id);
        }
    }

    private void showDatePicker(final TextView textView, final boolean isStartDate) {
        // The picker always opens on today's date, whatever was picked before.
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePicker = new DatePickerDialog(context, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datepicker, int year,
                                          int month, int day) {
                        // Calendar months are zero-based, hence month + 1; for example day 5 with
                        // month 2 shows as "05-03-" followed by the year.
                        String date = (String.format(Locale.getDefault(),"%02d", day) + "-"
                                + String.format(Locale.getDefault(),"%02d", (month + 1)) + "-" + year);
                        textView.setText(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DATE, day);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);

                        if (isStartDate) {
                            // Dividing by 1000 gives whole seconds, which also drops the leftover
                            // milliseconds that Calendar.getInstance carried from the current
                            // time.
                            dateStart = calendar.getTimeInMillis() / 1000L;
                        } else {
                            dateEnd = calendar.getTimeInMillis() / 1000L;
                        }

                    }
                }, yy, mm, dd);
        datePicker.show();

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row type's int value, which onCreateViewHolder and onBindViewHolder compare
        // against the RowType values.
        return list.get(position).getType().getValue();
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView tvHeaderTitle;

        private ViewHolderHeader(View v) {
            super(v);
            tvHeaderTitle = v.findViewById(R.id.tv_filter_header);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox checkBox;
        View container;

        private ViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.tv_filter_name);
            checkBox = v.findViewById(R.id.cb_filter);
            container = v.findViewById(R.id.ll_filter_container);
        }
    }

    class ViewHolderDate extends RecyclerView.ViewHolder {
        TextView tvFrom;
        TextView tvTo;

        private ViewHolderDate(View v) {
            super(v);
            tvFrom = v.findViewById(R.id.tv_date_from);
            tvTo = v.findViewById(R.id.tv_date_to);
        }
    }

    public List<Integer> getFilterAccounts() {
        return filterAccounts;
    }

    public List<Integer> getFilterTypes() {
        return filterTypes;
    }

    public List<Integer> getFilterStatus() {
        return filterStatus;
    }

    public long getStartDate() {
        return dateStart;
    }

    public long getEndDate() {
        return dateEnd;
    }

    /**
     * Empties the three id lists only; the dates and the models' selected flags stay as they are.
     */
    public void clearData() {
        filterAccounts.clear();
        filterTypes.clear();
        filterStatus.clear();
    }

    /**
     * Appends the id without a duplicate check, so if this runs twice, a later toggle removes only
     * one copy.
     */
    public void setSelectedAccountId(int selectedAccountId) {
        filterAccounts.add(selectedAccountId);
    }

}

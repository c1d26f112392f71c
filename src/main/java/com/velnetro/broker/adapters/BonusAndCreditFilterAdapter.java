/*
 * Drives a filter list with three row kinds (headers, date-range rows and checkbox rows), the kind
 * taken from each FilterModel's type. A checkbox click updates the model's selected flag and
 * toggles the row's account number or status id in one of two selection lists. A row with id 999
 * instead sets every following row of the same filter type, up to the next header. Date rows open
 * a picker and keep the start and end as seconds plus dd-MM-yyyy strings. The caller reads
 * accounts, statuses and dates through the getters and can empty the id lists with clearData.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import listeners.DateSelectionListener;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BonusAndCreditFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; selectAll relies on each group's rows coming directly after its
     * select-all row.
     */
    private List<FilterModel> list;
    /**
     * Account numbers of checked ACCOUNT_NUMBER rows, kept in step with the checkboxes by the
     * handleListData helpers.
     */
    private List<Integer> filterAccounts;
    /**
     * One entry per checked STATUS row: its combined id when that is non-empty, otherwise its
     * numeric id as text.
     */
    private List<String> filterStatus;
    /**
     * Chosen start in seconds (picker millis divided by 1000); 0 means no date was picked, and
     * onBindViewHolder then leaves the field's text alone.
     */
    private long              dateStart;
    private long              dateEnd;
    /**
     * Start as dd-MM-yyyy, empty until a date is picked; the end string below works the same way.
     */
    private String            dateStartString = "";
    private String            dateEndString   = "";
    private Context           context;

    public BonusAndCreditFilterAdapter(Context context, List<FilterModel> list) {
        this.context = context;
        this.list = list;
        filterStatus = new ArrayList<>();
        filterAccounts = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than NORMAL or DATE, including HEADER, falls through to the header
        // layout.
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            return new ViewHolder(view);
        } else if (viewType == BrokerConstants.RowType.DATE.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_date, parent, false);
            return new ViewHolderDate(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
        return new ViewHolderHeader(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int         itemViewType = getItemViewType(position);
        FilterModel model        = list.get(position);
        if (itemViewType == BrokerConstants.RowType.NORMAL.getValue()) {
            final ViewHolder holder =
                    (ViewHolder) viewHolder;
            holder.tvName.setText(model.getName());
            holder.checkBox.setChecked(model.isSelected());
            // isChecked read inside the click gives the state after the checkbox has flipped, so
            // the model and the id lists follow the visible tick.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean               selected = ((CompoundButton) v).isChecked();
                    model.setSelected(selected);
                    BrokerConstants.ReportColumn filterType        = model.getFilterType();
                    int                 id                = model.getId();
                    int                 accountNumberName = model.getAccountNumber();
                    // id 999 marks the "select all" entry of a group
                    if (id == 999) {
                        selectAll(holder, model, selected);
                    } else if (filterType == BrokerConstants.ReportColumn.ACCOUNT_NUMBER) {
                        // Toggles rather than sets: clicking account 5 turns filterAccounts []
                        // into [5], and the next click turns it back into [].
                        handleListData(filterAccounts, accountNumberName);
                    } else if (filterType == BrokerConstants.ReportColumn.STATUS) {
                        String idname = model.getCombinedId();
                        if (!TextUtils.isEmpty(idname)) {
                            handleListData(filterStatus, idname);
                        } else {
                            handleListData(filterStatus, String.valueOf(id));
                        }
                    }
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {}
            });
            // A tap anywhere in the row clicks the checkbox, so the listener above runs and the
            // tick flips.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.performClick();
                }
            });
        } else if (itemViewType == BrokerConstants.RowType.DATE.getValue()) {
            final ViewHolderDate holder =
                    (ViewHolderDate) viewHolder;
            if (dateStart > 0) {
                holder.tvFrom.setText(dateStartString);
            }
            if (dateEnd > 0) {
                holder.tvTo.setText(dateEndString);
            }
            holder.tvFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showDatePicker(context, holder.tvFrom, new DateSelectionListener() {
                        @Override
                        public void onDateSelected(Calendar cal) {
                            if (cal != null) {
                                // Whole seconds, e.g. a pick at 1,000,999 ms stores 1000; the
                                // formatted string is kept for the next bind and for
                                // getStartDateString.
                                dateStart = cal.getTimeInMillis() / 1000;
                                dateStartString = AppUtils.formatDate(dateStart, "dd-MM-yyyy");
                            }
                        }
                    });
                }
            });
            holder.tvTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.showDatePicker(context, holder.tvTo, new DateSelectionListener() {
                        @Override
                        public void onDateSelected(Calendar cal) {
                            if (cal != null) {
                                dateEnd = cal.getTimeInMillis() / 1000;
                                dateEndString = AppUtils.formatDate(dateEnd, "dd-MM-yyyy");
                            }
                        }
                    });
                }
            });
        } else {
            ViewHolderHeader holderHeader = (ViewHolderHeader) viewHolder;
            holderHeader.tvHeaderTitle.setText(model.getName());
        }
    }

    private void selectAll(ViewHolder holder, FilterModel model, boolean selected) {
        // Scanning starts just below the select-all row, so that row's own id is never added to a
        // list.
        int position = holder.getAdapterPosition();
        // select/deselect all
        BrokerConstants.ReportColumn currentFilterType = model.getFilterType();

        // Stops at the first row of another filter type or at a header, so only the select-all
        // row's group changes. Example: with select-all at row 5, rows 6 onward are set until the
        // filter type changes or a header appears.
        for (int i = position + 1; i < list.size(); i++) {
            FilterModel selectedModel      = list.get(i);
            BrokerConstants.ReportColumn filterType = selectedModel.getFilterType();
            int                 id         = selectedModel.getId();
            int idName = selectedModel.getAccountNumber();
            if (currentFilterType != filterType || selectedModel.getType() == BrokerConstants.RowType.HEADER) {
                break;
            }
            list.get(i).setSelected(selected);
            if (filterType == BrokerConstants.ReportColumn.ACCOUNT_NUMBER) {
                // Uses the set-or-clear overloads rather than the toggles, so rows already in the
                // wanted state stay as they are and no id is added twice.
                handleListData(filterAccounts, idName, selected);
            } else if (filterType == BrokerConstants.ReportColumn.STATUS) {
                String idname = selectedModel.getCombinedId();
                if (!TextUtils.isEmpty(idname)) {
                    handleListData(filterStatus, idname, selected);
                } else {
                    handleListData(filterStatus, String.valueOf(id), selected);
                }
            }
        }
        try {
            // Redraws every row so the changed checkboxes show their new model state.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggle: removes the id if present, else adds it. The Integer cast picks remove(Object)
     * instead of remove(int index).
     */
    private void handleListData(List<Integer> list, int id) {
        if (list.contains(id)) {
            list.remove((Integer) id);
        } else {
            list.add(id);
        }
    }

    private void handleListData(List<String> list, String id) {
        if (list.contains(id)) {
            list.remove(id);
        } else {
            list.add(id);
        }
    }

    /**
     * Adds only when toAdd and absent, removes only when not toAdd and present, and otherwise
     * leaves the list unchanged, so repeating the same select-all has no further effect.
     */
    private void handleListData(List<Integer> list, int id, boolean toAdd) {
        if (list.contains(id) && !toAdd) {
            list.remove((Integer) id);
        } else if (!list.contains(id) && toAdd) {
            list.add(id);
        }
    }

    private void handleListData(List<String> list, String id, boolean toAdd) {
        if (list.contains(id) && !toAdd) {
            list.remove(id);
        } else if (!list.contains(id) && toAdd) {
            list.add(id);
        }
    }

    /**
     * Returns the adapter's own list, so later clicks change what the caller holds.
     */
    public List<Integer> getFilterAccounts() {
        return filterAccounts;
    }

    public List<String> getFilterStatus() {
        return filterStatus;
    }

    public long getStartDate() {
        return this.dateStart;
    }

    public long getEndDate() {
        return this.dateEnd;
    }

    public String getStartDateString() {
        return this.dateStartString;
    }

    public String getEndDateString() {
        return this.dateEndString;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type's int value; onCreateViewHolder picks the layout from it.
        return list.get(position).getType().getValue();
    }

    /**
     * Empties only the two id lists; the models' selected flags and the dates keep their values.
     */
    public void clearData() {
        filterAccounts.clear();
        filterStatus.clear();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        CheckBox checkBox;
        View     container;

        private ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_filter_name);
            checkBox = itemView.findViewById(R.id.cb_filter);
            container = itemView.findViewById(R.id.ll_filter_container);
        }
    }

    class ViewHolderDate extends RecyclerView.ViewHolder {

        TextView tvFrom;
        TextView tvTo;

        private ViewHolderDate(View itemView) {
            super(itemView);
            tvFrom =
                    itemView.findViewById(R.id.tv_date_from);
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

/*
 * Drives a filter list whose rows are headers, checkbox filters or a from/to date row, chosen by
 * each model's row type. Checkbox clicks update the model's selected flag and toggle the row's id
 * in one of three id lists, keyed by report column: account type, currency or leverage. A "select
 * all" row applies its state to the rows that follow it in the same group. The date row stores the
 * chosen start and end as epoch seconds. The caller reads these lists and dates through the
 * getters once the user finishes.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.FilterModel;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AccountReviewFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FilterModel> list;
    /**
     * Selected ids per filter group, kept in click order. An id appears at most once, because both
     * list helpers check contains before adding.
     */
    private List<Integer> filtersType, filtersCurrencies, filtersLeverage;
    /**
     * Zero means the user has not picked that date. Once a date is chosen, these hold epoch
     * seconds.
     */
    private long dateStart, dateEnd;

    public AccountReviewFilterAdapter(Context context, List<FilterModel> list) {
        this.context = context;
        this.list = list;
        filtersType = new ArrayList<>();
        filtersCurrencies = new ArrayList<>();
        filtersLeverage = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than NORMAL or DATE gets the header layout.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            viewHolder = new ViewHolder(view);
        } else if (viewType == BrokerConstants.RowType.DATE.getValue()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_date, parent, false);
            viewHolder = new ViewHolderDate(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_header, parent, false);
            viewHolder = new ViewHolderHeader(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);

        FilterModel model = list.get(position);

        if (type == BrokerConstants.RowType.NORMAL.getValue()) {
            final ViewHolder holder = ((ViewHolder) viewHolder);
            holder.tvName.setText(model.getName());
            // Toggling lives in the click listener below, which this setChecked call does not
            // fire. Re-binding a recycled row therefore never changes the id lists.
            holder.checkBox.setChecked(model.isSelected());

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = ((CompoundButton) v).isChecked();
                    model.setSelected(isChecked);
                    BrokerConstants.ReportColumn type = model.getFilterType();
                    int id = model.getId();

                    // id 999 marks the "select all" entry of a filter group
                    if (id == 999) {
                        selectAll(holder, model, isChecked);
                    } else {
                        // Plain toggle: the first click on id 5 adds it, and a second click
                        // removes it.
                        if (type == BrokerConstants.ReportColumn.ACCOUNT_TYPE) {
                            handleListData(filtersType, id);
                        } else if (type == BrokerConstants.ReportColumn.ACCOUNT_CURRENCY) {
                            handleListData(filtersCurrencies, id);
                        } else if (type == BrokerConstants.ReportColumn.LEVERAGE) {
                            handleListData(filtersLeverage, id);
                        }
                    }


                }
            });

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                }
            });

            // A tap anywhere on the row is forwarded to the checkbox, so it runs the same click
            // logic as a tap on the box itself.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkBox.performClick();
                }
            });

        } else if (type == BrokerConstants.RowType.DATE.getValue()) {
            final ViewHolderDate holder = ((ViewHolderDate) viewHolder);
            // With no date chosen, the text is left as the layout or an earlier binding set it.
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
            ViewHolderHeader holder = ((ViewHolderHeader) viewHolder);
            holder.tvHeaderTitle.setText(model.getName());
        }
    }

    /**
     * Walks forward from the select-all row. It stops at the first row of a different report
     * column, at a header, or at the end of the list. For rows [header, all, USD 1, EUR 2,
     * header], checking "all" selects ids 1 and 2 and adds both to the currency list. The
     * select-all row's own id is never added. The refresh at the end redraws the checkboxes to
     * match the models.
     */
    private void selectAll(ViewHolder holder, FilterModel model, boolean isChecked) {
        int position = holder.getAdapterPosition();
        BrokerConstants.ReportColumn currentFilterType = model.getFilterType();
        while (true) {
            position++;
            if (position < list.size()) {
                FilterModel filterModel = list.get(position);
                BrokerConstants.ReportColumn filterType = filterModel.getFilterType();
                int id = filterModel.getId();
                if (currentFilterType != filterType || filterModel.getType() == BrokerConstants.RowType.HEADER) {
                    break;
                }
                list.get(position).setSelected(isChecked);
                if(filterType == BrokerConstants.ReportColumn.ACCOUNT_TYPE){
                    handleListData(filtersType, id, isChecked);
                } else if(filterType == BrokerConstants.ReportColumn.ACCOUNT_CURRENCY){
                    handleListData(filtersCurrencies, id, isChecked);
                } else if(filterType == BrokerConstants.ReportColumn.LEVERAGE) {
                    handleListData(filtersLeverage, id, isChecked);
                }
            } else {
                break;
            }
        }
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleListData(List<Integer> list, int id) {
        if (list.contains(id)) {
            list.remove(Integer.valueOf(id));
        } else {
            list.add(id);
        }
    }

    /**
     * This variant sets a state rather than flipping it. An id already in the list stays when
     * isChecked is true, and one already absent stays absent when it is false. Select-all
     * therefore never reverses rows that already match.
     */
    private void handleListData(List<Integer> list, int id, boolean isChecked) {
        if (list.contains(id) && !isChecked) {
            list.remove(Integer.valueOf(id));
        } else if (!list.contains(id) && isChecked) {
            list.add(id);
        }
    }

    /**
     * The dialog opens on today's date. Only year, month and day are set on the new Calendar, so
     * the stored value keeps the current time of day.
     */
    private void showDatePicker(final TextView textView, boolean isFromDate) {

        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months start at zero, hence the +1. Day 7 with month index 2
                        // is displayed as "07-03-" followed by the year.
                        String format = String.format(Locale.getDefault(), "%02d", day) + "-"
                                + String.format(Locale.getDefault(), "%02d", month + 1) + "-"
                                + year;
                        textView.setText(format);

                        Calendar cal = Calendar.getInstance();
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DAY_OF_MONTH, day);

                        if (isFromDate) {
                            // Dividing by 1000 turns milliseconds into seconds.
                            dateStart = cal.getTimeInMillis() / 1000;
                        } else {
                            dateEnd = cal.getTimeInMillis() / 1000;
                        }
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.show();

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type's value is used as the view type, so onCreateViewHolder and
        // onBindViewHolder always agree on the holder class.
        return list.get(position).getType().getValue();
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView tvHeaderTitle;

        private ViewHolderHeader(@NonNull View itemView) {
            super(itemView);
            tvHeaderTitle = itemView.findViewById(R.id.tv_filter_header);
        }
    }

    class ViewHolderDate extends RecyclerView.ViewHolder {
        TextView tvFrom, tvTo;

        private ViewHolderDate(@NonNull View itemView) {
            super(itemView);
            tvFrom = itemView.findViewById(R.id.tv_date_from);
            tvTo = itemView.findViewById(R.id.tv_date_to);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CheckBox checkBox;
        View container;

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_filter_name);
            checkBox = itemView.findViewById(R.id.cb_filter);
            container = itemView.findViewById(R.id.ll_filter_container);
        }
    }

    /**
     * Returns the live list, so the caller sees later clicks and clearData.
     */
    public List<Integer> getFilterAccountType() {
        return filtersType;
    }

    public List<Integer> getFiltersCurrencies() {
        return filtersCurrencies;
    }

    public List<Integer> getFiltersLeverage() {
        return filtersLeverage;
    }

    public long getStartDate() {
        return dateStart;
    }

    public long getEndDate() {
        return dateEnd;
    }

    /**
     * Only the id lists are emptied. Both dates and the models' selected flags keep their values.
     */
    public void clearData() {
        filtersType.clear();
        filtersCurrencies.clear();
        filtersLeverage.clear();
    }
}

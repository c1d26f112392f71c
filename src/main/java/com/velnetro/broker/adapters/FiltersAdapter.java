/*
 * Shows a list of FilterModel entries in one of three row layouts, chosen by each model's type
 * value. Checkbox rows write their checked state straight back into the model, so the caller reads
 * isSelected from its own list after the user is done. A date row has "from" and "to" fields that
 * a date picker fills in. Header rows show the model's name. Chosen dates are kept only as
 * TextView text and are never stored in any model.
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

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class FiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FilterModel> list;
    private Context           context;

    public FiltersAdapter(Context context, List<FilterModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value getItemViewType returns, which is the model's own type value.
        if (viewType == BrokerConstants.RowType.NORMAL.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            return new ViewHolder(view);
        } else if (viewType == BrokerConstants.RowType.DATE.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_date, parent, false);
            return new ViewHolderDate(view);
        }
        // Any type that is neither NORMAL nor DATE, not only a header, gets the header layout.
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
            // Clear the listener before setChecked. Otherwise, on a recycled holder, the previous
            // item's listener would fire and copy this model's state into the previous model.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(model.isSelected());
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    model.setSelected(isChecked);
                }
            });
            // Tapping anywhere on the row toggles the checkbox. That fires the listener above, so
            // the model is updated too.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                }
            });
        } else if (itemViewType == BrokerConstants.RowType.DATE.getValue()) {
            final ViewHolderDate holder =
                    (ViewHolderDate) viewHolder;
            // The date fields get no text from the model when bound. They show only what the
            // picker last wrote into these views.
            holder.tvFrom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(holder.tvFrom);
                }
            });
            holder.tvTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker(holder.tvTo);
                }
            });
        } else {
            ViewHolderHeader holderHeader = (ViewHolderHeader) viewHolder;
            holderHeader.tvHeaderTitle.setText(model.getName());
        }
    }

    /**
     * Opens a picker that starts on the current date and writes the chosen date into the given
     * field. Nothing else is notified.
     */
    private void showDatePicker(TextView textView) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based, so 1 is added, and day and month are padded to two digits.
                // For example, day 5 with month index 2 gives "05-03-" followed by the unpadded
                // year.
                String date = String.format(Locale.getDefault(), "%02d", dayOfMonth) + "-" + String.format(Locale.getDefault(), "%02d", (month + 1)) + "-" + year;
                textView.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The type decides both which layout is inflated and how the row is bound. getType must
     * therefore not return null for any row.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType().getValue();
    }

    /**
     * Checkbox row; container is the whole clickable area that toggles checkBox.
     */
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

    /**
     * Holds the two clickable date fields of the date-range row.
     */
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

    /**
     * Title-only row, also used for any type the other branches do not match.
     */
    class ViewHolderHeader extends RecyclerView.ViewHolder {

        TextView tvHeaderTitle;

        private ViewHolderHeader(View itemView) {
            super(itemView);
            tvHeaderTitle = itemView.findViewById(R.id.tv_filter_header);
        }
    }
}

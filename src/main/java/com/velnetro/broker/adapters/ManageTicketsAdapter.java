/*
 * Binds a list of ticket summaries to rows of a RecyclerView, one row per model and in list order.
 * The adapter inflates a row layout, caches its views in the inner holder, and fills them from the
 * model: department title, creation date, status, ticket kind and number. Tapping a row opens the
 * ticket detail screen and passes the ticket's id as an extra.
 */
package com.velnetro.broker.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.TicketDetailActivity;
import com.velnetro.broker.models.TicketReferenceModel;
import com.velnetro.broker.utils.FCUtils;

import java.util.List;

public class ManageTicketsAdapter extends RecyclerView.Adapter<ManageTicketsAdapter.ViewHolder> {

    private Context context;
    private List<TicketReferenceModel> models;

    public ManageTicketsAdapter(Context context, List<TicketReferenceModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public ManageTicketsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manage_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so every view below is set on each bind, including the empty
        // fallbacks, so no text from an earlier ticket is left behind.
        final TicketReferenceModel ticketModel = models.get(position);
        // Strip the trailing language marker from the department title
        String queType = ticketModel.getDepartmentTitle();
        if (queType.endsWith("(EN)")) {
            // The edit removes only the marker, so "Sales (EN)" becomes "Sales " with its space
            // kept; trimToSize only shrinks the builder's capacity and trims no whitespace.
            StringBuilder builder = new StringBuilder(queType);
            builder.replace(queType.lastIndexOf("(EN)"), queType.length(), "")
                    .trimToSize();
            queType = builder.toString();
        } else if (queType.endsWith("(RU)")) {
            StringBuilder builder = new StringBuilder(queType);
            builder.replace(queType.lastIndexOf("(RU)"), queType.length(), "")
                    .trimToSize();
            queType = builder.toString();
        }
        holder.tvType.setText(queType);
        long creationTime = ticketModel.getCreationTime();
        // The creation time is rendered as day.month.year hour:minute, e.g. 05.03.2021 14:07.
        String creationDate = FCUtils.getDate(creationTime, "dd.MM.yyyy HH:mm");

        String title = ticketModel.getStatusTitle();
        holder.tvTicketStatus.setText(title);
        holder.tvTicketDate.setText(creationDate);

        // Type ids 1, 2 and 3 map to localized question, complaint and suggestion labels; any
        // other id leaves the label empty.
        String typeId = "";
        int ticketType = ticketModel.getTypeId();
        if (ticketType == 1) {
            typeId = context.getString(R.string.question);
        } else if (ticketType == 2) {
            typeId = context.getString(R.string.complaint);
        } else if (ticketType == 3) {
            typeId = context.getString(R.string.suggestion);
        }
        holder.tvTypeTicket.setText(typeId);

        holder.tvTicketNumber.setText(String.format("Ticket # %d", ticketModel.getId()));
        // Only a status of "open", in any letter case, gets the highlighted background; every
        // other status is shown grey.
        if (title.equalsIgnoreCase("open"))
            holder.tvTicketStatus.setBackgroundResource(R.drawable.manage_ticket_status_bg);
        else
            holder.tvTicketStatus.setBackgroundResource(R.drawable.manage_ticket_status_grey_bg);

        // The listener captures this bind's model, so a recycled row opens the ticket it currently
        // shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TicketDetailActivity.class);
                intent.putExtra("ticket_id", ticketModel.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does no view searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvTicketDate;
        TextView tvTicketNumber;
        TextView tvTicketStatus;
        TextView tvTypeTicket;
        View container;

        private ViewHolder(View itemView) {
            super(itemView);
            tvTicketStatus = itemView.findViewById(R.id.tv_ticket_status);
            tvType = itemView.findViewById(R.id.tv_question_type);
            tvTypeTicket = itemView.findViewById(R.id.tv_type_ticket);
            tvTicketNumber = itemView.findViewById(R.id.tv_ticket_number);
            tvTicketDate = itemView.findViewById(R.id.tv_ticket_date);
            container = itemView.findViewById(R.id.ll_manage_ticket_container);
        }
    }
}

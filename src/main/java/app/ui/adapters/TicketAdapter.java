/*
 * Lists ticket summaries, one layout per row, showing status, creation time, type label and ticket
 * number. Tapping a row's detail button opens TicketDetailActivity for that ticket's id. Only one
 * view type is used.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.models.TicketReferenceModel;
import com.velnetro.broker.ui.activities.TicketDetailActivity;
import com.velnetro.broker.utils.AppUtils;

import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

    private Context context;
    private List<TicketReferenceModel> tickets;

    public TicketAdapter(Context context, List<TicketReferenceModel> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_ticket, parent, false);
        return new TicketViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        final TicketReferenceModel ticket = tickets.get(position);
        // The creation time is formatted by AppUtils as dd.MM.yyyy HH:mm.
        String date = AppUtils.formatDate(ticket.getCreationTime(), "dd.MM.yyyy HH:mm");
        String status = ticket.getStatusTitle();

        holder.statusText.setText(status);
        holder.dateText.setText(date);

        // Type ids 1, 2 and 3 map to the question, complaint and suggestion strings. Any other id
        // keeps the empty string, which also clears text that a reused holder showed before.
        String type = "";
        if (ticket.getTypeId() == 1) {
            type = context.getString(R.string.question);
        } else if (ticket.getTypeId() == 2) {
            type = context.getString(R.string.complaint);
        } else if (ticket.getTypeId() == 3) {
            type = context.getString(R.string.suggestion);
        }

        holder.typeText.setText(type);
        // For example, id 42 gives "Ticket # 42".
        holder.ticketNumberText.setText(String.format("Ticket # %d", ticket.getId()));

        // The comparison ignores case, so "Open" or "OPEN" also gets the open background and every
        // other status gets grey. getStatusTitle must not return null or this line throws a
        // NullPointerException.
        if (status.equalsIgnoreCase("open")) {
            holder.statusText.setBackgroundResource(R.drawable.bg_ticket_status_open);
        } else {
            holder.statusText.setBackgroundResource(R.drawable.manage_ticket_status_grey_bg);
        }

        // The final ticket is captured, so each button opens the ticket bound at that time; the
        // detail screen receives its id under "ticket_id".
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ticketDetailIntent = new Intent(context, TicketDetailActivity.class);
                ticketDetailIntent.putExtra("ticket_id", ticket.getId());
                context.startActivity(ticketDetailIntent);
            }
        });
    }

    class TicketViewHolder extends RecyclerView.ViewHolder {

        TextView statusText;
        TextView subtitleView;
        TextView typeText;
        TextView ticketNumberText;
        TextView dateText;
        View detailButton;

        private TicketViewHolder(View itemView) {
            super(itemView);
            statusText = itemView.findViewById(R.id.statusText);
            subtitleView = itemView.findViewById(R.id.subtitleView);
            typeText = itemView.findViewById(R.id.typeText);
            ticketNumberText = itemView.findViewById(R.id.ticketNumberText);
            dateText = itemView.findViewById(R.id.dateText);
            detailButton = itemView.findViewById(R.id.detailButton);
        }
    }
}

/*
 * Turns paged PushItem values into list rows. Each bound row shows the message's date and time,
 * its title (bold while unread), its text and a mark that is visible only while unread, and passes
 * a tap to the callback given to the constructor. DIFF lets the paging adapter tell a moved row
 * from a changed one when new data is submitted.
 */
package com.velnetro.broker.ui.activities.push

import android.graphics.Typeface
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import java.util.Date

/** The rows of the push messages screen: date, title and text of each message, unread ones in bold. */
class PushMessagesAdapter(
    private val onClick: (PushItem.Message) -> Unit
) : PagingDataAdapter<PushItem, PushMessagesAdapter.MessageHolder>(DIFF) {

    /**
     * Looks up the row's four views once per inflated row, so rebinding while scrolling does not
     * search the view tree again.
     */
    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dateText: TextView = view.findViewById(R.id.push_date)
        val titleText: TextView = view.findViewById(R.id.push_title)
        val bodyText: TextView = view.findViewById(R.id.push_text)
        val unreadMark: View = view.findViewById(R.id.push_unread)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder =
        MessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_push_message, parent, false))

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        // A null item, such as a placeholder that is not loaded yet, or a row that is not a
        // Message, is left as it is.
        val message = getItem(position) as? PushItem.Message ?: return
        val context = holder.itemView.context
        val date = Date(message.timestamp)
        // The date and time follow the device's locale and its 12/24-hour setting, joined by a
        // space.
        holder.dateText.text = "${DateFormat.getDateFormat(context).format(date)} ${DateFormat.getTimeFormat(context).format(date)}"
        holder.titleText.text = message.title
        holder.titleText.setTypeface(null, if (message.isRead) Typeface.NORMAL else Typeface.BOLD)
        holder.bodyText.text = message.text
        // INVISIBLE rather than GONE keeps the row's layout the same whether the message is read
        // or not.
        holder.unreadMark.visibility = if (message.isRead) View.INVISIBLE else View.VISIBLE
        // The listener is replaced on every bind, so a recycled row always reports the message it
        // now shows.
        holder.itemView.setOnClickListener { onClick(message) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<PushItem>() {
            // A message is identified by its send time and link together, so a changed read state
            // keeps it the same row.
            override fun areItemsTheSame(oldItem: PushItem, newItem: PushItem): Boolean =
                oldItem is PushItem.Message && newItem is PushItem.Message &&
                    oldItem.timestamp == newItem.timestamp && oldItem.link == newItem.link

            // Data class equality compares all five fields, so a change in isRead alone redraws
            // the row.
            override fun areContentsTheSame(oldItem: PushItem, newItem: PushItem): Boolean = oldItem == newItem
        }
    }
}

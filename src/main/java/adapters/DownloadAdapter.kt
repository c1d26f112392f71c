/*
 * Binds a fixed list of DownloadItem entries to rows inflated from item_download_center, one row
 * per entry. Each bind fills three text views and sets the button's label and click. A click first
 * checks connectivity, then hands the link's URL to whatever app handles ACTION_VIEW. Without a
 * connection, a no-internet snackbar appears on the clicked button instead.
 */
package adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.models.DownloadItem
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils

/** The download center's entries (terminal, platform, OS) with a button that opens the download link. */
class DownloadAdapter(
    private val context: Context,
    private val items: List<DownloadItem>,
) : RecyclerView.Adapter<DownloadAdapter.ViewHolder>() {

    /**
     * Views are looked up once per inflated row; the !! makes a layout lacking any of these ids
     * fail when the holder is built, not later on bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById<TextView>(R.id.tv_center_name)!!
        val platformType: TextView = itemView.findViewById<TextView>(R.id.tv_platform_type)!!
        val operatingSystem: TextView = itemView.findViewById<TextView>(R.id.tv_operating_system)!!
        val goTo: Button = itemView.findViewById<Button>(R.id.btn_go_to)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_download_center, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.platformType.text = item.type
        holder.operatingSystem.text = item.os
        // A missing link gives the button no label.
        holder.goTo.text = item.link?.name
        // Setting the listener on every bind replaces the one a recycled row still carries, so a
        // click always acts on this position's item.
        holder.goTo.setOnClickListener { view ->
            if (AppUtils.isNetworkAvailable(context)) {
                // When the link or its URL is null, the click returns without opening anything.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.link?.url ?: return@setOnClickListener)))
            } else {
                DialogUtils.showSnackbar(view, context.getString(R.string.no_internet))
            }
        }
    }

    override fun getItemCount(): Int = items.size
}

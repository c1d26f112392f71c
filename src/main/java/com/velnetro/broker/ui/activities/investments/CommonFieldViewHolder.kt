/*
 * Fills one row view's name and data text views from a CommonField.
 */
package com.velnetro.broker.ui.activities.investments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R

class CommonFieldViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(commonField: CommonField) {
        // This when must cover every Title subtype, and a TitleId is resolved as a string resource
        // through the view's context.
        itemView.findViewById<TextView>(R.id.name_txt).text = when (val title = commonField.fTitle) {
            is CommonField.Title.TitleId -> itemView.context.getString(title.id)
        }
        itemView.findViewById<TextView>(R.id.data_txt).text = commonField.fData
    }
}

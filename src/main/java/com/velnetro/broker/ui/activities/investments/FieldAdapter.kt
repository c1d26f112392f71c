/*
 * Shows a list of CommonField rows, each inflated from item_common_field and bound through
 * CommonFieldViewHolder. updateItems swaps the list and lets DiffUtil notify the RecyclerView of
 * only the changed positions.
 */
package com.velnetro.broker.ui.activities.investments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R

/** The label - value rows of an investment account's screen ([CommonField]s). */
class FieldAdapter(
    private var items: List<CommonField>
) : RecyclerView.Adapter<CommonFieldViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonFieldViewHolder =
        CommonFieldViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_common_field, parent, false)
        )

    override fun onBindViewHolder(holder: CommonFieldViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    fun updateItems(newItems: List<CommonField>) {
        // The diff compares the current list with the new one, so it must be computed before items
        // is replaced. Dispatching then runs against the new list, and the whole calculation runs
        // on the calling thread.
        val diff = DiffUtil.calculateDiff(InvestmentDiffCallback(items, newItems))
        items = newItems
        diff.dispatchUpdatesTo(this)
    }
}

/*
 * Tells DiffUtil how two CommonField lists differ. Rows count as the same item when their fData is
 * equal, and as unchanged when their fTitle is equal.
 */
package com.velnetro.broker.ui.activities.investments

import androidx.recyclerview.widget.DiffUtil

class InvestmentDiffCallback(
    private val oldList: List<CommonField>,
    private val newList: List<CommonField>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].fData == newList[newItemPosition].fData
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Only fTitle is compared, so a row whose other fields change is not reported as changed.
        return oldList[oldItemPosition].fTitle == newList[newItemPosition].fTitle
    }
}

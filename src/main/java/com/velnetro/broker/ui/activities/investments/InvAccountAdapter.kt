/*
 * Binds paged InvestAccountItem entries to the item_fund_summary layout. Each row shows the item's
 * name, invAcc and balance as given, and FundAmountFormatter styles the status view. A click
 * passes the bound item to the onAccountClick callback. InvAccountDiff tells the paging adapter
 * which rows are the same account and which have changed.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.data.model.InvestAccountItem
import formatting.FundAmountFormatter

/**
 * The paged list of the client's investment accounts (My investments): fund name, investment account,
 * balance and the fund's status; a click opens the account.
 */
class InvAccountAdapter(
    private val context: Context,
    private val onAccountClick: (InvestAccountItem) -> Unit
) : PagingDataAdapter<InvestAccountItem, InvAccountAdapter.InvAccountViewHolder>(InvAccountDiff) {

    /**
     * The four views are found once when the holder is created and reused on every bind.
     */
    class InvAccountViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleText: TextView = v.findViewById(R.id.titleText)
        val subtitleText: TextView = v.findViewById(R.id.subtitleText)
        val detailText: TextView = v.findViewById(R.id.detailText)
        val statusText: TextView = v.findViewById(R.id.statusText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvAccountViewHolder =
        InvAccountViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_fund_summary, parent, false)
        )

    override fun onBindViewHolder(holder: InvAccountViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet; that row is left as its
        // recycled views last showed it.
        val account = getItem(position) ?: return
        holder.titleText.text = account.name
        holder.subtitleText.text = account.invAcc
        holder.detailText.text = account.balance
        FundAmountFormatter.bindStatus(holder.statusText, account.status)
        // The listener is set again on every bind, so a recycled row reports the account it now
        // shows.
        holder.itemView.setOnClickListener { onAccountClick(account) }
    }

    private object InvAccountDiff : DiffUtil.ItemCallback<InvestAccountItem>() {
        /**
         * Identity is the investment account alone: two items with the same invAcc count as one
         * row.
         */
        override fun areItemsTheSame(oldItem: InvestAccountItem, newItem: InvestAccountItem): Boolean =
            oldItem.invAcc == newItem.invAcc

        /**
         * Only account, balance and status count as content; a change in any of them rebinds the
         * row.
         */
        override fun areContentsTheSame(oldItem: InvestAccountItem, newItem: InvestAccountItem): Boolean =
            oldItem.invAcc == newItem.invAcc && oldItem.balance == newItem.balance && oldItem.status == newItem.status
    }
}

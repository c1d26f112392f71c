/*
 * Shows one contest's rating table. The fragment reads an integer "id" argument and sends it as a
 * string to a view model shared across the gold_whale navigation graph. While the view is started,
 * it collects the rating list into a RecyclerView and turns effects into progress dialogs or
 * network-error handling. Each row shows rank, percent, points and votes, plus a button that sends
 * a report built from the contest id and that row's rank.
 */
package com.velnetro.broker.ui.contests.goldwhale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PlayerMotionBinding
import com.velnetro.broker.R
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import effects.Effects
import effects.NetworkErrorEffect
import errors.NetworkErrorHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import dagger.Lazy
import navigation.Navigator

class RatingFrag : RatingFragBase() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var networkErrHandler: Lazy<NetworkErrorHandler>

    private var contestId: String? = null

    /**
     * Scoped to the R.id.gold_whale graph, so other fragments in that graph share this instance
     * and its state.
     */
    private val viewModel: RatingViewModel by hiltNavGraphViewModels(R.id.gold_whale)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        navigator.update(this, R.string.rating)
        return inflater.inflate(R.layout.fragment_gold_whale_rating, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing happens: no selection, no list setup and no collection.
        arguments?.let {
            // Bundle.getInt returns 0 when the key is missing, so a missing id selects "0".
            val rating = it.getInt("id")
            contestId = rating.toString()
            viewModel.handleAction(RatingViewModel.Action.Select(rating.toString()))
            view.findViewById<RecyclerView>(R.id.recycler)?.apply {
                layoutManager = LinearLayoutManager(requireContext())
                addItemDecoration(createDivider())
                setHasFixedSize(true)
            }

            lifecycleScope.launch {
                // Both collectors stop when the view drops below STARTED and restart when it
                // returns. collectLatest drops an unfinished render when a newer list arrives.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    launch { viewModel.ratings.collectLatest(::vsRender) }
                    launch { viewModel.effects.collect(::effectHandler) }
                }
            }
        }
    }

    private fun vsRender(ratings: List<RatingViewModel.RatingItem>) {
        view?.findViewById<RecyclerView>(R.id.recycler)?.apply {
            // An empty list keeps the previous adapter and its rows on screen. A non-empty one
            // replaces the adapter outright.
            if (ratings.isNotEmpty()) {
                adapter = RatingAdapter(contestId, ratings)
            }
        }
    }

    /**
     * Any effect other than these three throws, so a new effect type in the view model needs a
     * branch here.
     */
    private fun effectHandler(effect: Effects) {
        when (effect) {
            RatingViewModel.ShowProgress -> DialogUtils.showDefaultProgress(activity)
            RatingViewModel.HideDialogs -> DialogUtils.dismissAllDialogs()
            is NetworkErrorEffect -> networkErrHandler.get().handle(requireActivity(), effect)
            else -> throw IllegalArgumentException("Unexpected effect: $effect")
        }
    }

    /**
     * Orientation 1 is DividerItemDecoration.VERTICAL. If the dashed drawable cannot be loaded,
     * the default divider stays.
     */
    private fun createDivider() =
        DividerItemDecoration(requireContext(), 1).apply {
            AppCompatResources.getDrawable(requireContext(), R.drawable.dashed_divider)?.let { setDrawable(it) }
        }

    class RatingAdapter(
        val contestId: String?,
        private val rating: List<RatingViewModel.RatingItem>
    ) : RecyclerView.Adapter<RatingViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RatingViewHolder(PlayerMotionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = rating.size
        override fun onBindViewHolder(holder: RatingViewHolder, position: Int) =
            holder.bind(rating[position], onReportClk = createReportClick(holder, position))

        /**
         * The position is fixed when the row is bound, and the rank is read from the list only
         * when the button is clicked.
         */
        private fun createReportClick(holder: RatingViewHolder, position: Int): (View) -> Unit {
            return {
                val rank = rating[position].rank
                val application = holder.itemView.context.applicationContext
                // The contest id and rank fill the string's format arguments, for example "42" and
                // 3.
                val report = application.getString(R.string.gold_whale_report, contestId, rank)
                AppUtils.sendReport(application, report)
            }
        }
    }

    class RatingViewHolder(private val itemBind: PlayerMotionBinding) : RecyclerView.ViewHolder(itemBind.root) {
        fun bind(vs: RatingViewModel.RatingItem, onReportClk: (View) -> Unit) {
            // A recycled row may still be mid-transition; put it back to its start state
            if (itemBind.root.progress != 0f) {
                itemBind.root.progress = 0f
                itemBind.root.setTransition(R.id.start, R.id.end)
                // The layout request is posted so it runs after the transition reset has taken
                // effect.
                itemBind.root.post { itemBind.root.requestLayout() }
            }
            itemBind.label2.text = vs.rank.toString()
            // Two decimals and a literal percent sign, so 12.345 shows as "12.35 %".
            itemBind.label7.text = "%.2f %%".format(vs.percent)
            itemBind.label6.text = vs.points.toString()
            itemBind.label3.text = vs.votes.toString()
            itemBind.button.setOnClickListener(onReportClk)
        }
    }

    companion object
}

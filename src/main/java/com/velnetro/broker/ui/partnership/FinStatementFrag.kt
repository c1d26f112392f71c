/*
 * Shows a paged list of partner payout statements and reacts to list load states and view-model
 * effects. When the view is created, the fragment binds the layout and attaches the adapter. It
 * then starts three collectors tied to the view's STARTED state: paging data goes into the
 * adapter, view-model states switch header and list visibility, and adapter load states drive
 * progress or error dialogs. Every resume asks the view model to refresh. Each row binds one
 * statement, starts collapsed and expands when its arrow is tapped; credited rows then offer a
 * button that copies a converted report to the clipboard.
 */
package com.velnetro.broker.ui.partnership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.ui.partnership.FinStatementViewModel.FinStatementUi
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.DetailScreenBinding
import app.ui.binding.RecyclerPanelBinding
import htmltobbcode.HtmlToBBCode
import interfaces.Effects
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import navigation.Navigator
import app.ralsalia.RalsaLiaDelegate

@AndroidEntryPoint
class FinStatementFrag : Hilt_FinStatementFrag(R.layout.fragment_recycler_panel) {
    @Inject
    lateinit var pmDelegate: RalsaLiaDelegate

    @Inject
    lateinit var navigator: Navigator

    // Scoped to the navigation graph's back stack entry
    private val viewModel: FinStatementViewModel by hiltNavGraphViewModels(R.id.nav_graph_partnership)

    private var binding: RecyclerPanelBinding? = null
    /**
     * This accessor is valid only between onViewCreated and onDestroyView; outside that window
     * binding is null and the call throws.
     */
    private fun getBinding() = binding!!

    private val adapter: StatementAdapter = StatementAdapter(StatementDiffCallback)

    /**
     * Only the refresh state is checked: Loading shows the default progress dialog, NotLoading
     * dismisses all dialogs and Error shows the test server dialog, while append and prepend
     * states are ignored.
     */
    private fun loadStateHandler(loadStates: CombinedLoadStates) {
        when (loadStates.refresh) {
            is LoadState.Loading -> DialogUtils.showDefaultProgress(requireActivity())
            is LoadState.NotLoading -> DialogUtils.dismissAllDialogs()
            is LoadState.Error -> DialogUtils.showTestServerDialog(requireContext())
        }
    }

    private fun onActionClick(view: View) {
        findNavController().navigate(R.id.action_recyclerPanel_nav_to_settings_graph)
    }

    /**
     * Shows the header and hides the list; it is called for the EmptyState effect.
     */
    private fun showContent() {
        val binding1 = getBinding()
        binding1.header.visibility = View.VISIBLE
        binding1.listView.visibility = View.GONE
    }

    /**
     * Does the reverse of showContent, hiding the header and revealing the list; it is called for
     * LoadedState.
     */
    private fun showLoading() {
        val binding1 = getBinding()
        binding1.header.visibility = View.GONE
        binding1.listView.visibility = View.VISIBLE
    }

    /**
     * Only these two view-model states are matched; any other effect leaves the visibility
     * unchanged.
     */
    private fun effectHandler(effect: Effects) {
        when (effect) {
            FinStatementViewModel.EmptyState -> showContent()
            FinStatementViewModel.LoadedState -> showLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held while the
        // fragment instance stays on the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume reloads the statements when the user returns from another
        // screen, such as the settings graph opened by the action button.
        viewModel.onAction(FinStatementViewModel.ViewAction.RefreshAction)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = RecyclerPanelBinding.bind(view)
        val binding1 = getBinding()
        val listView = binding1.listView
        listView.layoutManager = LinearLayoutManager(view.context)
        listView.addItemDecoration(
            DividerItemDecoration(
                view.context,
                DividerItemDecoration.VERTICAL
            )
        )
        listView.adapter = this.adapter

        // repeatOnLifecycle on the view's lifecycle cancels all three collectors when the view
        // falls below STARTED and relaunches them when it starts again, so none of them runs
        // against a stopped or destroyed view.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // collectLatest cancels an unfinished submitData when a newer PagingData
                    // arrives.
                    viewModel.pagingData.collectLatest {
                        adapter.submitData(it)
                    }
                }
                launch {
                    viewModel.states.collect { effectHandler(it) }
                }
                launch {
                    adapter.loadStateFlow.collectLatest(::loadStateHandler)
                }
            }
        }
        val binding2 = getBinding()
        binding2.actionButton.setOnClickListener { onActionClick(it) }

        pmDelegate.attach(this)
        navigator.update(this, R.string.partnership_title)
    }

    class StatementAdapter(diffCB: DiffUtil.ItemCallback<FinStatementUi>) :
        PagingDataAdapter<FinStatementUi, StatementViewHolder>(diffCB) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): StatementViewHolder {
            // The row is inflated without attaching it to the parent, because RecyclerView adds it
            // itself.
            val binding = DetailScreenBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return StatementViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: StatementViewHolder,
            position: Int
        ) {
            // getItem may return null for a placeholder; in that case bind leaves the row as it
            // is.
            holder.bind(getItem(position))
        }
    }

    object StatementDiffCallback : DiffUtil.ItemCallback<FinStatementUi>() {
        override fun areItemsTheSame(
            oldItem: FinStatementUi,
            newItem: FinStatementUi
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: FinStatementUi,
            newItem: FinStatementUi
        ): Boolean = oldItem.payoutId == newItem.payoutId
    }

    class StatementViewHolder(
        private val binding: DetailScreenBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds the HTML report of the bound item; copyToClipboard reads it and uses an empty
         * string if nothing has been bound.
         */
        private var itemKey: String? = null
        private var itemRef: String? = null

        /**
         * Converts the bound HTML report to BBCode for the current app language and places the
         * result on the clipboard; the clicked view is not used.
         */
        private fun copyToClipboard(view: View) {
            val currentLanguage = AppUtils.getCurrentLanguage()
            val bbCode = HtmlToBBCode.convert(HtmlToBBCode.Template.Statement(itemKey.orEmpty()), currentLanguage)
            AppUtils.copyToClipboard(itemView.context, bbCode)
        }

        /**
         * Derives the new state from the group's current visibility. For example, a collapsed
         * group becomes VISIBLE and the arrow rotates to 180, and a second tap hides it and resets
         * the arrow to 0. The copy button appears only when a Credited item is being expanded and
         * is hidden in every other case.
         */
        private fun toggleDetails(item: FinStatementUi) {
            val group: Group = binding.group
            val visible = group.visibility == View.VISIBLE
            group.visibility = if (visible) View.GONE else View.VISIBLE
            // Flip the arrow while the details are expanded
            binding.image.rotationX = 0f.takeIf { visible } ?: 180f
            with(binding) {
                if (group.visibility == View.VISIBLE) {
                    if (item.status == FinStatementViewModel.PayoutStatus.Credited) {
                        actionButtonTwo.visibility = View.VISIBLE
                        actionButtonTwo.setOnClickListener { view: View ->
                            copyToClipboard(
                                view
                            )
                        }
                    } else {
                        actionButtonTwo.visibility = View.GONE
                    }
                } else {
                    actionButtonTwo.visibility = View.GONE
                }
            }
        }

        /**
         * Null items are skipped. Each bind first collapses the row through hideDetails, because a
         * recycled holder can keep the expanded state of an earlier item. The click listener is
         * replaced on every bind, so toggleDetails always receives the current item.
         */
        fun bind(item: FinStatementUi?) {
            item?.let {
                itemKey = it.reportHtml
                itemRef = it.reportCsv
                hideDetails(binding)
                with(binding) {
                    image.setOnClickListener { toggleDetails(item) }
                    detailText1.text = it.payoutId
                    labelText.text = it.amountPayout
                    detailText3.text = it.partnerAcc
                    statusText.text = it.calcPeriod
                    detailText5.text = it.refTurn
                    detailText7.text = it.status.status
                    detailText7.applyStatusStyle(it.status)
                }
            }
        }

        /**
         * hideDetails resets the arrow rotation and hides the detail group and all three action
         * buttons, which gives every freshly bound row the same collapsed starting state.
         */
        companion object StatementRowStyler {
            private fun hideDetails(binding: DetailScreenBinding) {
                binding.image.rotationX = 0f
                binding.group.visibility = View.GONE
                binding.actionButtonTwo.visibility = View.GONE
                binding.actionButtonOne.visibility = View.GONE
                binding.actionButtonThree.visibility = View.GONE
            }
        }
    }
}

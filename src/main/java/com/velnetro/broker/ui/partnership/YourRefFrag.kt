/*
 * Shows a paged list of referrals in a RecyclerView, with a filter dialog and a details sheet for
 * each row. Once the view exists, lifecycle-bound coroutines collect the view model's streams
 * while the view is started. The latest filter values from view states are kept in fields and
 * passed to the filter dialog. The dialog's result goes back to the view model as a search action,
 * and a FilterApplied effect then starts observing the adapter's load states. The view binding
 * exists only between onViewCreated and onDestroyView.
 */
package com.velnetro.broker.ui.partnership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.createViewModelLazy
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
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.ui.partnership.ReferralsViewModel.ReferralUi
import com.velnetro.broker.ui.partnership.ReferralsViewModel.ReferralsAction
import com.velnetro.broker.ui.partnership.ReferralsViewModel.YourRefVS
import com.velnetro.broker.utils.DialogUtils
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentYourReferralsBinding
import app.ui.binding.ScreenMainBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import navigation.Navigator
import network.NetworkErrorHandler
import app.ralsalia.RalsaLiaDelegate

@AndroidEntryPoint
class YourRefFrag : BaseHiltFragment(R.layout.fragment_your_referrals),
    FilterDialogFrag.IFilterUpdate {
    /**
     * Set in onViewCreated and cleared in onDestroyView so the fragment does not hold views after
     * they are destroyed.
     */
    private var binding: FragmentYourReferralsBinding? = null

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var pmDelegate: RalsaLiaDelegate

    /**
     * Throws if read before onViewCreated or after onDestroyView, because binding is null then.
     */
    private val getBinding get() = binding!!

    // ViewModel scoped to the navigation graph's back stack entry
    internal val viewModel: ReferralsViewModel by run {
        // The back stack entry of the partnership graph is resolved lazily, so it is looked up
        // only on first access to viewModel, after navigation has attached this fragment.
        val navEntry = lazy(NavEntryProvider(this, R.id.nav_graph_partnership))
        createViewModelLazy(
            ReferralsViewModel::class,
            ViewModelStoreProvider(navEntry),
            CreationExtrasProvider(navEntry),
            ViewModelFactoryProvider(this, navEntry)
        )
    }


    @Inject
    lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>

    /**
     * Created with the fragment rather than the view, so the same adapter is reattached to each
     * new RecyclerView in onViewCreated.
     */
    internal val adapter: RefListAdapter = RefListAdapter(DetailsClickHandler(this), RefDiffCallback)

    /**
     * Keeps the latest email and account number so showFilterDialog can prefill the dialog with
     * them.
     */
    internal fun vsRender(filterState: YourRefVS) {
        accountEmail = filterState.email
        tradingAccount = filterState.number
    }

    private fun navigateForward(view: View) {
        findNavController().navigate(R.id.msgFragment)
    }

    private var accountEmail: String? = null
    private var tradingAccount: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentYourReferralsBinding.bind(view)
        navigator.apply(this, R.string.your_referrals)
        val lm = LinearLayoutManager(requireContext())

        val decor = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)

        getBinding.contentLayout.apply {
            layoutManager = lm
            addItemDecoration(decor)
            adapter = this@YourRefFrag.adapter
        }

        // repeatOnLifecycle on the view lifecycle cancels the launched work when the view stops
        // and restarts it on the next start.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                ReferralScreenLauncher(this@YourRefFrag)
            )
        }

        getBinding.rootLayout.setOnClickListener { navigateForward(it) }

        getBinding.guideline.setOnClickListener { showFilterDialog(it) }

        // Runs last, after the list, the collectors and the click listeners are set up.
        pmDelegate.attach(this)

    }

    /**
     * Maps each one-shot effect from the view model to a UI change; FilterApplied is what starts
     * load state observation.
     */
    internal fun effectHandler(effect: Effects) {
        when (effect) {
            ReferralsViewModel.EmptyState -> showContent()
            ReferralsViewModel.ContentState -> showEmpty()
            ReferralsViewModel.FilterApplied -> observeLoadStates()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including a return from the filter dialog or the details sheet.
        viewModel.onAction(ReferralsAction.ResetAction)
    }

    private fun showFilterDialog(view: View) {
        FilterDialogFrag().apply {
            // Keys must match what FilterDialogFrag reads; either value is null until the first
            // view state arrives.
            arguments = bundleOf("email-id" to accountEmail, "trd-acc" to tradingAccount)
            show(this@YourRefFrag.childFragmentManager, "FilterDialog")
        }
    }

    /**
     * Each call launches a separate coroutine in lifecycleScope with its own repeatOnLifecycle
     * block.
     */
    private fun observeLoadStates() {
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED,
                ReferralListLauncher(this@YourRefFrag)
            )
        }
    }

    /**
     * Only the refresh state is used, so append and prepend loading never show the progress
     * dialog. On Error, open dialogs are dismissed before the error dialog is shown, so the
     * progress dialog does not stay up behind it.
     */
    internal fun loadStateHandler(loadState: CombinedLoadStates) {
        when (loadState.refresh) {
            is LoadState.Loading -> DialogUtils.showDefaultProgress(requireActivity())
            is LoadState.NotLoading -> DialogUtils.dismissAllDialogs()
            is LoadState.Error -> {
                DialogUtils.dismissAllDialogs()

                DialogUtils.showTestServerDialog(requireContext())
            }
        }
    }

    /**
     * Shows group and hides the list.
     */
    private fun showContent() {
        with(getBinding) {
            group.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
        }
    }

    /**
     * Hides group and shows the list.
     */
    private fun showEmpty() {
        with(getBinding) {
            group.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
        }
    }


    internal fun showDetailsSheet(detailItem: ReferralUi) {

        ChartRenderer().apply {
            // Rows are turned into display items here because formatting needs a Context.
            arguments = bundleOf("ref_det" to detailItem.toDisplayItems(this@YourRefFrag.requireContext()))
            show(this@YourRefFrag.childFragmentManager, "Details")
        }
    }

    class RefListAdapter(
        private val detailsCB: (ReferralUi) -> Unit,
        diffCB: DiffUtil.ItemCallback<ReferralUi>
    ) : PagingDataAdapter<ReferralUi, RefViewHolder>(diffCB) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RefViewHolder = RefViewHolder(
            ScreenMainBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )


        override fun onBindViewHolder(holder: RefViewHolder, position: Int) {
            // getItem can return null for a placeholder, which bind ignores.
            holder.bind(getItem(position), detailsCB)
        }
    }

    /**
     * Callback from FilterDialogFrag; the search itself is left to the view model.
     */
    override fun onFilterApplied(email: String, account: String) {
        viewModel.onAction(ReferralsAction.SearchAction(email, account))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    object RefDiffCallback : DiffUtil.ItemCallback<ReferralUi>() {
        /**
         * Rows count as the same referral when their cId matches; a content change then rebinds
         * the row instead of replacing it.
         */
        override fun areItemsTheSame(oldItem: ReferralUi, newItem: ReferralUi): Boolean =
            oldItem.cId == newItem.cId

        override fun areContentsTheSame(oldItem: ReferralUi, newItem: ReferralUi): Boolean =
            oldItem == newItem
    }

    class RefViewHolder(private val itemBind: ScreenMainBinding) :
        RecyclerView.ViewHolder(itemBind.root) {

        fun bind(item: ReferralUi?, detailsCB: (ReferralUi) -> Unit) {
            // A null placeholder leaves the recycled row showing its previous content.
            item ?: return
            with(itemBind) {
                // Resets the expanded state, because a recycled holder may still show the last
                // item expanded with the arrow flipped.
                group.visibility = View.GONE
                iconView.rotationX = 0f
                fifthText.text = item.cId.toString()
                secondText.text = item.income
                seventhText.text = item.regDate
                thirdText.text = item.amountMT.toString()
                ninthText.text = item.totalAmount
                eleventhText.text = item.turnover
                // Listeners are replaced on every bind so clicks act on the item bound now.
                actionButton.setOnClickListener { detailsCB(item) }
                // Toggles the expanded group and flips the arrow icon to match
                iconView.setOnClickListener { view: View ->
                    group.visibility =
                        if (group.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    // Reads the visibility just set, so the arrow is at 180 when expanded and at 0
                    // when collapsed.
                    iconView.rotationX = if (group.visibility == View.VISIBLE) 180f else 0f
                }
            }
        }
    }
}

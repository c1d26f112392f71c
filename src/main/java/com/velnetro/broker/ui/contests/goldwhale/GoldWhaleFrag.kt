/*
 * Shows a list of whale entries in a RecyclerView and reacts to one-time effects from a view model
 * scoped to the navigation graph. Each resume sends a Refresh action. The whales flow and the
 * effects flow are collected while the view is at least STARTED. The first non-empty list creates
 * the adapter, and later lists are diffed into it. Effects show or hide a progress dialog or pass
 * network errors to the handler. Tapping a row toggles an expanded state whose buttons depend on
 * the row's badges, and the buttons either navigate or send an OpenWhale action back to the view
 * model.
 */
package com.velnetro.broker.ui.contests.goldwhale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.GridPanelBinding
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.utils.DialogUtils
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import errors.NetworkErrorHandler
import navigation.Navigator
import helpers.StatusColorizer
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class GoldWhaleFrag : GoldWhaleFragBase() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var networkErrHandler: Lazy<NetworkErrorHandler>
    /**
     * Scoped to the main_navigation graph, so the same instance is shared by destinations in that
     * graph and outlives this fragment's view.
     */
    private val viewModel: GoldWhaleViewModel by hiltNavGraphViewModels(R.id.main_navigation)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        navigator.update(this@GoldWhaleFrag, R.string.link_gold_whale_title)
        return inflater.inflate(R.layout.frag_gold_whale, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns.
            // collectLatest drops a render still in progress when a newer list arrives, while
            // collect handles every effect in order.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.whales.collectLatest(::vsRender) }
                launch { viewModel.effects.collect(::effectHandler) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the settings or positions screens reloads the
        // list.
        viewModel.handleAction(GoldWhaleViewModel.Action.Refresh)
    }

    /**
     * Set up the RecyclerView with a LinearLayoutManager and add a divider.
     */
    private fun setupRecyclerView(view: View) {
        // If the layout has no recyclerView, setup is skipped without error.
        view.findViewById<RecyclerView?>(R.id.recyclerView)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(createDivider())
            setHasFixedSize(true)
        }
    }

    /**
     * Render the list of whales in the RecyclerView.
     */
    private fun vsRender(list: List<GoldWhaleViewModel.Whale>) {
        // An empty list before any adapter exists is ignored. Once an adapter is set, empty lists
        // still go through the diff. For example, [] does nothing, then [A,B] creates the adapter,
        // then [] removes both rows.
        view
            ?.findViewById<RecyclerView>(R.id.recyclerView)
            ?.takeIf { list.isNotEmpty() || it.adapter != null }
            ?.let { recyclerView ->
                if (recyclerView.adapter == null) {
                    recyclerView.adapter = GwAdapter(list)
                } else {
                    val adapter = recyclerView.adapter as GwAdapter
                    // The old list must be read before setItems replaces it, or the diff would
                    // compare the new list with itself and dispatch nothing. detectMoves is false,
                    // so reordered rows come out as removals plus insertions.
                    val diffResult = DiffUtil.calculateDiff(WhaleDiffCallback(adapter.getItems(), list), false)
                    adapter.setItems(list)
                    diffResult.dispatchUpdatesTo(adapter)
                }
            }
    }

    /**
     * Handle one-time effects like progress indicators, errors, etc.
     *
     * @param effect The effect to be handled.
     */
    private fun effectHandler(effect: Effects) {
        // Any effect type not listed here throws, so new effects from the view model must be added
        // to this branch.
        when (effect) {
            GoldWhaleViewModel.ShowProgress -> DialogUtils.showDefaultProgress(activity)
            GoldWhaleViewModel.HideProgress -> DialogUtils.dismissAllDialogs()
            is NetworkErrorEffect -> networkErrHandler.get().handle(requireActivity(), effect)
            else -> throw IllegalArgumentException("Unexpected effect: $effect")
        }
    }


    /**
     * ViewHolder for each whale item.
     */
    inner class WhaleViewHolder(private val binding: GridPanelBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The listener is set once per holder because toggleExpanded reads the holder's own
         * fields, not the item passed to bind.
         */
        init {
            // Set up click listener for the container
            binding.container.setOnClickListener { toggleExpanded() }
        }

        /**
         * This state belongs to the recycled holder rather than to an item, which is why bind
         * restores the collapsed views when the holder was left expanded.
         */
        private var isExpanded = false
        /**
         * Cached in bind so toggleExpanded, which runs later from a click, can decide which
         * buttons to show.
         */
        private var badgesList: List<GoldWhaleViewModel.Badge> = emptyList()

        fun bind(vs: GoldWhaleViewModel.Whale) {
            if (isExpanded) {
                resetViews()
            }
            // Populate views with data
            binding.valueText5.text = vs.id
            binding.valueText3.text = vs.title
            binding.valueText4.text = vs.rank
            binding.valueText6.text = vs.profit
            bindNote(vs.note)
            binding.valueText9.text = vs.status

            StatusColorizer.apply(
                tv = binding.valueText9, hex = vs.statusColor
            )

            // Setup button click listeners
            binding.firstButton.setOnClickListener(
                Navigation.createNavigateOnClickListener(
                    R.id.action_whale_settings, Bundle().apply { putInt("id", vs.id.toInt()) }
                )
            )
            // The settings action above needs an id that parses as Int, because toInt throws
            // during bind otherwise. Positions receive the id unchanged as a string.
            binding.thirdButton.setOnClickListener(
                Navigation.createNavigateOnClickListener(
                    R.id.action_whale_positions, Bundle().apply { putString("id", vs.id) }
                )
            )
            // With a null or blank name the tap does nothing.
            binding.secondButton.setOnClickListener { view ->
                if (!vs.name.isNullOrBlank()) {
                    viewModel.handleAction(GoldWhaleViewModel.Action.OpenWhale(vs.id, vs.name))
                }
            }
            // Save the whale's badges
            badgesList = vs.badges
        }

        /**
         * The note and its label, valueText7, are shown or hidden together.
         */
        private fun bindNote(note: String?) = with(binding) {
            if (!note.isNullOrBlank()) {
                valueText8.text = note
                valueText8.isVisible = true
                valueText7.isVisible = true
            } else {
                valueText8.isGone = true
                valueText7.isGone = true
            }
        }

        /**
         * Toggle between expanded and reset view states.
         */
        private fun toggleExpanded() {

            // Expanding maps badges to buttons: Top shows the third button, Hot the second and New
            // the first. For example, badges [Hot] reveal only the second button. Profit is shown
            // only when its text is not blank.
            if (isExpanded) {
                resetViews()
            } else {
                binding.image.setImageResource(R.drawable.ic_status_magic_wand)
                if (binding.valueText6.text.isBlank()) {
                    binding.valueText6.isGone = true
                } else {
                    binding.valueText6.isVisible = true
                }
                binding.thirdButton.isVisible = badgesList.contains(GoldWhaleViewModel.Badge.Top)
                binding.secondButton.isVisible = badgesList.contains(GoldWhaleViewModel.Badge.Hot)
                binding.firstButton.isVisible = badgesList.contains(GoldWhaleViewModel.Badge.New)
            }
            isExpanded = !isExpanded
        }

        /**
         * Restores the collapsed look: the avatar image, with profit and all three buttons hidden.
         */
        private fun resetViews() = with(binding) {
            image.setImageResource(R.drawable.avatar)
            valueText6.isGone = true
            thirdButton.isGone = true
            firstButton.isGone = true
            secondButton.isGone = true
        }
    }

    /**
     * Adapter for populating the RecyclerView with whale data.
     */
    inner class GwAdapter(private var items: List<GoldWhaleViewModel.Whale>) :
        RecyclerView.Adapter<WhaleViewHolder>() {

        /**
         * Returns the adapter's current list, which the fragment passes to the diff as the old
         * list.
         */
        fun getItems(): List<GoldWhaleViewModel.Whale> {
            return items
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhaleViewHolder {
            val binding = GridPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return WhaleViewHolder(binding)
        }

        override fun onBindViewHolder(holder: WhaleViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Only swaps the reference. The caller must dispatch change notifications afterwards.
         */
        fun setItems(newVs: List<GoldWhaleViewModel.Whale>) {
            this.items = newVs
        }
    }

    /**
     * DiffUtil calculates the difference between two lists and outputs a list of update
     * operations that converts the first list into the second one.
     */
    class WhaleDiffCallback(
        private val oldItems: List<GoldWhaleViewModel.Whale>,
        private val newItems: List<GoldWhaleViewModel.Whale>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        /**
         * Rows match by id. A match whose other fields differ fails areContentsTheSame, which
         * compares with Whale's equals, and is rebound.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }


    private fun createDivider(): DividerItemDecoration =
        DividerItemDecoration(
            requireContext(), DividerItemDecoration.VERTICAL
        ).apply {
            // If item_divider cannot be loaded, the decoration keeps its default drawable.
            val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.item_divider)
            if (drawable != null) {
                setDrawable(drawable)
            }
        }

}

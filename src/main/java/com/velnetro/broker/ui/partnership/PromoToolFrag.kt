/*
 * Shows the promotion tool screen: tier details, copyable values and a list of downloadable
 * banners, all driven by a view model shared across the partnership navigation graph.
 * onViewCreated creates the binding and wires the fixed click listeners. While the view is at
 * least STARTED, it sends each state to vsRender and each one-off effect to effectHandler. User
 * actions (copy, download, close) go back to the view model as Action values through dispatch, and
 * the binding is valid only between onViewCreated and onDestroyView.
 */
package com.velnetro.broker.ui.partnership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import navigation.Navigator
import errors.NetworkErrorHandler
import app.ui.binding.ControlPanelBinding
import app.ui.binding.PromoToolBinding
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.ui.partnership.PromoToolVM.Action
import com.velnetro.broker.ui.partnership.PromoToolVM.BannerVS
import com.velnetro.broker.ui.partnership.PromoToolVM.BannersVS
import com.velnetro.broker.ui.partnership.PromoToolVM.HideDialogs
import com.velnetro.broker.ui.partnership.PromoToolVM.ShowProgress
import com.velnetro.broker.utils.DialogUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PromoToolFrag: HiltPromoToolFragment(R.layout.fragment_promotion_tool) {

    private var _binding: PromoToolBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    class BannerViewHolder(
        private val binding: ControlPanelBinding
    ): RecyclerView.ViewHolder(binding.root) {
        /**
         * Starts empty and is replaced on each bind, so a recycled holder forwards the url of the
         * banner it shows now.
         */
        private var url = ""
        private var handler: ((String) -> Unit)? = null

        fun bind(vs: BannerVS, handler: (String) -> Unit) =
            with(binding) {

                footer.title.text = vs.label
                header.title.text =
                    itemView.context.getString(
                        R.string.person_dashboard_promo_tool_image
                    )
                header.value.text = vs.first
                panel.title.text =
                    itemView.context.getString(
                        R.string.person_dashboard_promo_tool_dimension
                    )
                panel.value.text = vs.second
                // The listener reads url and handler when clicked, not when set, so it always uses
                // the values from the latest bind even though they are assigned below.
                playButton.setOnClickListener(::onDownloadClick)

                this@BannerViewHolder.url = vs.url
                this@BannerViewHolder.handler = handler
            }

        private fun onDownloadClick(view: View) {
            // Does nothing if the holder was never bound, since handler stays null until then.
            handler?.invoke(url)
        }
    }

    class BannerAdapter(
        private val banners: List<BannerVS>,
        private val onDownload: (String) -> Unit
    ): RecyclerView.Adapter<BannerViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = BannerViewHolder(
            ControlPanelBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

        /**
         * Each holder gets the same onDownload callback, so every download from the list goes
         * through one handler in the fragment.
         */
        override fun onBindViewHolder(
            holder: BannerViewHolder,
            position: Int
        ) = holder.bind(banners[position], onDownload)

        override fun getItemCount() = banners.size
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>

    // Scoped to the promotion tool navigation graph
    private val viewModel: PromoToolVM by hiltNavGraphViewModels(R.id.nav_graph_partnership)

    private fun onDownLoadBannerHandler(url: String) {
        // Blank urls, including the empty default of an unbound holder, never reach the view
        // model.
        if (url.isNotEmpty()) {
            viewModel.dispatch(Action.Download(url))
        }
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.dispatch(Action.CloseClicked)
    }

    // Copies the text of the first TextView next to the clicked view
    private fun onTextClicked(view: View) = (view.parent as? ViewGroup)
        ?.children
        ?.firstOrNull { it is TextView }
        ?.let { it as TextView }
        ?.text
        ?.toString()
        ?.let { viewModel.dispatch(Action.CopyText(it)) }

    private fun setTierIcon(tier: String?) {
        // An exact, case-sensitive match on the tier name, so "gold" or a null tier gives null.
        val resId = when (tier) {
            "Beginner" -> R.drawable.beginner_icon
            "Silver" -> R.drawable.silver_icon
            "Gold" -> R.drawable.gold_icon
            "Platinum" -> R.drawable.platinum_icon
            else -> null
        }
        // With no match, the icon is left unchanged rather than cleared, so an earlier tier's icon
        // can remain.
        resId?.let { binding.tierIcon.setImageResource(it) }
    }

    /**
     * Runs on every state emission and re-sets texts, row listeners and the toolbar title each
     * time, so it can be called repeatedly without harm.
     */
    private fun vsRender(vs: BannersVS) = with(binding) {

        title.text = vs.tier
        setTierIcon(vs.tier)
        subtitle.text = vs.subtitle

        firstRow.value.text = vs.firstValue
        secondRow.value.text = vs.secondValue

        with(pairRow) {
            leftItem.value.text = vs.leftValue
            rightItem.value.text = vs.rightValue

            leftItem.button.setOnClickListener(::onTextClicked)
            rightItem.button.setOnClickListener(::onTextClicked)
        }

        // A null banner list keeps whatever adapter is already attached; a non-null one always
        // replaces it with a new adapter, even if the banners are the same.
        vs.banners?.let {
            bannerList.apply {
                setHasFixedSize(true)
                adapter = BannerAdapter(
                    it,
                    ::onDownLoadBannerHandler
                )
            }
        }

        navigator.setTitle(
            this@PromoToolFrag,
            R.string.person_dashboard_promo_tool
        )
    }

    private fun effectHandler(effect: Effects) {

        // Any effect other than progress, dismiss or network error throws and crashes the screen,
        // so new effect types must be added here first.
        when (effect) {
            ShowProgress ->
                DialogUtils.showDefaultProgress(
                    requireActivity()
                )
            HideDialogs -> DialogUtils.dismissAllDialogs()
            is NetworkErrorEffect -> networkErrHandler
                .get()
                .handle(
                    requireActivity(),
                    effect
                )
            else -> throw IllegalArgumentException(
            "Unexpected effect: $effect"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after the view is destroyed stops the fragment from holding on to
        // views that no longer exist.
        _binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        _binding = PromoToolBinding.bind(view)

        lifecycleScope.launch {
            // Tied to the view lifecycle, so collection stops when the view drops below STARTED
            // and resumes from the current state when it returns.
            viewLifecycleOwner.repeatOnLifecycle(
                Lifecycle.State.STARTED
            ) {
                launch { viewModel.state.collectLatest(::vsRender) }
                launch { viewModel.effects.collect(::effectHandler) }
            }
        }

        // The RecyclerView shows no rows until it has a layout manager; vsRender only supplies the
        // adapter.
        binding.bannerList.layoutManager = LinearLayoutManager(view.context)

        binding.firstRow.button.setOnClickListener(::onTextClicked)
        binding.secondRow.button.setOnClickListener(::onTextClicked)
        // This playButton belongs to the screen layout and closes it; the playButton in each
        // banner row triggers a download instead.
        binding.playButton.setOnClickListener(::onCloseClicked)
    }
}

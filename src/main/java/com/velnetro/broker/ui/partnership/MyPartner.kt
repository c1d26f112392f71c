/*
 * Shows the current user's partners in a list that is fed by a view model scoped to the
 * partnership navigation graph. While the view is at least STARTED, the fragment collects the
 * state flow and the event flow. Each non-null state replaces the list adapter. Network error
 * effects are passed to an injected handler. Each row shows the id, partner code, date, an
 * optional comment and a colour-tinted status label.
 */
package com.velnetro.broker.ui.partnership

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.hilt.navigation.fragment.graphCreationExtras
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import app.ui.binding.MyPartnerBinding
import app.ui.binding.StatsBinding
import delegates.NetworkErrorHandler
import app.ralsalia.RalsaLiaDelegate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import navigation.Navigator
import javax.inject.Inject

class MyPartner : HiltMyPartnerFragment(R.layout.fr_my_partner) {
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>
    @Inject lateinit var pmDelegate: RalsaLiaDelegate
    /**region Fields and Consts */
    private var binding: MyPartnerBinding? = null
    /**
     * Resolves the partnership graph's back stack entry on first use, so it needs the fragment to
     * be attached to a NavController whose back stack contains that graph.
     */
    private val navGraph = lazy { findNavController().getBackStackEntry(R.id.nav_graph_partnership) }
    /**
     * The view model is stored in the graph's ViewModelStore rather than in this fragment's own
     * store, so it outlives this fragment and is shared by every destination in the partnership
     * graph.
     */
    private val viewModelLazy = createViewModelLazy(
        MyPartnerVM::class,
        storeProducer = { navGraph.value.viewModelStore },
        extrasProducer = { navGraph.value.graphCreationExtras() },
        factoryProducer = { HiltViewModelFactory(requireActivity(), navGraph.value.defaultViewModelProviderFactory) }
    )
    /**endregion */

    /**region Properties*/
    private val getBinding get() = checkNotNull(binding)
    private val getViewModel get() = viewModelLazy.value
    /**endregion */

    /**region Live cycle*/
    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view, so getBinding throws IllegalStateException if it
        // is reached after onDestroyView and before the next onViewCreated.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = MyPartnerBinding.bind(view)
        // Both flows are collected in separate child coroutines so that neither blocks the other.
        // They are cancelled when the view drops below STARTED and are restarted when it returns
        // to STARTED. collectLatest cancels an unfinished handler call when a newer value arrives.
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    getViewModel.stateFlow.collectLatest(::vsRender)
                }
                launch {
                    getViewModel.eventsFlow.collectLatest(::effectHandler)
                }
            }
        }
        navigator.setTitle(this, R.string.partnership_stub)
        with(getBinding) {
            with(recycler) {
                // The layout manager is set once per view, while the adapter is swapped in on
                // every rendered state.
                layoutManager = LinearLayoutManager(view.context)
            }
            backButton.setOnClickListener(::onNavigateClick)
        }

        pmDelegate.attach(this)
    }
    /**endregion */

    /**region Handlers*/
    private fun onNavigateClick(view: View) {
        // The back button navigates to the profile destination instead of popping the back stack.
        findNavController().navigate(R.id.fr_my_profile)
    }
    /**endregion */

    /**region Apply state*/
    private fun vsRender(state: MyPartnerVM.MyPartnerVS?) {
        // A null state leaves the previously rendered list untouched.
        if (state == null) return
        with(getBinding) {
            with(recycler) {
                // A new adapter is created for every state, so the whole list is rebuilt from
                // state.myPartners.
                adapter = PartnerAdapter(state.myPartners)
            }
        }
    }
    /**endregion */

    /**region Apply effects*/
    private fun effectHandler(effect: Effects) {
        if (effect is NetworkErrorEffect) {
            // Only network errors are handled; any other effect is ignored. The lazy handler is
            // created on its first use.
            networkErrHandler.get().handle(requireActivity(), effect)
        }
    }
    /**endregion */

    /**region Inner classes and interfaces*/
    class PartnerAdapter(private val partners: List<MyPartnerVM.PartnerItem>) :
        RecyclerView.Adapter<PartnerViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerViewHolder {
            val binding = StatsBinding.inflate(LayoutInflater.from(parent.context))
            return PartnerViewHolder(binding)
        }

        override fun getItemCount(): Int = partners.size

        override fun onBindViewHolder(holder: PartnerViewHolder, position: Int) {
            holder.bind(partners[position])
        }
    }

    class PartnerViewHolder(
        private val itemBinding: StatsBinding
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(vs: MyPartnerVM.PartnerItem) = with(itemBinding) {
            statText3.text = vs.id              // ID
            statText4.text = vs.partnerCode     // Код партнёра
            statText2.text = vs.date     // Дата

            // --- Комментарий (statText1) ---
            with(statText1) {
                // Both branches set the visibility because view holders are recycled, so a row
                // with a blank comment must hide a view that an earlier item may have shown.
                if (!vs.comment.isBlank()) {
                    isVisible = true
                    text = vs.comment
                } else {
                    isVisible = false
                }
            }

            applyStatus(vs.status, statText5)
        }

        companion object {
            fun applyStatus(status: String, vStatus: TextView) = with(vStatus) {
                // The label only capitalises the first character, for example "waiting" becomes
                // "Waiting".
                val cap = status.replaceFirstChar { it.uppercase() }
                text = cap
                val ctx = context
                // The colour choice uses the raw status, so a value that differs in case, such as
                // "Success", falls into the else branch and gets the grey/white pair.
                val (bg, textColor) = when (status) {
                    "waiting" -> R.color.grey to R.color.white
                    "success" -> R.color.blue to R.color.grey
                    "declined" -> R.color.red to R.color.white
                    else -> R.color.grey to R.color.white
                }
                setTextColor(ctx.getColor(textColor))
                // The background is tinted rather than replaced, so the view keeps its background
                // shape and only its colour changes.
                backgroundTintList = ColorStateList.valueOf(ctx.getColor(bg))
            }
        }
    }
    /**endregion */
}

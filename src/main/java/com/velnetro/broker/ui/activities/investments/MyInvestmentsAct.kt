/*
 * Shows a paged list of investment accounts and reacts to account selection and load failures.
 * onCreate sets up a RecyclerView with InvAccountAdapter, whose click callback passes the account
 * to the view model. While the activity is at least STARTED, three coroutines collect the view
 * model's events, its paged accounts (fed into the adapter) and the adapter's load states. A
 * selection event opens InvAccountAct, while network error effects and failed refreshes go to the
 * lazily obtained NetworkErrorHandler.
 */
package com.velnetro.broker.ui.activities.investments

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import effects.NetworkErrorEffect
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import errorhandling.NetworkErrorHandler
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MyInvestmentsAct : MyInvestmentsBase() {
  /**
   * The handler is created only on the first get(), when an error effect or failed refresh
   * arrives.
   */
  @Inject lateinit var networkErrHandler: Lazy<NetworkErrorHandler>
  private var recyclerView: RecyclerView? = null

  private val viewModel: InvestmentsViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_my_investments_fc)

    val rv: RecyclerView = findViewById(R.id.rv_fc_list_container)
    rv.layoutManager = LinearLayoutManager(this)
    val adapter = InvAccountAdapter(this) { account -> viewModel.selectAccount(account) }
    rv.adapter = adapter
    this.recyclerView = rv

    lifecycleScope.launch {
      // Collection restarts on each entry to STARTED and is cancelled on stop, so no events are
      // handled in the background.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        val adapter = recyclerView?.adapter as InvAccountAdapter
        launch { viewModel.eventFlow.collect { effectHandler(it) } }
        // collectLatest cancels a pending submitData when newer PagingData arrives.
        launch { viewModel.accountsFlow.collectLatest { adapter.submitData(it) } }
        launch { adapter.loadStateFlow.collectLatest { loadState -> loadStateHandler(loadState) } }
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Title and back listener are reapplied on every resume, and are skipped if the layout lacks
    // these views.
    findViewById<TextView>(R.id.tv_fc_toolbar_title)?.setText(R.string.my_investments_fc)
    findViewById<View>(R.id.btn_fc_back)?.setOnClickListener { navigateBack(it) }
  }

  /**
   * Any effect other than the two handled kinds throws IllegalArgumentException.
   */
  private fun effectHandler(effect: Effects) {
    when (effect) {
      is InvestmentsViewModel.AccountSelectedEvent -> InvAccountAct.start(this, effect.investmentAccount)
      is NetworkErrorEffect ->
          networkErrHandler.get().handle(this, effect)
      else -> throw IllegalArgumentException("Unexpected effect: $effect")
    }
  }

  // Paging errors carry the HTTP status code as their message.
  private fun mapErrorCode(code: Int?): NetworkErrorEffect =
      when (code) {
        // A null code, or any code not listed, maps to Unknown.
        401 -> NetworkErrorEffect.Unauthorized
        403 -> NetworkErrorEffect.Forbidden()
        418 -> NetworkErrorEffect.Teapot
        else -> NetworkErrorEffect.Unknown()
      }

  private fun loadStateHandler(loadState: CombinedLoadStates) {
    val refreshState = loadState.refresh
    when {
      // Only refresh failures are reported, so append and prepend errors are ignored; a refresh
      // error whose message is "403" becomes Forbidden.
      refreshState is LoadState.Error -> {
        Log.w("FC_.MyInvestmentsAct", "Paging return error.")
        val effect = mapErrorCode(refreshState.error.message?.toInt())
        networkErrHandler.get().handle(this, effect)
      }
      // Loading and NotLoading need no action here.
      refreshState == LoadState.Loading -> {}
      refreshState is LoadState.NotLoading -> {}
    }
  }

  private fun navigateBack(view: View) {
    // Going through the dispatcher lets registered back callbacks take the press first; with none
    // enabled, default back behaviour applies.
    onBackPressedDispatcher.onBackPressed()
  }
}

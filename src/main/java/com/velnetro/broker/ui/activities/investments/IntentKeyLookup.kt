package com.velnetro.broker.ui.activities.investments

import androidx.lifecycle.ViewModel
import com.velnetro.broker.ui.activities.investments.FundDetailsViewModel

/**
 * Creates the view model through its factory, keyed by the "lk_id" intent extra.
 */
internal class IntentKeyLookup(private val act: FundReviewAct) : (FundDetailsViewModel.Factory) -> ViewModel {
    override fun invoke(factory: FundDetailsViewModel.Factory): ViewModel {
        val liveKey = requireNotNull(act.intent.extras?.getString("lk_id"))
        return factory.create(liveKey)
    }
}

/*
 * Passes each event from the activity's view model to effectHandler in order, suspending until
 * collection ends or is cancelled.
 */
package com.velnetro.broker.ui.activities.investments

import kotlinx.coroutines.CoroutineScope

internal class EffectObserver(
  private val act: CreateFundAct
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    act.viewModel.events.collect(act::effectHandler)
  }
}

/*
 * Passes each value of the activity view model's stateFlow to vsRender, suspending until
 * collection ends or is cancelled.
 */
package com.velnetro.broker.ui.activities.investments

import kotlinx.coroutines.CoroutineScope

internal class ViewStateObserver(
  private val act: CreateFundAct
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    act.viewModel.stateFlow.collect(act::vsRender)
  }
}

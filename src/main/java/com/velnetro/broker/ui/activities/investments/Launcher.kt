package com.velnetro.broker.ui.activities.investments

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts the collectors of the fund form while the activity is started: the view state and the one-off effects.
 */
internal class Launcher(
  private val act: CreateFundAct
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    scope.launch(block = ViewStateObserver(act))
    scope.launch(block = EffectObserver(act))
  }
}

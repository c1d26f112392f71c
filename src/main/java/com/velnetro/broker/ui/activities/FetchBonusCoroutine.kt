/*
 * Starts BonusLoadCoroutine, built from the stored exception handler and activity, inside a
 * supervisorScope, so one failing child does not cancel its siblings.
 */
package com.velnetro.broker.ui.activities

import kotlinx.coroutines.CoroutineScope

internal class FetchBonusCoroutine(
    private val deferred: kotlinx.coroutines.CoroutineExceptionHandler,
    private val activity: NoDepositBonusActivity2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        kotlinx.coroutines.supervisorScope(BonusLoadCoroutine(deferred, activity))
    }
}

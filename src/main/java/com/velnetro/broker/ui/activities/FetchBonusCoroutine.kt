package com.velnetro.broker.ui.activities

import kotlinx.coroutines.CoroutineScope

internal class FetchBonusCoroutine(
    private val deferred: w8.J_2,
    private val activity: NoDepositBonusActivity2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        w8.U0_2.c(BonusLoadCoroutine(deferred, activity))
    }
}

/*
 * Loads a user's bonus entries from two concurrent requests, retries each once when an entry lacks
 * a charge date, and merges them into one list. Both requests run as async children of the given
 * scope with the shared exception handler, and the history result is added before the newer list.
 * Open dialogs are dismissed either way, and the merged list decides which fragment is shown.
 */
package com.velnetro.broker.ui.activities

import android.util.Log
import com.velnetro.broker.models.WelcomeBonusModel
import com.velnetro.broker.ui.fragments.NoDepositFrag
import com.velnetro.broker.utils.DialogUtils
import com.velnetro.broker.fragments.NoDepositBonusListFragment as BonusListFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class BonusLoadCoroutine(
    private val handler: CoroutineExceptionHandler,
    private val activity: NoDepositBonusActivity2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val list = arrayListOf<WelcomeBonusModel>()
        try {
            // Both calls start before either is awaited, so the two network requests overlap.
            var oldDeferred = scope.async(handler) { activity.awaitBonusHistory() }
            var newDeferred = scope.async(handler) { activity.awaitLastNbdTime() }

            // Request once more if some returned bonus has no charge date yet
            var validOld = oldDeferred.await()
            // Only one retry happens: a second result that still has blank charge dates is used as
            // it is.
            if (validOld.orEmpty().any { it.chargeDate.isNullOrBlank() })
                oldDeferred =
                    scope.async(handler) { activity.awaitBonusHistory() }.apply {
                        validOld = await()
                    }

            val oldBonuses = oldDeferred.await()
            if (oldBonuses != null) {
                list.addAll(oldBonuses)
                Log.d("FC_", "Old.size= ${oldBonuses.size}")
            }

            var validNew = newDeferred.await()
            if (validNew.orEmpty().any { it.chargeDate.isNullOrBlank() })
                newDeferred =
                    scope.async(handler) { activity.awaitLastNbdTime() }.apply {
                        validNew = await()
                    }

            val lastBonuses = newDeferred.await()
            if (lastBonuses != null) {
                list.addAll(lastBonuses)
                Log.d("FC_", "New.size= ${lastBonuses.size}")
            }

            DialogUtils.dismissAllDialogs()
        } catch (e: Throwable) {
            // If a failure comes after the history was added, those entries stay in the list, so
            // the bonus list fragment shows a partial result.
            DialogUtils.dismissAllDialogs()
            Log.w("FC_", e)
        }
        // The list is empty when neither call added entries, whether their results were null,
        // empty or failed.
        if (list.isNotEmpty()) {
            activity.showFragment(BonusListFragment.newInstance(list))
        } else
            activity.showFragment(NoDepositFrag.newInstance())
    }
}

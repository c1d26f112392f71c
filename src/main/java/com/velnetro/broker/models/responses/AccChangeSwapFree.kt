/*
 * Holds the account group names from before and after a change.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class AccChangeSwapFree(
    val oldGroup: String,
    val newGroup: String,
) {
    /**
     * The change counts as successful only when the two names differ.
     */
    val isChangeSuccess get() = oldGroup != newGroup
}

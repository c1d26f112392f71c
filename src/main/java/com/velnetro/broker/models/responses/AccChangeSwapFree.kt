package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class AccChangeSwapFree(
    val oldGroup: String,
    val newGroup: String,
) {
    fun isChangeSuccess() = oldGroup != newGroup
}

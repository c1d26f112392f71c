/*
 * Holds a boolean result and an integer responseCode.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class GwRejectResponse(
    val result: Boolean,
    val responseCode: Int
)

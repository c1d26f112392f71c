/*
 * Holds the server's reply to a partner bind request: a nested code and message, a localBinded
 * flag and a response code.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class PartnerBindResponse(
    val data: Data,
    val localBinded: Boolean,
    val responseCode: Int
) {
    @Keep
    class Data(
        val code: String,
        val msg: String
    )
}

/*
 * Holds a nullable data object with code and msg strings, plus a responseCode.
 */
package com.velnetro.broker.models.responses

import androidx.annotation.Keep

@Keep
class PartnerBindCheckResponse(
    val data: Data?,
    val responseCode: Int
) {
    @Keep
    class Data(
        val code: String,
        val msg: String
    )
}

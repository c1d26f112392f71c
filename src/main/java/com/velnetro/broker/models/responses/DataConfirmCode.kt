/*
 * Carries the one nullable message string inside a ConfirmCodeWithdraw payload.
 */
package com.velnetro.broker.models.responses

import com.google.gson.annotations.SerializedName

data class DataConfirmCode(
    @SerializedName("message")
    val message: String?
)

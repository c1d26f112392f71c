/*
 * Carries the outcome of a promo-code check as an allow flag, two integer codes and a message, all
 * nullable.
 */
package com.velnetro.broker.models

data class PromoCodeCheckUI(
    val allow: Boolean?,
    val code: Int?,
    val message: String?,
    val responseCode: Int?
)

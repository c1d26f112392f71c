/*
 * Lists manual identification states, each paired with an identical status string.
 */
package com.gallaza.gallazaSdk.api.response

enum class ManualIdentificationStatus(val status: String) {
    APPROVED("APPROVED"),
    FAILED("FAILED"),
    WAITING("WAITING"),
    INACTIVE("INACTIVE");
}

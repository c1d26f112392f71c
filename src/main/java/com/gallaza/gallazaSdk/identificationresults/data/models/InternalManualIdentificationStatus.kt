/*
 * Maps each manual identification status to a string identical to its constant name.
 */
package com.gallaza.gallazaSdk.identificationresults.data.models

internal enum class InternalManualIdentificationStatus(val status: String) {
    INACTIVE("INACTIVE"),
    WAITING("WAITING"),
    APPROVED("APPROVED"),
    FAILED("FAILED")
}

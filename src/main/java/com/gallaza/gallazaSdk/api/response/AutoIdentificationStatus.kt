/*
 * Automatic identification outcomes. Each `status` equals its constant's name, and
 * GallazaIdentificationResult's parcel reading depends on that.
 */
package com.gallaza.gallazaSdk.api.response

enum class AutoIdentificationStatus(val status: String) {
    APPROVED("APPROVED"),
    FAILED("FAILED"),
    UNVERIFIED("UNVERIFIED");
}

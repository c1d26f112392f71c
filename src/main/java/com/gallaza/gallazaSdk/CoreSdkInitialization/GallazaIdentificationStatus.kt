/*
 * Four identification outcomes, each carrying its own name as its status string.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

enum class GallazaIdentificationStatus(val status: String) {
    SUSPECTED("SUSPECTED"),
    DENIED("DENIED"),
    APPROVED("APPROVED"),
    REVIEWING("REVIEWING")
}

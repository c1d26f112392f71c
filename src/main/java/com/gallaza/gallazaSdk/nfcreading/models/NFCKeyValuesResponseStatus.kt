/*
 * Maps three NFC key-values response states to their raw string values.
 */
package com.gallaza.gallazaSdk.nfcreading.models

internal enum class NFCKeyValuesResponseStatus(val rawValue: String) {
    Finished("FINISHED"),
    Processing("PROCESSING"),
    CannotAnalise("CAN_NOT_ANALYSE")
}

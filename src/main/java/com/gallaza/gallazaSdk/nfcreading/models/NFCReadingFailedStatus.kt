/*
 * Maps the NFC failure and timeout states to raw string values.
 */
package com.gallaza.gallazaSdk.nfcreading.models

internal enum class NFCReadingFailedStatus(val rawValue: String) {
    Failed("NFC_FAILED"),
    Timeout("NFC_TIMEOUT")
}

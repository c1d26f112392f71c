package com.gallaza.gallazaSdk.nfcreading.models

/**
 * Enumerates six stages of key retrieval and NFC reading, including their errors.
 */
internal enum class NFCReadingStatus {
    LoadingForKey,
    KeyHasBeenReceived,
    KeyCouldNotBeReceived,
    NFCReadingStarted,
    NFCReadingFinished,
    NFCReadingError
}

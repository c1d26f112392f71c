/*
 * Sealed state wrapper whose Loading and Success cases each carry a covariant data payload, plus a
 * nested enum listing loading, success and error.
 */
package com.gallaza.gallazaSdk.identificationresults.presentation.state

internal sealed class IdentificationResultsUploadedPhotosState<out R> {

    enum class IdentificationResultsStatus {
        LOADING,
        SUCCESS,
        ERROR
    }

    data class Loading<out T>(val data: T) : IdentificationResultsUploadedPhotosState<T>()

    data class Success<out T>(val data: T) : IdentificationResultsUploadedPhotosState<T>()
}

/*
 * Enumerates three result states: success, failure, and user error.
 */
package com.gallaza.gallazaSdk.identificationresults.domain.models

internal enum class UrjanetStatus {
    SUCCESS,
    FAILURE,
    USER_ERROR
}

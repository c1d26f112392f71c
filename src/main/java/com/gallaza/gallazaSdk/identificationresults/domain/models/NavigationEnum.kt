/*
 * Lists three outcomes: session expired, too many attempts, and error.
 */
package com.gallaza.gallazaSdk.identificationresults.domain.models

internal enum class NavigationEnum {
    SESSION_EXPIRED,
    TOO_MANY_ATTEMPTS,
    ERROR,
}

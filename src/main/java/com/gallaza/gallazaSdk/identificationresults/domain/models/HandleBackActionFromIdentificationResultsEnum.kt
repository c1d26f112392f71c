/*
 * Names three navigation targets for a back action from identification results.
 */
package com.gallaza.gallazaSdk.identificationresults.domain.models

internal enum class HandleBackActionFromIdentificationResultsEnum {
    NavigateToDocumentSelection,
    NavigateToCountrySelection,
    NavigateToCameraSession,
}

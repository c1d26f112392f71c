/*
 * Lists loading, error and success states for an identification results step.
 */
package com.gallaza.gallazaSdk.identificationresults.presentation.state

internal enum class IdentificationResultsStepStateEnum {
    LOADING,
    ERROR,
    SUCCESS
}

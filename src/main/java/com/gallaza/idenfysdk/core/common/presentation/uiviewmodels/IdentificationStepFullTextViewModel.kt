/*
 * Pairs an Int title and full description for the session, then for the results.
 */
package com.gallaza.idenfysdk.core.common.presentation.uiviewmodels

internal data class IdentificationStepFullTextViewModel(
    val resSessionTitle: Int,
    val resSessionDescriptionFullPart: Int,
    val resResultsTitle: Int,
    val resResltsDescriptionFullPart: Int
)

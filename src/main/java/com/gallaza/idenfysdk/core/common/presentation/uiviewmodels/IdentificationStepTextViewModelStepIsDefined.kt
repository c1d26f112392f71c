/*
 * Defined-step case of the sealed text model, with Int title and description.
 */
package com.gallaza.idenfysdk.core.common.presentation.uiviewmodels

internal data class IdentificationStepTextViewModelStepIsDefined(
    val resTitle: Int,
    val resDescriptionFullPart: Int
) : IdentificationStepTextViewModel()

/*
 * Case for an undefined step, with a preformatted String title but an Int description.
 */
package com.gallaza.idenfysdk.core.common.presentation.uiviewmodels

internal data class IdentificationStepTextViewModelStepIsNotDefined(
    val customFormattedUnknownStepTitle: String,
    val customFormattedUnknownStepDescription: Int
) : IdentificationStepTextViewModel()

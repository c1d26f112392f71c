/*
 * Upload text case for an undefined step, with a preformatted String title.
 */
package com.gallaza.idenfysdk.core.common.presentation.uiviewmodels

internal data class IdentificationStepUploadTextViewModelStepIsNotDefined(
    val customFormattedUnknownStepTitle: String
) : IdentificationStepUploadTextViewModel()

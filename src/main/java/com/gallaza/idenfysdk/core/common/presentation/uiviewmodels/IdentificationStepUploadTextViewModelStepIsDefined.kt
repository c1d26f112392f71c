/*
 * Upload text case for a defined step, carrying only an Int title.
 */
package com.gallaza.idenfysdk.core.common.presentation.uiviewmodels

internal data class IdentificationStepUploadTextViewModelStepIsDefined(
    val resTitle: Int
) : IdentificationStepUploadTextViewModel()

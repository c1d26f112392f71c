/*
 * One sealed step text case, holding its title and full description as Strings.
 */
package com.gallaza.idenfysdk.core.common.presentation.uiviewmodels

internal data class IdentificationAdditionalStepTextViewModelStepIsDefined(
    val resTitle: String,
    val resDescriptionFullPart: String
) : IdentificationStepTextViewModel()

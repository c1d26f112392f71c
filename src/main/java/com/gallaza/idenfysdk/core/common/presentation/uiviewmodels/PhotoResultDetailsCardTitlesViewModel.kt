/*
 * Holds two optional Int card titles, each null unless passed.
 */
package com.gallaza.idenfysdk.core.common.presentation.uiviewmodels

internal data class PhotoResultDetailsCardTitlesViewModel(
    val photoResultCardTitle: Int? = null,
    val photoResultCardTitleSecond: Int? = null
)

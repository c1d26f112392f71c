/*
 * Pairs an integer index with an ImageDetail so both travel as one value.
 */
package com.velnetro.broker.models

data class IndexedImageDetail(
    val index: Int,
    val detail: ImageDetail
)

/*
 * Predicate that is true only for an IndexedImageDetail whose index equals the one given at
 * construction. Because invoke delegates to matchesIndex, it can be passed directly to filter or
 * find.
 */
package com.velnetro.broker.ui.partnership

import com.velnetro.broker.models.IndexedImageDetail

internal class IndexMatcher(private val index: Int) : Function1<IndexedImageDetail, Boolean> {
    fun matchesIndex(detail: IndexedImageDetail): Boolean {
        return detail.index == index
    }

    override fun invoke(p1: IndexedImageDetail): Boolean {
        return matchesIndex(p1)
    }
}

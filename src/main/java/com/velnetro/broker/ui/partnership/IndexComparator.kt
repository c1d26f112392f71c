/*
 * Orders IndexedImageDetail items by ascending index using compareValues, for example when passed
 * to sortedWith.
 */
package com.velnetro.broker.ui.partnership

import com.velnetro.broker.models.IndexedImageDetail

class IndexComparator : Comparator<IndexedImageDetail> {
    override fun compare(o1: IndexedImageDetail, o2: IndexedImageDetail): Int {
        return compareValues(o1.index, o2.index)
    }
}

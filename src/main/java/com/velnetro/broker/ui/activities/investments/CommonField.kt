/*
 * Holds one label-and-value row, where the label is a sealed title type.
 */
package com.velnetro.broker.ui.activities.investments

class CommonField(
    val fTitle: Title,
    val fData: String,
) {
    sealed interface Title {
        @JvmInline
        value class TitleId(val id: Int) : Title
    }
}

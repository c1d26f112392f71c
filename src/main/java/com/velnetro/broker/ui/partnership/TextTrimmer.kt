/*
 * Function object that strips leading and trailing whitespace from its input; invoke delegates to
 * trim.
 */
package com.velnetro.broker.ui.partnership

internal object TextTrimmer : Function1<String, CharSequence> {
    fun trim(text: String): CharSequence = text.trim()
    override fun invoke(p1: String): CharSequence {
        return trim(p1)
    }
}

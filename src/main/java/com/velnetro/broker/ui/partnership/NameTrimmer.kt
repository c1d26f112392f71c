/*
 * Function object that returns its string with leading and trailing whitespace removed; invoke
 * simply delegates to trim.
 */
package com.velnetro.broker.ui.partnership

internal object NameTrimmer : Function1<String, CharSequence> {
    fun trim(name: String): CharSequence = name.trim()
    override fun invoke(p1: String): CharSequence {
        return trim(p1)
    }

}

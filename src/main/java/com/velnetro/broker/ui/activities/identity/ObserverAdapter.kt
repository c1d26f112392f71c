/*
 * Adapts a Kotlin lambda to a LiveData Observer and forwards each change to it; equality and
 * hashing follow the wrapped function, so two adapters around the same lambda compare equal.
 */
package com.velnetro.broker.ui.activities.identity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()
}

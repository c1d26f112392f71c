package com.gallaza.idenfysdk.core.extensions.livedataextensions

import androidx.lifecycle.Observer

/**
 * Observer that passes an event's content to the callback only if it was not handled yet
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>) {
        event.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}

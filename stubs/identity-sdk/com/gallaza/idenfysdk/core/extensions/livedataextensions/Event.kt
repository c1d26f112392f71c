// Stand-in for the identity SDK's one-shot LiveData event (absent from the tree): its content is handed out once,
// as EventObserver reads it.
package com.gallaza.idenfysdk.core.extensions.livedataextensions

open class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? {
        if (handled) return null
        handled = true
        return content
    }
}

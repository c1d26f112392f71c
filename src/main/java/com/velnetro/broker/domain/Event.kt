package com.velnetro.broker.domain

/** State events of the identity verification: nothing yet, all files ready, or an error. */
sealed class Event {
    object InitialStatus : Event()
    object ReadyEvent : Event()
    class ErrorEvent(val message: String? = null) : Event()
}

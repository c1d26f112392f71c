package com.velnetro.broker.ui.fragments.support

/** Events of the support screen: contacts are being loaded, or an action failed. */
sealed class Event {
    /** The contacts are being loaded (the screen shows its progress). */
    object ReadyEvent : Event()

    /**
     * type tells the screen which failure to show.
     */
    class ErrorEvent(val type: ErrorType) : Event()
}

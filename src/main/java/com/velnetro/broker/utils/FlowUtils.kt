package com.velnetro.broker.utils

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** App-wide events between screens: the partner level changed (a level claim succeeded). */
object FlowUtils {
    private val levelChangedEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Emits each time the partner level changed; the partnership screens reload their data. */
    @JvmStatic
    val levelChanged: SharedFlow<Unit> = levelChangedEvents.asSharedFlow()

    @JvmStatic
    fun notifyLevelChanged() {
        levelChangedEvents.tryEmit(Unit)
    }
}

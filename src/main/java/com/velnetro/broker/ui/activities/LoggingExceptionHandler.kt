/*
 * Coroutine failure handler that closes every dialog known to DialogUtils and then logs the
 * throwable as a warning.
 */
package com.velnetro.broker.ui.activities

import android.util.Log
import com.velnetro.broker.utils.DialogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutines look this handler up under CoroutineExceptionHandler.Key, so it only runs when that
 * key is passed in.
 */
class LoggingExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        DialogUtils.dismissAllDialogs()
        Log.w("FC_", exception)
    }
}

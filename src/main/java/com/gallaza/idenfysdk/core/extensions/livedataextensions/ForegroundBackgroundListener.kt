/*
 * Lifecycle observer that publishes whether the app is backgrounded: ON_PAUSE sets true and
 * ON_RESUME sets false, once it is registered with a lifecycle.
 */
package com.gallaza.idenfysdk.core.extensions.livedataextensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

class ForegroundBackgroundListener: LifecycleObserver {
    val appIsInBackgroundLiveData = MutableLiveData<Boolean>().default(false)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onForeground() {
        // setValue must run on the main thread, which is where lifecycle callbacks are dispatched.
        appIsInBackgroundLiveData.value = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onBackground() {
        appIsInBackgroundLiveData.value = true
    }
}

/*
 * Gathers the SDK's log calls by subject, such as lifecycle, navigation, SDK callbacks, document
 * scanning, camera session and view teardown, behind one internal object.
 */
package com.gallaza.idenfysdk.core.logging

// All logging calls are no-ops.
internal object LoggingHelper {

    fun logLifecycleInfo(msg: String) {
    }

    fun logNavigationEvents(msg: String) {
    }

    fun logSDKCallbacks(msg: String) {
    }

    fun logInfo(tag: String, msg: String) {
    }

    fun logDocScanning(tag: String, msg: String) {
    }

    fun logCameraSessionEvents(msg: String) {
    }

    fun onDestroyView(msg: String) {
    }

    fun onStop(msg: String) {
    }
}

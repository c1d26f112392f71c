/*
 * Singleton that forwards both end-of-flow callbacks to the one handler registered through the
 * static setter. The waiting fragment the handler returns, or null, is passed straight back to the
 * caller.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

import com.gallaza.gallazaSdk.CoreSdkInitialization.models.CustomWaitingFragment

object GallazaCallbackControllerAfterSDKCloses : GallazaCallBackHandlerAfterSDKCloses {

    /**
     * Must be set before either callback runs, because reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gallazaCallBackHandlerAfterSDKCloses : GallazaCallBackHandlerAfterSDKCloses

    @JvmStatic
    fun setGallazaCallBackHandlerAfterSDKCloses(gallazaCallBackHandlerAfterSDKCloses: GallazaCallBackHandlerAfterSDKCloses) {
        // A later call replaces the earlier handler, since only one is held.
        this.gallazaCallBackHandlerAfterSDKCloses = gallazaCallBackHandlerAfterSDKCloses
    }

    override fun onProcessingStarted(processingStarted: Boolean) {
        gallazaCallBackHandlerAfterSDKCloses.onProcessingStarted(processingStarted)
    }

    override fun onGallazaFlowFinished(success: Boolean): CustomWaitingFragment? {
        return gallazaCallBackHandlerAfterSDKCloses.onGallazaFlowFinished(success)
    }
}

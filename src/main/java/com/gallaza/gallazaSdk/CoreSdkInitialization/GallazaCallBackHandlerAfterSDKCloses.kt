/*
 * Callbacks an integrator implements for processing start and flow end; the flow-end callback may
 * return a waiting fragment or null.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

import com.gallaza.gallazaSdk.CoreSdkInitialization.models.CustomWaitingFragment

interface GallazaCallBackHandlerAfterSDKCloses {
    fun onProcessingStarted(processingStarted: Boolean)
    fun onGallazaFlowFinished(success: Boolean): CustomWaitingFragment?
}

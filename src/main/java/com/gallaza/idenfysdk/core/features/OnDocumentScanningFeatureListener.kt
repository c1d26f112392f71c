package com.gallaza.idenfysdk.core.features

import android.graphics.Bitmap

/**
 * Interface for document scanning feature callbacks.
 */
internal interface OnDocumentScanningFeatureListener {

    /**
     * Callback, when document scanning is done and results are provided
     *
     * @param bitmap Photo of the scanned document.
     */
    fun onProvideDocScanningResults(bitmap: Bitmap)

    /**
     * Callback, telling if document scanning screen dismiss requested, and is it forcefully done or not.
     */
    fun onDocScanningDismiss(canceled: Boolean)

    /**
     * Callback, to tell the parent that desired fragment should be switched and shown.
     */
    fun fragmentShouldBeSwitched()

    /**
     * Callback, telling if back event has been handled by document feature fragment or not.
     */
    fun onDocScanningBackPressed(isConsumed: Boolean)

}

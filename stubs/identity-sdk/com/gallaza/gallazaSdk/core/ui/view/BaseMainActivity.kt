// Stand-in for the identity SDK's main-activity base (absent from the tree), with the members GallazaMainActivity
// calls. The SDK's set-up steps of its capture, upload and results flow (the init* calls) are the SDK's own work, of
// which the tree holds nothing: here they set nothing up. What the tree does show is done: the settings come back from
// the state that OtherLifecycleEventsActivity saves, the document screen is found among the fragments, the dialogs and
// handlers are held, the toolbar is shown or hidden and the navigator moves in the screen's content.
package com.gallaza.gallazaSdk.core.ui.view

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaController
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaSettings
import sdk.internal.flow.documents.ui.fragments.DocumentFragment
import sdk.internal.impl.navigation.CameraNavigator

abstract class BaseMainActivity : OtherLifecycleEventsActivity() {
    protected val mainHandler = Handler(Looper.getMainLooper())
    protected val timeoutHandler = Handler(Looper.getMainLooper())
    protected val uiHandler = Handler(Looper.getMainLooper())
    protected var identificationDialog: Dialog? = null
    protected var docScanningDialog: Dialog? = null
    private val navigator = CameraNavigator(android.R.id.content)

    fun getNavigator(): CameraNavigator = navigator

    protected fun initializeFromBundle(savedInstanceState: Bundle?) {
        @Suppress("DEPRECATION")
        savedInstanceState?.getParcelable<GallazaSettings>("GALLAZA_SETTINGS_KEY")?.let {
            GallazaController.getInstance().setSettings(it)
        }
    }

    protected fun applyDesignV2Flow(shouldHideToolbar: Boolean) {
        viewModel().backButtonVisibility().value = !shouldHideToolbar
    }

    protected fun restoreState() {
        viewModel().setCaptureFinished(true)
    }

    protected fun findDocumentFragment(): DocumentFragment? =
        supportFragmentManager.fragments.filterIsInstance<DocumentFragment>().firstOrNull()

    protected fun finishDocumentFlow() {
        setResult(GallazaController.USER_EXIT_CODE)
        finish()
    }

    protected fun resetDocScanning() {
        viewModel().setShouldSwitchFragment(false)
    }

    fun setToolbarVisible(visible: Boolean) {
        if (visible) supportActionBar?.show() else supportActionBar?.hide()
    }

    protected fun initDependencies() {}
    protected fun initFaceCapture() {}
    protected fun initDocumentCapture() {}
    protected fun initLiveness() {}
    protected fun initNetworking() {}
    protected fun initNavigation() {}
    protected fun initTimers() {}
    protected fun initAnalytics() {}
    protected fun initObservers() {}
    protected fun initViewState() {}
    protected fun initCameraPreview() {}
    protected fun initDialogs() {}
    protected fun initPermissions() {}
    protected fun initResults() {}
    protected fun initSessionListeners() {}
    protected fun initErrorHandling() {}
    protected fun initProgress() {}
    protected fun initLocale() {}
    protected fun initSessionTimeout() {}
    protected fun initBackgroundTasks() {}
    protected fun initLifecycleObservers() {}
    protected fun initSubmission() {}
    protected fun initLivenessCheck() {}
    protected fun initResultsView() {}
    protected fun initSdkCallbacks() {}
    protected fun initAccessibility() {}
    protected fun initUploads() {}
    protected fun initDocumentUpload() {}
    protected fun initCountryPicker() {}
    protected fun initWorkflow() {}
    protected fun initTrace() {}
}

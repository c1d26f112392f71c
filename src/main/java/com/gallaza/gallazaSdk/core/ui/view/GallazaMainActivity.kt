/*
 * Hosts the SDK's main identification screen. onCreate records whether it was restored, reads the
 * SDK settings, picks the v1 or v2 theme and layout, wires the toolbar and back button, then runs
 * a long fixed chain of initializers and ends by turning on NFC reader mode. onStart and onStop
 * start and stop the view model's lifecycle component and both session controllers. onDestroy
 * clears the three handler queues, dismisses open dialogs and turns reader mode off. NFC tags and
 * document-scanning callbacks are handed to the view model, and loading the class registers
 * BouncyCastle as the top security provider.
 */
package com.gallaza.gallazaSdk.core.ui.view

import android.graphics.Bitmap
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.gallaza.gallazaSdk.CoreSdkInitialization.FontEnum
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaController
import com.gallaza.idenfysdk.core.extensions.livedataextensions.Event
import com.gallaza.idenfysdk.core.features.OnDocumentScanningFeatureListener
import com.gallaza.idenfysdk.core.logging.LoggingHelper
import com.gallazaSdk.R
import sdk.internal.flow.results.ui.screens.listeners.ResultsContract.ResultsListener
import sdk.internal.flow.capture.ui.listeners.document.DocumentCaptureListener
import sdk.internal.flow.capture.ui.listeners.face.FaceCaptureListener
import sdk.internal.flow.documents.ui.fragments.DocumentFragment
import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.security.Security

class GallazaMainActivity : BaseMainActivity(), DocumentCaptureListener, FaceCaptureListener, ResultsListener, OnDocumentScanningFeatureListener {
    private var appBarLayout: AppBarLayout? = null
    private var backButton: AppCompatImageView? = null
    /**
     * True only when onCreate received a non-null saved bundle; callers read it through
     * wasRestored().
     */
    private var wasRestored: Boolean = false
    private var toolbarTitle: TextView? = null
    private var selectDocumentTypeText: TextView? = null
    /**
     * Set in both branches of setupViews, so any read before setupViews runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and before any layout is inflated, so vector drawables
        // referenced from resources can load on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        super.onCreate(savedInstanceState)

        wasRestored = savedInstanceState != null
        LoggingHelper.logLifecycleInfo("onCreateCameraPreviewActivity")

        initializeFromBundle(savedInstanceState = savedInstanceState)
        verifyIdentificationSettings()
        applyDesignV2Flow(shouldHideToolbar = viewModel().sdkSettings().isDesignV2FlowEnabled)

        // Saved state is handled before setupViews, so it runs before a content view exists.
        handleSavedState(savedInstanceState = savedInstanceState)
        // Assigns the toolbar and looks up the views; the initializers that follow run with the
        // layout already in place.
        setupViews()
        initDependencies()
        initFaceCapture()
        initDocumentCapture()
        initLiveness()
        initNetworking()
        initNavigation()
        initTimers()
        initAnalytics()
        initObservers()
        observeBackButtonVisibility()

        initViewState()
        initCameraPreview()
        initDialogs()
        initPermissions()
        initResults()
        initSessionListeners()
        initErrorHandling()
        initProgress()
        initLocale()
        initSessionTimeout()
        initBackgroundTasks()
        initLifecycleObservers()
        initSubmission()
        initLivenessCheck()
        initResultsView()
        initSdkCallbacks()
        initAccessibility()
        initUploads()
        initDocumentUpload()
        initCountryPicker()
        initWorkflow()

        // Runs after all the initializers, because the tag callback reads viewModel().
        enableNfcReaderMode()
        initTrace()
    }

    private fun verifyIdentificationSettings() {
        viewModel().sdkSettings().gallazaIdentificationResultsSettings
    }

    /**
     * The theme is set before setContentView so inflation uses it. Only the v1 layout assigns
     * appBarLayout; in v2 it stays null. Both layouts are searched for the title and
     * select-document text, and either may come back null, so later uses are null-safe.
     */
    private fun setupViews() {
        if (viewModel().isV2Design()) {
            setTheme(R.style.GallazaThemeV2)
            setContentView(R.layout.gallaza_activity_main_v2)

            toolbar = findViewById(R.id.gallaza_toolbar_common)
            backButton = findViewById(R.id.gallaza_imageview_common_back_button)
        } else {
            setTheme(R.style.GallazaTheme)
            setContentView(R.layout.gallaza_activity_main_layout)

            appBarLayout = findViewById(R.id.gallaza_app_bar_layout_activity_main_root)
            toolbar = findViewById(R.id.gallaza_toolbar_activity_main_root)
            backButton = findViewById(R.id.backImage)
        }

        toolbarTitle = findViewById(R.id.toolbar_title)
        selectDocumentTypeText = findViewById(R.id.select_document_type)

        // The custom back image and the toolbar navigation icon both lead to onBackPressed.
        backButton?.setOnClickListener(View.OnClickListener { onBackPressed() })

        // Must come after the toolbarTitle lookup, because setupToolbar writes the title text into
        // that view.
        setupToolbar(toolbar)
        applyActionBarSettings()

        toolbar.setNavigationOnClickListener(View.OnClickListener { onBackPressed() })
    }

    private fun observeBackButtonVisibility() {
        // A null value is ignored. True shows the back image, and false sets GONE, which also
        // removes it from the layout.
        viewModel().backButtonVisibility().observe(this) { shouldBeVisible ->
            shouldBeVisible?.let {
                if (it) {
                    getBackButton(this@GallazaMainActivity)?.visibility = View.VISIBLE
                } else {
                    getBackButton(this@GallazaMainActivity)?.visibility = View.GONE
                }
            }
        }
    }

    private fun applyActionBarSettings() {
        val sdkSettings = viewModel().sdkSettings()
        val isActionBarEnabled = sdkSettings.actionBarEnabled

        applyFonts()
        setActionBarVisible(isActionBarEnabled)
    }

    /**
     * When the controller has no settings, both views keep their layout fonts.
     */
    private fun applyFonts() {
        val settings = GallazaController.getInstance().getSettings()
        if (settings != null) {
            selectDocumentTypeText?.typeface =
                settings.getGallazaBold(FontEnum.DEFAULT_BOLD)

            toolbarTitle?.typeface =
                settings.getGallazaFont(FontEnum.DEFAULT_BOLD)
        }
    }

    /**
     * Restores only when the view model allows it and a bundle exists, so a fresh launch never
     * restores.
     */
    private fun handleSavedState(savedInstanceState: Bundle?) {
        if (viewModel().shouldRestoreState() && savedInstanceState != null) {
            restoreState()
        }
    }

    /**
     * A no-op in the v2 design, which has no app bar layout to hide.
     */
    private fun setActionBarVisible(isShown: Boolean) {
        if (!viewModel().isV2Design()) {
            appBarLayout?.visibility = if (isShown) View.VISIBLE else View.GONE
        }
    }


    /**
     * Uses the same API 19 and adapter checks as enableNfcReaderMode, so disabling matches
     * enabling.
     */
    private fun disableNfcReaderMode() {
        val nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (Build.VERSION.SDK_INT >= 19 && nfcAdapter != null) {
            nfcAdapter.disableReaderMode(this)
        }
    }

    /**
     * Gives the fragment returned by findDocumentFragment, or null when there is none.
     */
    val currentDocumentFragment: DocumentFragment?
        get() = if (findDocumentFragment() != null) {
            findDocumentFragment()!!
        } else null

    val toolbarTitleView: TextView?
        get() = toolbarTitle

    fun wasRestored(): Boolean {
        return wasRestored
    }

    /**
     * The built-in title is turned off and blanked, so the visible title comes only from the
     * custom toolbarTitle view. The up arrow appears only in the v1 design, because v2 relies on
     * its own back image.
     */
    fun setupToolbar(toolbar: Toolbar) {
        toolbarTitle?.setText(R.string.gallaza_documents_selection_toolbar_title)

        setSupportActionBar(toolbar)
        supportActionBar?.elevation = 4.0f
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.title = ""
        if (viewModel().isV2Design()) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * The closed flag is ignored, and the document flow is finished in every case.
     */
    override fun onDocumentFlowClosed(closed: Boolean) {
        finishDocumentFlow()
    }

    override fun fragmentShouldBeSwitched() {
        viewModel().setShouldSwitchFragment(true)
    }

    /**
     * The init block runs once when the class is first loaded. It puts BouncyCastle at position 1
     * so JCA lookups try it before the platform providers. If it is already installed,
     * insertProviderAt returns -1 and changes nothing.
     */
    private companion object {
        init {
            Security.insertProviderAt(BouncyCastleProvider(), 1)
        }

        /**
         * Null before setupViews runs, or when the current layout has no back image.
         */
        fun getBackButton(activity: GallazaMainActivity): AppCompatImageView? {
            return activity.backButton
        }
    }

    /**
     * Pending callbacks are removed so none run against the destroyed activity. Showing dialogs
     * are dismissed to avoid leaking their windows, and reader mode is turned off before
     * super.onDestroy.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        timeoutHandler.removeCallbacksAndMessages(null)
        uiHandler.removeCallbacksAndMessages(null)
        identificationDialog?.dismiss()
        getPdfSizeDialog()?.dismiss()
        getMimeTypeDialog()?.dismiss()

        disableNfcReaderMode()

        super.onDestroy()
        LoggingHelper.logLifecycleInfo("onDestroyCameraPreviewActivity")
    }

    /**
     * A back press from the scanner without an error is ignored.
     */
    override fun onDocScanningBackPressed(hasError: Boolean) {
        if (hasError) {
            onBackPressed()
        }
    }

    /**
     * Always resets and dismisses, whatever the value of isSuccessful.
     */
    override fun onDocScanningDismiss(isSuccessful: Boolean) {
        resetDocScanning()
        docScanningDialog?.dismiss()
    }

    override fun onProvideDocScanningResults(bitmap: Bitmap) {
        viewModel().setScanningResult(scanningResult = bitmap)
    }

    override fun onResume() {
        super.onResume()
        LoggingHelper.logLifecycleInfo("onResumeCameraPreviewActivity")
    }

    /**
     * Each controller may be null and is then skipped; onStop stops the same three.
     */
    override fun onStart() {
        super.onStart()
        LoggingHelper.logLifecycleInfo("onStartCameraPreviewActivity")
        viewModel().lifecycleComponent()?.onStart()
        viewModel().sessionController()?.start()
        viewModel().secondarySessionController()?.start()
    }

    override fun onStop() {
        super.onStop()
        viewModel().lifecycleComponent()?.onStop()
        LoggingHelper.logLifecycleInfo("onStopCameraPreviewActivity")
        viewModel().sessionController()?.stop()
        viewModel().secondarySessionController()?.stop()
    }

    /**
     * Only NFC-A and NFC-B tags are read. The presence check polls every 50 ms. The reader
     * callback is not invoked on the main thread, which is why it uses postValue rather than
     * setValue.
     */
    fun enableNfcReaderMode() {
        val mainActivity = this
        val nfcAdapter = NfcAdapter.getDefaultAdapter(mainActivity)
        if (nfcAdapter != null) {
            val flags = (NfcAdapter.FLAG_READER_NFC_A
                    or NfcAdapter.FLAG_READER_NFC_B)
            val options = Bundle()
            options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 50)
            // enableReaderMode exists only from API 19.
            if (Build.VERSION.SDK_INT >= 19) {
                nfcAdapter.enableReaderMode(
                    mainActivity, object : NfcAdapter.ReaderCallback {
                        override fun onTagDiscovered(tag: Tag?) {
                            val nfcTagLiveData = viewModel().nfcTagLiveData()
                            // A tag found while nothing observes the LiveData is dropped rather
                            // than stored.
                            if (nfcTagLiveData.hasObservers()) {
                                nfcTagLiveData.postValue(Event(tag))
                            }
                        }
                    }, flags, options
                )
            }
        }
    }
}

// Stand-in for the identity SDK's main view model (absent from the tree): the state of the identification that the
// SDK's screens (GallazaMainActivity, OtherLifecycleEventsActivity, CameraPermissionFragment) read and set, with only
// the members they call.
package sdk.internal.impl.main.presentation.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.nfc.Tag
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaController
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaSettings
import com.gallaza.gallazaSdk.SdkResponseModels.AutenticationResult.AuthenticationResultResponseInternal
import com.gallaza.gallazaSdk.SdkResponseModels.GallazaError
import com.gallaza.gallazaSdk.liveness.idcheck.presentation.models.LivenessResult
import com.gallaza.idenfysdk.core.extensions.livedataextensions.Event
import com.gallaza.idenfysdk.core.internal.settings.GallazaInternalSettings
import com.gallaza.idenfysdk.core.models.documentTypeData.DocumentTypeClass

class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val backButtonVisibility = MutableLiveData<Boolean>()
    private val nfcTag = MutableLiveData<Event<Tag?>>()
    private val uploadSuccess = MutableLiveData<Boolean>()
    private val livenessResult = MutableLiveData<Event<LivenessResult>>()
    private val identificationResult = MutableLiveData<AuthenticationResultResponseInternal?>()
    private val error = MutableLiveData<GallazaError?>()
    private val internalSettings = GallazaInternalSettings()
    private val uploadSettings = UploadSettings()
    private val fileResolver = FileResolver(application)
    private val stateSaver = StateSaver(this)
    private var selectedDocumentType: DocumentTypeClass? = null
    private var documentState: DocumentState? = null
    private val sessionController = SessionController()
    private val secondarySessionController = SessionController()
    private val lifecycleComponent = LifecycleComponent()
    var livenessCheckUseCase: LivenessCheckUseCase? = null
    var shouldSwitch = false
    var scanned: Bitmap? = null
    var captureDone = false
    var pickedFileUri: Uri? = null
    var fileSelected = false
    var documentUploadUri: Uri? = null

    fun sdkSettings(): GallazaSettings = GallazaController.getInstance().getSettings()
    fun isV2Design(): Boolean = sdkSettings().isDesignV2FlowEnabled()
    fun backButtonVisibility(): MutableLiveData<Boolean> = backButtonVisibility
    fun shouldRestoreState(): Boolean = stateSaver.hasState
    fun setShouldSwitchFragment(shouldSwitch: Boolean) { this.shouldSwitch = shouldSwitch }
    fun setScanningResult(scanningResult: Bitmap) { scanned = scanningResult }
    fun lifecycleComponent(): LifecycleComponent? = lifecycleComponent
    fun sessionController(): SessionController? = sessionController
    fun secondarySessionController(): SessionController? = secondarySessionController
    fun nfcTagLiveData(): MutableLiveData<Event<Tag?>> = nfcTag
    fun uploadSettings(): UploadSettings = uploadSettings
    fun setCaptureFinished(finished: Boolean) { captureDone = finished }
    fun setSelectedFileUri(uri: Uri?) { pickedFileUri = uri }
    fun setFileSelectionDone(done: Boolean) { fileSelected = done }
    fun fileResolver(): FileResolver = fileResolver
    fun setUploadUri(uri: Uri?) { documentUploadUri = uri }
    fun uploadSuccessLiveData(): MutableLiveData<Boolean> = uploadSuccess
    fun livenessResultLiveData(): MutableLiveData<Event<LivenessResult>> = livenessResult
    fun identificationResultLiveData(): MutableLiveData<AuthenticationResultResponseInternal?> = identificationResult
    fun errorLiveData(): MutableLiveData<GallazaError?> = error
    fun stateSaver(): StateSaver = stateSaver
    fun internalSettings(): GallazaInternalSettings = internalSettings
    internal fun selectedDocumentType(): DocumentTypeClass? = selectedDocumentType
    fun getDocumentState(): DocumentState? = documentState
}

// Whether a picture may be uploaded for an additional step besides a PDF
class UploadSettings {
    var canUploadPictureAdditionalStep = false
}

// Type and size of a picked file, from the content resolver
class FileResolver(private val context: Context) {
    fun getMimeType(context: Context, uri: Uri): String? = context.contentResolver.getType(uri)

    fun getFileSize(uri: Uri): Long? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null
        }
}

// Saves the identification's progress into the activity's state
class StateSaver(private val viewModel: MainViewModel) {
    var hasState = false

    fun saveState(bundle: Bundle) {
        bundle.putBoolean("GALLAZA_CAPTURE_FINISHED_KEY", viewModel.captureDone)
        bundle.putParcelable("GALLAZA_UPLOAD_URI_KEY", viewModel.documentUploadUri)
        hasState = true
    }
}

// Whether the captured document pages are all taken
class DocumentState(private val completed: Boolean) {
    fun isCompleted(): Boolean = completed
}

// The camera session of a capture step, running while the screen is started
class SessionController {
    var running = false
    fun start() { running = true }
    fun stop() { running = false }
}

// Follows the screen's start and stop
class LifecycleComponent {
    var started = false
    fun onStart() { started = true }
    fun onStop() { started = false }
}

// The face-scan liveness check of a session, finished once its result is handed over
class LivenessCheckUseCase(private val sessionToken: String?) {
    private var finished = false
    var sessionResult: String? = null
    fun isFinished(): Boolean = finished
    fun sessionToken(): String? = sessionToken
    fun finish(result: String?) { sessionResult = result; finished = true }
}

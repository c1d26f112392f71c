/*
 * Drives a step-by-step identity capture. It finds the first stored step without a path and hands
 * out a new file target for it on events(). Once every step has a path, it signals readiness and
 * starts the upload. Callers report each saved file through onFileSaved, which records the path,
 * persists the store and dispatches again, while status and errors go out on state.
 */
package app.verify.storage

import android.content.Context
import fcfiles.FileStore
import app.storage.PersistentStorage
import app.upload.Uploader
import com.velnetro.broker.domain.Event
import app.verification.VerifyItemState
import app.verification.IdentityStep
import app.verification.VerifyStateStore
import com.velnetro.broker.domain.usecase.verify.UserVerifyUseCase
import com.velnetro.broker.utils.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

internal class VerifyRepository(
    internal var verifyState: VerifyStateStore,
    private val persistentStorage: PersistentStorage,
    private val fcFiles: FileStore,
    private val corDispatchers: CoroutineDispatchers,
    private val uploader: Uploader,
): UserVerifyUseCase {
    // Replays the latest file target to new collectors
    private val eventChannel = MutableSharedFlow<IdentityState>(replay = 1)

    private val eventFlow = eventChannel.asSharedFlow()

    override fun events(): SharedFlow<IdentityState> = eventFlow

    private val mutableState: MutableStateFlow<Event> =
        MutableStateFlow(Event.InitialStatus)

    override val state: StateFlow<Event> = mutableState.asStateFlow()

    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    init {
        // Limits are one week, 604,800,000 ms, and 60 hours, 216,000,000 ms; the returned store
        // replaces the injected one before the first dispatch reads it.
        val oneWeekInMills = 7 * 24 * 3600_000L
        val sixtyHoursInMills = 60 * 3600_000L

        verifyState = verifyState.withFreshFiles(
            staleFileMaxAge = oneWeekInMills,
            staleStoreMaxAge = sixtyHoursInMills
        )
        // Runs during construction, so a target or the ready signal is emitted as soon as the
        // repository exists.
        dispatchNext()
    }

    /**
     * When the resolved file has no path, publishes an ErrorEvent and returns null, so
     * dispatchNext emits no target.
     */
    private fun createFileTarget(type: IdentityStep): IdentityState? {
        val filePath = getFileFor(type).path

        return if (filePath == null) {
            mutableState.value = Event.ErrorEvent(
                message = "Cannot get dir for file with type: $type"
            )
            null
        } else {
            IdentityState(type, filePath)
        }
    }

    private fun dispatchNext() {
        // Takes the first state, in getStates order, whose path is null or empty.
        val nextWithout = verifyState.getStates().find { !hasPath(it) }

        // With every step filled, emits an IDLE target with an empty path, then ReadyEvent, then
        // uploads, in that order on the io dispatcher.
        if (nextWithout == null) {
            CoroutineScope(corDispatchers.io).launch {
                eventChannel.emit(IdentityState(IdentityStep.IDLE, ""))
                mutableState.emit(Event.ReadyEvent)

                uploader.upload()
            }
        } else {
            // Because of replay = 1, a collector that subscribes later still receives this target.
            val newFile = createFileTarget(nextWithout.getType())
            if (newFile != null) {
                CoroutineScope(corDispatchers.getDefault()).launch {
                    eventChannel.emit(newFile)
                }
            }
        }
    }

    private fun buildFileName(type: IdentityStep): String {
        // A front photo started on 5 March at 14:07:09 becomes Frnt_0305_140709.jpg; two calls
        // within the same second yield the same name.
        val nowPhotoName = SimpleDateFormat("MMdd_HHmmss")
            .format(Date())

        val frontName = "Frnt_$nowPhotoName.jpg"
        val backName = "Back_$nowPhotoName.jpg"
        val selfName = "Self_$nowPhotoName.mp4"

        val fileName = when(type) {
            IdentityStep.DocFrontPhoto -> frontName
            IdentityStep.DocBackPhoto -> backName
            IdentityStep.SelfVideo -> selfName
            IdentityStep.IDLE -> ""
        }
        return fileName
    }

    /**
     * Получение или создание файла для записи
     */
    private fun getFileFor(type: IdentityStep): File {
        // For IDLE the name is empty.
        val fileName = buildFileName(type)
        return fcFiles.getFile(fileName)
    }

    private fun hasPath(it: VerifyItemState): Boolean {
        return !it.getPath().isNullOrEmpty()
    }

    /**
     * Stores the whole serialized store under the Vrf_State key.
     */
    private fun saveState () {
        persistentStorage.save(
            "Vrf_State",
            VerifyStateStore.serialize(verifyState)
        )
    }

    /**
     * A non-null file triggers a save even when no state matches its type. A null file saves
     * nothing, yet dispatchNext still runs and issues a new target for the first step still
     * missing a path.
     */
    override fun onFileSaved(file: IdentityState?) {
        if (file != null) {
            verifyState.getStates().find { it.getType() == file.type }
                ?.also {
                    it.setPath(file.path)
                }
            saveState()
        }
        dispatchNext()
    }
}

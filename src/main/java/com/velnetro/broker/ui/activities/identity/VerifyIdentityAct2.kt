/*
 * Runs the camera screen of identity verification: it takes document photos and a selfie video,
 * and asks the user to approve each capture. The view model sends camera commands, which are
 * observed only after camera permission is held. handleCommand applies each command to the labels
 * and the camera mode, or opens the approval dialog. The CameraListener decodes each picture or
 * video into capturedBitmap and emits a CameraEvent back to the view model. A ReadyEvent from the
 * view model shows the exit dialog, and most exits lead back to
 * PersonalDetailsVerificationActivity.
 */
package com.velnetro.broker.ui.activities.identity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.velnetro.broker.R
import com.velnetro.broker.domain.Event
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity
import com.velnetro.broker.utils.ApiLogger
import com.velnetro.broker.utils.DialogUtils
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import app.ui.binding.CameraBinding
import app.ui.binding.ProgressBinding
import logging.Logger
import identitysteps.IdentityStep
import java.io.File
import java.io.IOException

class VerifyIdentityAct2 : VerifyIdentityBase() {
    internal lateinit var binding: CameraBinding
    /**
     * Created on first access, which happens in onCreate when the events are observed.
     */
    internal val viewModel: VerifyIdentityVM by ViewModelLazy(
        VerifyIdentityVM::class,
        ViewModelStoreProvider(this),
        DefaultFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )

    /**
     * Read from the "verification_type" extra; it picks the document wording in
     * updateDocumentLabel, and any other value falls back to generic text.
     */
    private var verificationType: String? = null
    /**
     * One slot is shared by the exit dialog and the approval dialog, so onDestroy and the button
     * handlers dismiss whichever was created last.
     */
    private var dialog: AlertDialog? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set true by startTimer; countDownTimer is non-null whenever this is true, which is what the
     * guarded !! calls rely on.
     */
    internal var timerActive = false
    /**
     * Blocks a second stop request while a stop is pending; startVideoRecording clears it for each
     * new recording.
     */
    private var recording = false
    private var videoFile: File? = null
    /**
     * Reset to 0 by every startTimer call; cameraAction reads it to choose a delayed or immediate
     * stop.
     */
    internal var retryCount = 0
    /**
     * When true, onVideoTaken drops the result; toggleCamera sets it for a recording that was
     * interrupted.
     */
    internal var cancelRequested = false
    /**
     * A plain field, so the permission is requested at most once per activity instance.
     */
    private var permissionRequested = false
    /**
     * Guards against adding a second camera listener and command observer, since onResume calls
     * observeCommands every time the screen resumes.
     */
    private var commandsObserved = false
    /**
     * The last photo or video thumbnail; a PreviewCommand with no bitmap of its own shows this
     * one.
     */
    internal var capturedBitmap: Bitmap? = null
    private var currentCommand: VerifyIdentityVM.CamCommand? = null

    // -------------------------
    // Activity Overrides
    // -------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Events are observed from onCreate, before any permission check, so a ReadyEvent is
        // handled even while the camera is not running.
        viewModel.events.observe(this, ::eventHandler)

        verificationType = intent.extras?.getString("verification_type")
    }

    override fun onResume() {
        super.onResume()
        val permissions = arrayOf(Manifest.permission.CAMERA)
        when {
            hasAllPermissions(permissions) -> {
                observeCommands()
            }

            // First resume without permission starts the request; a later resume still without it
            // takes the denial branch below.
            permissionRequested.not() -> {
                permissionRequested = true
                checkAndRequestPermissions(permissions, this::onPermissionResult)
            }

            else -> {
                Log.i(
                    LOG_TAG,
                    "User doesn't grant permissions to use camera & files."
                )
                Toast
                    .makeText(
                        this,
                        R.string.permissions,
                        Toast.LENGTH_LONG
                    )
                    .show()
                // The activity is not finished here; after 2700 ms it only opens the personal
                // details screen.
                Handler(Looper.getMainLooper())
                    .postDelayed(this::onPermissionDenied, 2700)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // countDownTimer is only assigned by startTimer, so the flag keeps !! from running on a
        // null timer.
        if (timerActive) {
            countDownTimer!!.cancel()
        }
        // Dismissing here keeps the dialog window from staying attached to a destroyed activity.
        dialog?.dismiss()
    }

    override fun getTitleRes(): Int = 0

    companion object {
        private const val LOG_TAG = "FC_.VerifyIdentityAct2"
        private const val capture_timeout: Long = 21_000
        private const val video_timeout: Long = 20_000
    }

    // -------------------------
    // Commands
    // -------------------------

    private fun observeCommands() {
        if (commandsObserved) return
        commandsObserved = true
        // Binds the camera's open and close to this activity's lifecycle.
        binding.cameraView.setLifecycleOwner(this)
        setupCameraListener()
        // Commands start flowing only here, so no command reaches handleCommand before camera
        // permission is granted.
        viewModel
            .commands
            .observe(
                this,
                Observer(CommandHandlerAdapter(this))
            )
    }

    fun cameraAction(view: View) {
        // Once a DismissCommand has closed the camera, presses are ignored.
        if (currentCommand is VerifyIdentityVM.CamCommand.DismissCommand) return

        val cameraView = binding.cameraView
        if (cameraView.mode === Mode.PICTURE) {
            cameraView.takePicture()
        } else {
            // In video mode the press does not start recording, because startVideoRecording
            // already did; it only schedules the stop.
            if (recording) return
            recording = true
            cancelRequested = false
            // Example: with retryCount 0 or 1 the video stops 2000 ms after the press; with 2 or
            // more it stops at once.
            if (retryCount < 2) {
                Handler(mainLooper)
                    .postDelayed(
                        { cameraView.stopVideo() },
                        2_000
                    )
            } else {
                cameraView.stopVideo()
            }
        }
    }

    internal fun handleCommand(command: VerifyIdentityVM.CamCommand) {
        Logger.info(LOG_TAG, "Command: ${command.javaClass.simpleName}")
        // Stored before the UI update, so cameraAction and toggleCamera see the newest command.
        currentCommand = command
        updateUi(command)
        val cameraView = binding.cameraView

        if (command is VerifyIdentityVM.CamCommand.SaveRequestCommand) {
            // Clears the results of the previous step, so a stale frame cannot be previewed for
            // the new photo.
            capturedBitmap = null
            videoFile = null
            if (cameraView.mode !== Mode.PICTURE) {
                cameraView.mode = Mode.PICTURE
            }
        } else if (command is VerifyIdentityVM.CamCommand.Video) {
            startVideoRecording(command.path)
        } else if (command is VerifyIdentityVM.CamCommand.PreviewCommand) {
            // A preview with no bitmap of its own falls back to the frame captured by the camera
            // listener; if both are null, showApprovalDialog emits an error.
            if (command.bitmap == null) {
                showApprovalDialog(capturedBitmap, command.step)
            } else {
                showApprovalDialog(command.bitmap, command.step)
            }
        } else if (command is VerifyIdentityVM.CamCommand.DismissCommand) {
            cameraView.close()
        }
    }

    private fun updateUi(command: VerifyIdentityVM.CamCommand) {
        // Only SaveRequestCommand and Video change the label, instructions and footer; other
        // commands keep the previous text and visibility, while the title falls back to the photo
        // title.
        updateTitle(command)
        updateDocumentLabel(command)
        updateInstructions(command)
        updateVisibility(command)
    }

    private fun updateTitle(command: VerifyIdentityVM.CamCommand) {
        binding.textView2.setText(
            when (command) {
                is VerifyIdentityVM.CamCommand.Video -> R.string.informationScheckClickTakeAFewQuickSelfieVideoToContinue
                else -> R.string.informationScheckClickTakePhotoOfYouFromSelfie
            }
        )
    }

    private fun updateInstructions(command: VerifyIdentityVM.CamCommand) {
        val instructionTextResourceId = when (command) {
            is VerifyIdentityVM.CamCommand.Video -> {
                R.string.pleasePressAndHoldButtonWhileFramingYourselfInTheSquare
            }

            is VerifyIdentityVM.CamCommand.SaveRequestCommand -> {
                // Only DocFrontPhoto gets the document instruction; every other step of a photo
                // request gets the selfie instruction.
                if (command.step == IdentityStep.DocFrontPhoto) {
                    R.string.pleasePressButtonWhenFramingYourDocumentInTheSquare
                } else {
                    R.string.pleasePressButtonWhenFramingYourSelfieInTheSquare
                }
            }

            else -> return
        }

        binding.textView4.setText(instructionTextResourceId)
    }

    private fun updateDocumentLabel(command: VerifyIdentityVM.CamCommand) {
        val documentName = when (command) {
            is VerifyIdentityVM.CamCommand.SaveRequestCommand -> {
                if (command.step == IdentityStep.DocFrontPhoto) {
                    // Front side: a known verification type gets its own wording, and any other
                    // value, null included, gets the generic document text.
                    when (verificationType) {
                        "identity_card" -> R.string.informationScheckClickTakePhotoOfTheFrontSideOfYourIdCard
                        "passport" -> R.string.informationScheckClickTakePhotoOfTheFrontSideOfYourPassport
                        "driving_license" -> R.string.informationScheckClickTakePhotoOfTheFrontSideOfYourDrivingLicense
                        else -> R.string.informationScheckClickTakePhotoOfTheFrontSideOfYourDocument
                    }
                } else {
                    // Any step other than DocFrontPhoto uses back-side wording, except for
                    // "passport", which asks for a photo of the passport itself.
                    when (verificationType) {
                        "identity_card" -> R.string.informationScheckClickTakePhotoOfTheBackSideOfYourIdCard
                        "driving_license" -> R.string.informationScheckClickTakePhotoOfTheBackSideOfYourDrivingLicense
                        "passport" -> R.string.informationScheckClickTakePhotoOfYourPassport
                        else -> R.string.informationScheckClickTakePhotoOfTheBackSideOfYourDocument
                    }
                }
            }

            is VerifyIdentityVM.CamCommand.Video -> R.string.informationScheckClickSelfieVideo
            else -> return
        }

        binding.textView3.setText(getString(documentName))
    }

    private fun updateVisibility(command: VerifyIdentityVM.CamCommand) {
        // The footer is shown for photo requests and hidden while recording video.
        val visibility = when (command) {
            is VerifyIdentityVM.CamCommand.SaveRequestCommand -> View.VISIBLE
            is VerifyIdentityVM.CamCommand.Video -> View.GONE
            else -> return
        }

        binding.footerLayout.visibility = visibility
    }

    // ------------------------------
    // Camera Result Handling
    // ------------------------------

    private fun setupCameraListener() {
        binding.cameraView.addCameraListener(object : CameraListener() {
        override fun onCameraError(cex: CameraException) {
            val isUnrecoverable = cex.isUnrecoverable
            Logger.warning(LOG_TAG, "CameraError=$cex,  isUnrecoverable=$isUnrecoverable")

            // A missing cause becomes an empty string, so only a cause whose message is exactly
            // "stop failed." matches below.
            val cause = if (cex.cause != null) cex.cause!!.message else ""

            // Other errors are only logged, and the camera keeps running.
            if (isUnrecoverable || "stop failed." == cause) {
                Toast
                    .makeText(
                        this@VerifyIdentityAct2,
                        R.string.errorSomethingWhenWrong,
                        Toast.LENGTH_LONG
                    ).show()
                // The camera is destroyed at once; 3000 ms later the screen moves on to personal
                // details without finishing itself.
                binding.cameraView.destroy()

                Handler(this@VerifyIdentityAct2.mainLooper)
                    .postDelayed(
                        this@VerifyIdentityAct2::onCameraError,
                        3_000
                    )
            }
        }

        override fun onCameraClosed() {
            ApiLogger.log("Camera.onCameraClosed()")
        }

        override fun onVideoTaken(result: VideoResult) {
            ApiLogger.log("Camera.onVideoTaken(), Frame size= " + result.size)
            // A recording stopped by toggleCamera is dropped here, so only the restarted recording
            // reaches the view model.
            if (cancelRequested) return

            // The thumbnail is kept for a later PreviewCommand, while the file itself goes to the
            // view model.
            capturedBitmap = createThumbnail(result.file)
            viewModel.emit(CameraEvent.FileSavedEvent(result.file))
        }

        override fun onPictureTaken(result: PictureResult) {
            ApiLogger.log("Camera.onPictureTaken(), Pic size= " + result.size)
            // Decoding is asynchronous; the bitmap or an ErrorEvent is emitted only when the
            // callback runs.
            result.toBitmap { bitmap: Bitmap? ->
                capturedBitmap = bitmap
                val e = if (bitmap != null) {
                    CameraEvent.PhotoCapturedEvent(bitmap)
                } else {
                    CameraEvent.ErrorEvent("Can't create bitmap from result")
                }

                viewModel.emit(e)
            }
        }

        override fun onVideoRecordingStart() {
            super.onVideoRecordingStart()
            ApiLogger.log("Camera.onVideoRecordingStart()")
        }

        override fun onVideoRecordingEnd() {
            super.onVideoRecordingEnd()
            ApiLogger.log("Camera.onVideoRecordingEnd()")
        }
    })
    }

    private fun onCameraError() {
        openPersonalDetails()
    }

    // ------------------------
    // Camera Mode Switching
    // ------------------------

    fun toggleCamera(view: View) {
        val cameraView = binding.cameraView
        // Facing always flips; in photo mode nothing else happens.
        cameraView.toggleFacing()
        if (cameraView.mode === Mode.VIDEO) {
            // cancelRequested makes onVideoTaken drop the interrupted clip.
            if (cameraView.isTakingVideo) {
                cancelRequested = true
                cameraView.stopVideo()
            }

            if (timerActive) {
                countDownTimer!!.cancel()
            }

            val command = currentCommand
            if (command != null && command is VerifyIdentityVM.CamCommand.Video) {
                // isFront = false keeps the facing just chosen instead of forcing the front
                // camera.
                startVideoRecording(command.path, isFront = false)
            }
        }
    }

    private fun startVideoRecording(videoPath: String, isFront: Boolean = true) {
        // Clearing this lets the next press of cameraAction schedule a stop for the new recording.
        recording = false
        binding.imageView2.setImageResource(R.drawable.btn_shutter_ok)
        capturedBitmap = null
        videoFile = File(videoPath)

        val cameraView = binding.cameraView
        if (cameraView.mode !== Mode.VIDEO) {
            cameraView.mode = Mode.VIDEO
        }

        // New recordings from a Video command always start on the front camera.
        if (isFront) {
            cameraView.facing = Facing.FRONT
        }

        // Preview runs near 24 fps without insisting on the exact rate, and snapshots are capped
        // at 700 px high.
        cameraView.setPreviewFrameRate(24F)
        cameraView.setPreviewFrameRateExact(false)
        cameraView.setSnapshotMaxHeight(700)
        // The timer runs for 21_000 ms, while recordVideoTo caps the clip at 20_000 ms, so the
        // clip limit comes 1000 ms earlier.
        startTimer(capture_timeout)

        // Recording starts 100 ms after the mode and facing settings, on a later pass of the main
        // loop.
        Handler(mainLooper)
            .postDelayed({ recordVideoTo(cameraView) }, 100)
    }

    // ------------------------
    // Timer & Cancel Controls
    // ------------------------

    private fun startTimer(timeout: Long) {
        retryCount = 0
        // Any earlier timer reference is overwritten without cancel; callers cancel it first where
        // needed.
        countDownTimer = CaptureCountdownTimer(timeout, this).start()
        timerActive = true
    }

    // ------------------------
    // Event Handling
    // ------------------------

    internal fun eventHandler(event: Event) {
        // Every event other than ReadyEvent is ignored.
        if (event is Event.ReadyEvent) {
            showExitDialog()
        }
    }

    private fun showExitDialog() {
        if (DialogUtils.isProgressShowing()) {
            DialogUtils.dismissAllDialogs()
        }

        // Progress dialogs are dismissed first; no new window is opened on an activity that is
        // finishing or destroyed.
        if (isDestroyed || isFinishing) return

        dialog?.dismiss()
        // A full-screen black theme with a semi-transparent background replaces any dialog shown
        // before.
        dialog = AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar).create()
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(this, R.color.blackTransparent))
        )
        dialog?.setCancelable(true)
        // The listener returns true for every key, so all key events are consumed; only Back also
        // opens personal details and finishes.
        dialog?.setOnKeyListener { _: DialogInterface, i: Int, _: KeyEvent ->
            if (i == KeyEvent.KEYCODE_BACK) {
                openPersonalDetails()
                finish()
            }

            true
        }

        val viewExit = LayoutInflater.from(this).inflate(R.layout.dialog_verify_ready, null)
        val close = viewExit.findViewById<Button>(R.id.buttonClose)
        close.setOnClickListener(this::onCloseClicked)
        dialog?.setView(viewExit)
        dialog?.show()
    }

    internal fun openPersonalDetails() {
        val openPersonalDetails = Intent(this, PersonalDetailsVerificationActivity::class.java)
        // "in_proc" is set true, and CLEAR_TOP with REORDER_TO_FRONT brings back an existing
        // personal details screen rather than stacking a new one.
        openPersonalDetails.putExtra(
            "in_proc",
            true
        ).addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        )
        startActivity(openPersonalDetails)
    }

    private fun showApprovalDialog(bitmap: Bitmap?, step: IdentityStep) {
        // Nothing to show, so the view model gets an error instead of a dialog.
        if (bitmap == null) {
            viewModel.emit(CameraEvent.ErrorEvent("No bitmap to approve."))
            return
        }

        val isStepSelfVideo = step === IdentityStep.SelfVideo
        dialog = AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar).create()

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_approval, null)
        val approvalBinding = ProgressBinding.bind(view)


        // For a selfie video the thumbnail gets a video text, a fixed 700 px height and
        // CENTER_INSIDE, so the whole frame stays visible.
        if (isStepSelfVideo) {
            approvalBinding.textView1.text = getString(R.string.videoApprovalDescription)
            approvalBinding.imageView2.requestLayout()
            approvalBinding.imageView2.layoutParams.height = 700
            approvalBinding.imageView2.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        approvalBinding.imageView2.setImageBitmap(bitmap)

        // Cancel ends the screen without opening personal details; Retake and Confirm send
        // ConfirmationEvent false or true.
        approvalBinding.imageView1.setOnClickListener(this::onCancelRecordingClicked)
        approvalBinding.button2.setOnClickListener(this::onRetakeClicked)
        approvalBinding.button1.setOnClickListener(this::onConfirmClicked)

        dialog!!.window?.let {
            it.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(this, R.color.blackTransparent))
            )
        }
        dialog!!.setView(view)
        dialog!!.show()
    }

    // -------------------------------
    // Utils
    // -------------------------------

    @Suppress("DEPRECATION")
    internal fun createThumbnail(path: File): Bitmap? {
        val thumbnail: Bitmap?

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            thumbnail = ThumbnailUtils.createVideoThumbnail(
                path.toString(),
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
            )
        } else {
            // From Q on, the File and Size overload aims at 450x550 and throws IOException on
            // failure, which is logged and turned into null.
            try {
                thumbnail =
                    ThumbnailUtils.createVideoThumbnail(path, Size(450, 550), CancellationSignal())
            } catch (ioe: IOException) {
                Log.e(
                    LOG_TAG,
                    "Failed create Thumb from video: $path ",
                    ioe
                )
                return null
            }
        }
        return thumbnail
    }

    private fun recordVideoTo(cameraView: CameraView) {
        // videoFile is set by startVideoRecording before this call is posted; the second argument
        // is the maximum clip length in milliseconds.
        cameraView.takeVideo(
            videoFile!!,
            video_timeout.toInt()
        )
    }

    // -------------------------------
    // Permissions Handling
    // -------------------------------

    private fun onPermissionResult(isGranted: Boolean) {
        // A denial does nothing here; the next onResume, with permissionRequested already true,
        // handles it.
        if (isGranted) {
            observeCommands()
        }
    }

    private fun onPermissionDenied() {
        openPersonalDetails()
    }

    // -------------------------------
    // Other
    // -------------------------------

    // for retake press
    private fun onRetakeClicked(view: View) {
        // dialog!! assumes the approval dialog is still held in the shared slot when its button is
        // pressed.
        dialog!!.dismiss()
        viewModel.emit(CameraEvent.ConfirmationEvent(false))
    }

    private fun onConfirmClicked(view: View) {
        dialog!!.dismiss()
        viewModel.emit(CameraEvent.ConfirmationEvent(true))
    }

    /**
     * Cancel stops the countdown first, so the timer does not outlive this screen.
     */
    private fun onCancelRecordingClicked(view: View) {
        if (timerActive) {
            countDownTimer!!.cancel()
        }
        dialog!!.dismiss()
        finish()
    }

    private fun onCloseClicked(view: View) {
        // Close also opens personal details, unlike the cancel button of the approval dialog.
        openPersonalDetails()
        finish()
    }

    class DefaultFactoryProvider(
        private val owner: ComponentActivity
    ) : () -> ViewModelProvider.Factory {
        /**
         * Supplies the activity's default view model factory to ViewModelLazy on demand.
         */
        override fun invoke(): ViewModelProvider.Factory = owner.defaultViewModelProviderFactory
    }
}

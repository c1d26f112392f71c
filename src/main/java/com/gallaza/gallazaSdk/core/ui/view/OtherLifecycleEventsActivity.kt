/*
 * Routes results from launched activities back into the SDK flow and shows two alerts that back
 * press or an outside touch cannot dismiss. onActivityResult splits on the result code. OK results
 * go to handleActivityResult, which picks a branch by request code: camera results are forwarded
 * to tagged fragments, a picked file is stored on the view model, an uploaded document page is
 * checked by MIME type and PDF size, and anything else with data is treated as a liveness session
 * result. Every rejected upload shows an alert and marks capture finished. onSaveInstanceState
 * writes the finished result or error, view model state and settings into the bundle before
 * calling super.
 */
package com.gallaza.gallazaSdk.core.ui.view

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jalvolia.sdk.JalvoLiaSessionActivity
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaController
import com.gallaza.gallazaSdk.SdkResponseModels.GallazaError
import com.gallaza.gallazaSdk.core.domain.models.GallazaProcessingStatus
import com.gallaza.gallazaSdk.liveness.idcheck.presentation.models.LivenessResult
import com.gallaza.idenfysdk.core.extensions.livedataextensions.Event
import com.gallaza.idenfysdk.core.logging.LoggingHelper
import com.gallazaSdk.R

open class OtherLifecycleEventsActivity : BaseSdkActivity() {
    /**
     * Kept so subclasses can reach the dialogs through getPdfSizeDialog and getMimeTypeDialog; it
     * is replaced each time an alert is shown.
     */
    private var pdfSizeDialog: AlertDialog? = null
    private var mimeTypeDialog: AlertDialog? = null
    /**
     * A one-shot flag: when true, the next successful result for request code 103 is dropped and
     * the flag is reset. No other request code reads it.
     */
    private var ignoreNextResult = false

    /**
     * The accepted-format list depends on the same upload setting that decides, in
     * handleActivityResult, whether JPEG and PNG pages are accepted.
     */
    private fun showIncorrectMimeTypeAlert() {
        val dialogBuilder = AlertDialog.Builder(this, R.style.GallazaStyleAlertDialog)
        dialogBuilder.setTitle(
            resources.getString(
                R.string.gallaza_upload_results_view_incorrect_mime_type_alert_title_v2
            )
        )

        val message = SpannableStringBuilder()
        message.append(
            resources.getString(
                R.string.gallaza_upload_results_view_incorrect_mime_type_alert_message_v2
            )
        )
        message.append(" ")

        val acceptedFormats = SpannableStringBuilder()

        if (viewModel().uploadSettings().canUploadPictureAdditionalStep) {
            acceptedFormats.append(".pdf, .jpeg, .jpg, .png.")
            // The span end must equal the text length: ".pdf," has 5 characters, " .jpeg," 7, "
            // .jpg," 6 and " .png." 6, for 24 in total. If the text changes without this bound,
            // part stays unbolded, or setSpan throws when the end passes the length.
            acceptedFormats.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                24,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            acceptedFormats.append(".pdf.")
            // ".pdf." is 5 characters, so the whole string is bold.
            acceptedFormats.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

        }

        message.append(acceptedFormats)

        dialogBuilder.setMessage(message)

        dialogBuilder.setPositiveButton(android.R.string.ok, MimeTypeAlertOkListener)

        mimeTypeDialog = dialogBuilder.create()
        mimeTypeDialog?.show()
        // The positive button exists only after show(), so its colour is applied here; before
        // show() the safe call would just do nothing.
        mimeTypeDialog?.setCancelable(false)

        mimeTypeDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.gallazaDefaultAlertDialogPositiveButtonColor
            )
        )
    }

    /**
     * Same structure as the MIME alert, with a fixed message and PdfSizeAlertOkListener as the OK
     * handler.
     */
    private fun showPdfSizeAlert() {
        val dialogBuilder = AlertDialog.Builder(this, R.style.GallazaStyleAlertDialog)
        dialogBuilder.setTitle(
            resources.getString(R.string.gallaza_upload_results_view_pdf_size_alert_title_v2)
        )
        dialogBuilder.setMessage(
            resources.getString(R.string.gallaza_upload_results_view_pdf_size_alert_message_v2)
        )

        dialogBuilder.setPositiveButton(android.R.string.ok, PdfSizeAlertOkListener)

        pdfSizeDialog = dialogBuilder.create()
        pdfSizeDialog?.show()
        pdfSizeDialog?.setCancelable(false)

        pdfSizeDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.gallazaDefaultAlertDialogPositiveButtonColor
            )
        )
    }

    private fun handleCancelledResult(requestCode: Int) {
        // Only request codes 101 to 104 react to cancellation, by marking capture finished; any
        // other cancelled request is ignored.
        when (requestCode) {
            101,
            102,
            103,
            104,
            -> {
                viewModel().setCaptureFinished(true)
            }

        }
    }

    /**
     * Called only for RESULT_OK. For 101 and 102, if no fragment with the tag is attached, the
     * result is dropped.
     */
    private fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragment: Fragment?
        when (requestCode) {
            101 -> {
                fragment = supportFragmentManager.findFragmentByTag(
                    "DocumentsCameraSessionFragment"
                )
                fragment?.onActivityResult(requestCode, resultCode, data) ?: return
            }

            102 -> {
                fragment = supportFragmentManager.findFragmentByTag(
                    "FACE_CAMERA_SESSION_FRAGMENT"
                )
                fragment?.onActivityResult(requestCode, resultCode, data) ?: return
            }

            103 -> {
                // Consumes the flag set through setIgnoreNextResult, so this one result neither
                // stores a URI nor marks selection done.
                if (ignoreNextResult) {
                    ignoreNextResult = false
                    return
                }

                // A missing URI is passed on as null, and selection is still marked done.
                viewModel().setSelectedFileUri(data?.data)
                viewModel().setFileSelectionDone(true)
            }

            104 -> {
                val uploadedDocumentPageUri: Uri? = data?.data

                // A missing URI is handled like a wrong file type.
                if (uploadedDocumentPageUri == null) {
                    showIncorrectMimeTypeAlert()
                    viewModel().setCaptureFinished(true)
                    return
                }

                val documentPageMimeType = viewModel().fileResolver().getMimeType(
                    this@OtherLifecycleEventsActivity, uploadedDocumentPageUri
                )

                // A null or unlisted MIME type falls to the else branch.
                when (documentPageMimeType) {
                    "application/pdf" -> {
                        val documentPageSize = viewModel().fileResolver().getFileSize(
                            uploadedDocumentPageUri
                        )
                        // An unknown size is rejected like an oversized file. The limit is
                        // exclusive: 5 * 1024 * 1024 = 5,242,880 bytes, so a file of exactly that
                        // size fails and one of 5,242,879 bytes passes.
                        if (documentPageSize == null || documentPageSize >= MAX_UPLOAD_FILE_BYTES_SIZE) {
                            showPdfSizeAlert()
                            viewModel().setCaptureFinished(true)
                            return
                        }

                        viewModel().setUploadUri(uploadedDocumentPageUri)
                        // Setting the LiveData value directly needs the main thread, which
                        // onActivityResult runs on.
                        viewModel().uploadSuccessLiveData().value = true
                    }

                    "image/jpeg", "image/png" -> {
                        // Images get no size check, unlike PDFs.
                        if (viewModel().uploadSettings().canUploadPictureAdditionalStep) {
                            viewModel().setUploadUri(uploadedDocumentPageUri)
                            viewModel().uploadSuccessLiveData().value = true
                        } else {
                            showIncorrectMimeTypeAlert()
                            viewModel().setCaptureFinished(true)
                        }
                    }

                    else -> {
                        showIncorrectMimeTypeAlert()
                        viewModel().setCaptureFinished(true)
                    }
                }
            }

            else -> {
                // Any other successful request code is treated as a liveness session result; a
                // result with no data does nothing.
                if (data != null) {
                    handleLivenessResult(data)
                }
            }
        }
    }

    private fun handleLivenessResult(data: Intent) {
        // With no use case, or one already finished, no Processing event is posted and the session
        // result is not handed on.
        if (livenessCheckUseCase() == null) {
            return
        }
        val useCase = livenessCheckUseCase() ?: return

        if (useCase.isFinished()) {
            return
        }

        val sessionResult = JalvoLiaSessionActivity.getSessionResultFromActivityResult(data)
        // Processing is posted before the session result is passed on with the current use case's
        // session token.
        viewModel().livenessResultLiveData().postValue(
            Event(LivenessResult.Processing)
        )

        val currentUseCase = livenessCheckUseCase()!!
        handleLivenessSessionResult(sessionResult, currentUseCase.sessionToken())
    }

    protected fun getMimeTypeDialog(): AlertDialog? {
        return mimeTypeDialog
    }

    protected fun getPdfSizeDialog(): AlertDialog? {
        return pdfSizeDialog
    }

    /**
     * Affects only the next successful result for request code 103.
     */
    fun setIgnoreNextResult(ignoreNextResult: Boolean) {
        this.ignoreNextResult = ignoreNextResult
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LoggingHelper.logLifecycleInfo("onActivityResultCameraPreviewActivity")

        // Result codes other than OK and CANCELED are ignored.
        if (resultCode == RESULT_OK) {
            handleActivityResult(requestCode, resultCode, data)
            // Activity got canceled (for example after back pressed)
        } else if (resultCode == RESULT_CANCELED) {
            handleCancelledResult(requestCode)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home acts like back, and every item returns true, whether or not it was handled here.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val identificationResultLiveData = viewModel().identificationResultLiveData()
        val authenticationResult = identificationResultLiveData.value

        // The status is compared against FINISHED ignoring case, and a null result makes this
        // false. A finished result is saved in place of any error, and the error is saved only
        // when there is no finished result.
        if (authenticationResult?.processingStatus.equals(
                GallazaProcessingStatus.FINISHED.toString(), ignoreCase = true
            ) && authenticationResult != null
        ) {
            outState.putParcelable("IDENTIFICATION_RESPONSE_DATA_KEY", authenticationResult)
        } else if (viewModel().errorLiveData().value != null) {
            val sdkError: GallazaError? = viewModel().errorLiveData().value
            if (sdkError != null) {
                outState.putParcelable("GALLAZA_ERROR_RESPONSE_KEY", sdkError)
            }
        }

        // View model state and both settings objects are saved whatever the outcome above.
        viewModel().stateSaver().saveState(bundle = outState)

        val settings = GallazaController.getInstance().getSettings()
        outState.putParcelable("GALLAZA_SETTINGS_KEY", settings)
        outState.putParcelable(
            "GALLAZA_INTERNAL_SETTINGS_KEY",
            viewModel().internalSettings()
        )

        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * The byte limit, applied only to PDF pages and compared with >= in handleActivityResult.
         */
        private const val MAX_UPLOAD_FILE_BYTES_SIZE = 5 * 1024 * 1024
    }
}

/*
 * Guides a capture of a document's two sides followed by a timed selfie video, then uploads the
 * results and reports them to the backend. CameraView listener callbacks open a preview dialog
 * through showPreview, and its back button drives onCaptureButtonClick through the photoStep,
 * firstCapture and videoStep flags. Once the video is confirmed, MediaCompressTask runs one stage
 * per file, then uploadToStorage and onUploadSuccess chain three Amplify uploads: front, back,
 * then video. The resulting URLs go to submitVerificationLinks, whose success deletes the local
 * files and calls setApiStatusWaiting, which shows the closing dialog. Shared fields carry paths,
 * URLs and the progress overlay between these steps.
 */
package com.velnetro.broker.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.storage.StorageException;
import com.amplifyframework.storage.result.StorageUploadInputStreamResult;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;
import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.GetStatusVerificationResponse;
import com.velnetro.broker.models.responses.VerificationLinkResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.ApiLogger;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.CameraAnalytics;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.MediaUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraException;
import logging.DebugLogger;

public class VerifyIdentityActivity extends RalsaLia {
    private ImageView iconView;
    private TextView titleView;
    private TextView documentNameView;
    private TextView noteView;
    private TextView descriptionView;
    private CameraView cameraView;
    /**
     * Filled from saved bitmaps only when lifecycleReady is true at capture time; they feed the
     * first_photo and second_photo stages and are deleted after a successful submission.
     */
    private String firstImagePath;
    private String secondImagePath;
    String videoPath;
    private View contentView;
    private AlertDialog activeDialog;
    RelativeLayout progressOverlay;
    TextView progressTextView;
    RelativeLayout messageContainer;
    /**
     * Caps each recording at 25 seconds; every startRecordTimer call builds a new one, and it is
     * cancelled on stop, toggle, close and destroy.
     */
    CountDownTimer recordTimer;
    /**
     * Counts onTick calls of the current timer and is reset to zero at each start; cameraAction
     * reads it to spot a recording that has only just begun.
     */
    private int tickCount;
    /**
     * Hold the path each MediaCompressTask stage returned; uploadToStorage reads them in the order
     * front, back, video.
     */
    String compressedVideoPath;
    String compressedFirstPath;
    String compressedSecondPath;
    File recordedFile;
    /**
     * Set when toggleCamera stops a recording, so onVideoTaken drops that result without a preview
     * or error dialog; cameraAction clears it before a user stop.
     */
    private boolean stoppedFromToggle;
    /**
     * Static, so the flash choice is shared by all instances and survives recreation of the
     * activity for the life of the process.
     */
    private static boolean flashOn;
    /**
     * Set true on each tick and false only in onFinish, so it stays true after a cancel; callers
     * check it before cancelling recordTimer.
     */
    boolean timerRunning = false;

    /**
     * True once the user has asked to stop the current recording; cameraAction ignores repeat
     * presses while it is set, startVideoCapture clears it, and onVideoTaken treats a stop without
     * it as unexpected.
     */
    boolean buttonClicked = false;
    private String verificationType;
    /**
     * Both photos are taken while photoStep is true, with firstCapture telling the front apart
     * from the back; videoStep then stays true until the video preview is confirmed.
     */
    private boolean firstCapture = true;
    private boolean photoStep = true;
    private boolean videoStep = false;

    /**
     * True once the permissions are granted and the camera is bound to this activity's lifecycle;
     * photo paths are only resolved while it holds.
     */
    private boolean lifecycleReady = false;
    private Handler handler = new Handler();

    /**
     * Public URLs built from upload keys; all three must be set before submitVerificationLinks
     * joins them.
     */
    String idFrontUrl;
    String idBackUrl;
    String selfieUrl;
    /**
     * The app-specific pictures directory, assigned just before the first stage so later stages
     * can pass it as their second argument.
     */
    File outputDir;

    /**
     * Defaults to ALL and is replaced from the intent; the timer forwards it unchanged when it
     * opens VerificationMethodActivity.
     */
    private BrokerConstants.AccountScope documentType = BrokerConstants.AccountScope.ALL;
    /**
     * A per-instance flag, so each new instance of the activity runs the Amplify setup again in
     * onCreate.
     */
    private boolean amplifyInitialized = false;
    /**
     * Makes the system permission request appear only once per instance; a later resume without
     * permissions leaves the screen instead of asking again.
     */
    private boolean permissionRequested = false;

    /**
     * Shows the full-screen final dialog once the waiting status is stored. Any progress HUD and
     * the current dialog are dismissed first, and nothing is shown once the activity is finishing
     * or destroyed, because a dialog cannot attach to a window that is going away.
     */
    private void showCloseDialog() {

        if (DialogUtils.isProgressShowing()) {
            DialogUtils.dismissAllDialogs();
        }

        if (activeDialog != null) {
            activeDialog.dismiss();
        }

        if (isDestroyed() || isFinishing()) {
            return;
        }

        activeDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_verification_processing, null);

        Button goToHome = dialogView.findViewById(R.id.btn_dialog_home);
        goToHome.setOnClickListener(view -> {
            openPersonalDetails();
            finish();
        });

        activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.black_60_opacity)));
        activeDialog.setCancelable(true);
        // Returns true for every key, so back never just cancels the dialog: it routes to personal
        // details and finishes, and all other keys are swallowed.
        activeDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                openPersonalDetails();
                finish();
            }
            return true;
        });
        activeDialog.setView(dialogView);
        activeDialog.show();
    }

    /**
     * Starts a new 25-second timer with one-second ticks. When it runs out, a recording still in
     * progress is stopped and VerificationMethodActivity opens with the same document type. At
     * that point buttonClicked is false, so the resulting onVideoTaken takes its unexpected-stop
     * branch unless a toggle has set stoppedFromToggle.
     */
    private void startRecordTimer() {
        tickCount = 0;
        recordTimer = new CountDownTimer(25000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerRunning = true;
                tickCount++;
            }

            @Override
            public void onFinish() {
                timerRunning = false;
                if (cameraView.isTakingVideo()) {
                    cameraView.stopVideo();
                }
                Intent intent = new Intent(VerifyIdentityActivity.this, VerificationMethodActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("document_to_verify", documentType);
                startActivity(intent);
            }
        }.start();
    }

    /**
     * Uploads one local file to Amplify Storage. The key is the current time in milliseconds plus
     * .jpg for the two document labels and .mp4 for any other label. The label is passed through
     * unchanged so onUploadSuccess knows which step finished.
     */
    private void uploadToStorage(String aFilePath, String data) {
        progressOverlay.setVisibility(View.VISIBLE);

        Uri uri = Uri.fromFile(new File(aFilePath));
        InputStream sourceStream;

        try {
            sourceStream = getContentResolver().openInputStream(uri);
            String key;
            if (data.equals(getString(R.string.doc_front_camera)) || data.equals(getString(R.string.doc_back_camera))) {
                key = System.currentTimeMillis() + ".jpg";
            } else {
                key = System.currentTimeMillis() + ".mp4";
            }
            // The callbacks are posted back with runOnUiThread because both of them touch views.
            Amplify.Storage.uploadInputStream(
                    key,
                    sourceStream,
                    result -> runOnUiThread(() -> onUploadSuccess(data, result)),
                    error -> runOnUiThread(() -> onUploadFailure(error))
            );
        } catch (FileNotFoundException e) {
            // Reached when the content resolver cannot open the path; the toast shows the
            // exception text, the overlay is hidden and the upload chain stops here.
            Toast.makeText(VerifyIdentityActivity.this, e.toString(), Toast.LENGTH_SHORT).show();

            if (progressOverlay.getVisibility() == View.VISIBLE) {
                progressOverlay.setVisibility(View.GONE);
            }
            e.printStackTrace();
        }
    }

    /**
     * Tells the backend that the verification is now waiting; this is the last step after the
     * links are submitted. With no network the overlay is hidden and a snackbar shown without
     * calling the API; an unsuccessful HTTP response goes to the shared error handler.
     */
    private void setApiStatusWaiting() {
        progressOverlay.setVisibility(View.VISIBLE);

        DebugLogger.log("setting API status to ", "WAITING");

        if (!AppUtils.isNetworkAvailable(this)) {
            progressOverlay.setVisibility(View.GONE);
            DialogUtils.showSnackbar(messageContainer, getString(R.string.no_internet));
            return;
        }

        APIController.getVerificationWaitingStatus(AppUtils.getToken(), new network.ApiCallback() {
            @Override
            public void onFailure(network.ApiCall apiCall, Throwable throwable) {
                progressOverlay.setVisibility(View.GONE);
                DialogUtils.showSnackbar(messageContainer, getString(R.string.fail_send_data));
            }

            @Override
            public void onResponse(network.ApiCall apiCall, network.ApiResponse apiResponse) {
                progressOverlay.setVisibility(View.GONE);

                if (!apiResponse.isSuccessful()) {
                    AppUtils.handleErrorResponse(VerifyIdentityActivity.this, messageContainer, apiResponse.errorBody());
                    return;
                }

                GetStatusVerificationResponse response = (GetStatusVerificationResponse) apiResponse.body();
                // Only a body with response code 200 goes on; a null body or any other code ends
                // silently, with the overlay already hidden. After that the closing dialog appears
                // and a snackbar reflects isStatus.
                if (response == null || response.getResponseCode() != 200) {
                    return;
                }
                showCloseDialog();
                if (response.isStatus()) {
                    DialogUtils.showSnackbar(messageContainer, "Waiting for verification");
                } else {
                    DialogUtils.showSnackbar(messageContainer, "Failed");
                }
            }
        });
    }

    private File getPicturesDir() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Returns the root of the app-specific external files directory for every type;
     * createMediaFile handles a null result.
     */
    private File getMediaDir(int type) {
        return getExternalFilesDir(null);
    }

    /**
     * Builds the destination file for a new recording. Only type 2 gives a file, named VID_ plus a
     * timestamp to the second and .mp4, in the media directory. Any other type, or a null
     * directory, returns null, and startVideoCapture treats that as failure.
     */
    private File createMediaFile(int videoType) {
        File dir = getMediaDir(videoType);
        if (dir == null) {
            Log.e("FC_VerifyIdentityAct", "Can't get directory for media w type" + videoType);
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        switch (videoType) {
            // 2 is the video media type
            case 2:
                return new File(dir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
            default:
                return null;
        }
    }

    /**
     * With CLEAR_TOP, an instance already in the task comes forward and the activities above it
     * are closed instead of a new copy being stacked.
     */
    private void openPersonalDetails() {
        Intent intent = new Intent(VerifyIdentityActivity.this, PersonalDetailsVerificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    private void stopRecording() {
        cameraView.stopVideo();
    }

    /**
     * Permission-request callback: it binds the camera to the lifecycle only when the grant result
     * is true. A false result is just stored, and the next onResume leaves the screen.
     */
    private void setLifecycleReady(boolean isReady) {
        lifecycleReady = isReady;
        if (lifecycleReady) {
            cameraView.setLifecycleOwner(this);
        }
    }

    /**
     * Cancels any running timer before finishing, so onFinish cannot open another screen after
     * this one closes.
     */
    private void onCloseClick(View view) {
        if (timerRunning) {
            recordTimer.cancel();
        }
        activeDialog.dismiss();
        finish();
    }

    /**
     * In video mode this retakes: a new timer and a new recording start. In picture mode it only
     * closes the dialog and returns to the camera without saving anything.
     */
    private void onRecordClick(View view1) {
        activeDialog.dismiss();

        if (cameraView.getMode().equals(Mode.VIDEO)) {

            if (timerRunning) {
                recordTimer.cancel();
            }

            startRecordTimer();

            startVideoCapture();
        }
    }

    /**
     * Handles the preview's confirm button and moves the steps on. First photo: the label switches
     * to the two-sided wording and the bitmap is saved as the first image. Second photo: the flow
     * moves to video, flips to the front camera, saves the second image and starts a timed
     * recording. Video: the recorded file starts the processing chain if the network is up.
     */
    private void onCaptureButtonClick(Bitmap bitmap, Button captureButton, Button closeDialogButton, View view2) {
        if (photoStep) {
            if (firstCapture) {
                firstCapture = false;
                // As in setupDocumentTitle, a null verificationType makes this switch throw
                // NullPointerException.
                switch (verificationType) {
                    case "other_national_document":
                        documentNameView.setText(getString(R.string.other_national_doc));
                        break;
                    case "passport":
                        documentNameView.setText(getString(R.string.passport));
                        break;
                    case "driving_license":
                        documentNameView.setText(getString(R.string.drivers_license));
                        break;
                    default:
                        documentNameView.setText(getString(R.string.id_card));
                }
                descriptionView.setText(getString(R.string.camera_info_two_sides));
                Uri photoUri = MediaUtils.saveBitmap(this, bitmap);

                if (lifecycleReady) {
                    firstImagePath = MediaUtils.getRealPath(this, photoUri);
                }

            } else {
                photoStep = false;
                videoStep = true;

                // toggleFacing returns the new facing; any result other than FRONT is only
                // reported to analytics, and the flow goes on.
                if (cameraView.toggleFacing() != Facing.FRONT) {
                    CameraAnalytics.logger.logEvent(this, "Camera_FRONT_facing_issues", null);
                }
                cameraView.setMode(Mode.VIDEO);
                titleView.setText(getString(R.string.photo_and_video));
                documentNameView.setText(getString(R.string.selfie));
                noteView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.ic_selfie);
                descriptionView.setText(getString(R.string.camera_info_selfie_with_document));
                // This HUD is cleared by the delayed dismissAllDialogs in startVideoCapture, about
                // 1.5 seconds after recording is scheduled.
                DialogUtils.showProgressHud(this, getString(R.string.loading));

                Uri goodPhotoUri = MediaUtils.saveBitmap(this, bitmap);

                if (lifecycleReady) {
                    secondImagePath = MediaUtils.getRealPath(this, goodPhotoUri);
                }

                if (recordTimer != null) {
                    recordTimer.cancel();
                }

                startRecordTimer();
                startVideoCapture();
            }
            activeDialog.dismiss();

        } else if (videoStep) {
            videoStep = false;
            // recordedFile is set in onVideoTaken; String.valueOf gives the text null if it was
            // never set.
            videoPath = String.valueOf(recordedFile);
            Uri uri = Uri.parse(videoPath);

            if (AppUtils.isNetworkAvailable(VerifyIdentityActivity.this)) {
                outputDir = getPicturesDir();
                new MediaCompressTask(this, "video").execute(uri.toString(), "");
            } else {
                DialogUtils.showSnackbar(cameraView, getString(R.string.no_internet));
            }

            // Disabled in both outcomes, so this dialog cannot start the chain a second time.
            captureButton.setEnabled(false);
            closeDialogButton.setEnabled(false);
        }
    }

    /**
     * One stage of the post-capture chain, chosen by mediaType: video, then first_photo, then any
     * other value for the second photo. doInBackground returns the source path from the first
     * argument unchanged. Each onPostExecute stores that path in its compressed field and starts
     * the next stage, and the last stage starts the first upload. The second argument, the output
     * directory, is only placed in the analytics bundle.
     */
    class MediaCompressTask extends AsyncTask<String, Void, String> {
        Context context;
        String mediaType;

        public MediaCompressTask(Context context, String mediaType) {
            super();
            this.context = context;
            this.mediaType = mediaType;
        }

        @Override
        protected String doInBackground(String... strings) {

            String filePath = null;
            if (mediaType.equals("video")) {
                filePath = strings[0];
            } else {
                try {
                    filePath = strings[0];

                } catch (Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Source", strings[0]);
                    bundle.putString("DestDir", strings[1]);
                    bundle.putString("Exeption", e.toString());
                    CameraAnalytics.logEvent(context, "CompressingVideo", bundle);
                }

            }


            return filePath;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The next stage starts only from onPostExecute, so the stages run one after another
            // and each compressed field is written on the UI thread.
            if (mediaType.equals("video")) {
                File file = new File(s);
                compressedVideoPath = file.toString();
                new MediaCompressTask(VerifyIdentityActivity.this, "first_photo").execute(firstImagePath, outputDir.toString());
            } else if (mediaType.equals("first_photo")) {
                File file = new File(s);
                compressedFirstPath = file.toString();
                new MediaCompressTask(VerifyIdentityActivity.this, "second_photo").execute(secondImagePath, outputDir.toString());
            } else {
                File file = new File(s);
                compressedSecondPath = file.toString();
                // compressedSecondPath is uploaded later from onUploadSuccess, after the front
                // image has succeeded.
                uploadToStorage(compressedFirstPath, getString(R.string.doc_front_camera));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each stage shows the overlay, and it stays visible until an upload or API step hides
            // it.
            progressOverlay.setVisibility(View.VISIBLE);
        }
    }

    private void startVideoRecording(File file) {
        cameraView.takeVideo(file);
    }

    /**
     * Used after a camera switch: cancels a live timer, then starts a new 25-second timer together
     * with a new recording file.
     */
    private void restartRecording() {
        if (timerRunning) {
            recordTimer.cancel();
        }
        startRecordTimer();
        startVideoCapture();
    }

    /**
     * Moves the upload chain on by the label of the finished upload. Front success starts the back
     * upload and stores the front URL. Back success stores its URL and starts the video upload.
     * Any other label means the video, whose URL completes the set and triggers
     * submitVerificationLinks. Each URL is a fixed bucket prefix followed by the returned key.
     */
    private void onUploadSuccess(String data, StorageUploadInputStreamResult result) {
        progressOverlay.setVisibility(View.GONE);
        Log.i("FC_VerifyIdentityAct", "Successfully uploaded: " + result.getKey());

        if (data.equals(getString(R.string.doc_front_camera))) {
            uploadToStorage(compressedSecondPath, getString(R.string.doc_back_camera));

            idFrontUrl = "https://s3-eu-central-1.amazonaws.com/example-bucket-dev/" + result.getKey();
        } else if (data.equals(getString(R.string.doc_back_camera))) {

            idBackUrl = "https://s3-eu-central-1.amazonaws.com/example-bucket-dev/" + result.getKey();
            uploadToStorage(compressedVideoPath, getString(R.string.video_camera));
        } else {

            selfieUrl = "https://s3-eu-central-1.amazonaws.com/example-bucket-dev/" + result.getKey();
            submitVerificationLinks(idFrontUrl, idBackUrl, selfieUrl);
        }
    }

    /**
     * A failed upload ends the chain here; nothing retries, and the later uploads never start.
     */
    private void onUploadFailure(StorageException error) {
        progressOverlay.setVisibility(View.GONE);
        Log.e("FC_VerifyIdentityAct", "Upload failed", error);
        DialogUtils.showSnackbar(messageContainer, getString(R.string.fail_send_data));
    }

    /**
     * Sends the three URLs as one string joined with semicolons, so F, B and V become "F;B;V".
     * Only a successful response with code 200 deletes the local originals and moves on to
     * setApiStatusWaiting; every other outcome hides the overlay and stops.
     */
    private void submitVerificationLinks(String aFrontUrl, String aBackUrl, String aSelfieUrl) {

        progressOverlay.setVisibility(View.VISIBLE);

        if (!AppUtils.isNetworkAvailable(this)) {
            progressOverlay.setVisibility(View.GONE);
            DialogUtils.showSnackbar(messageContainer, getString(R.string.no_internet));
            return;
        }

        APIController.submitVerificationLink(AppUtils.getToken(), aFrontUrl + ";" + aBackUrl + ";" + aSelfieUrl, new network.ApiCallback() {
            @Override
            public void onFailure(network.ApiCall apiCall, Throwable throwable) {
                progressOverlay.setVisibility(View.GONE);
                DialogUtils.showSnackbar(messageContainer, getString(R.string.fail_send_data));
            }

            @Override
            public void onResponse(network.ApiCall apiCall, network.ApiResponse aResponse) {
                progressOverlay.setVisibility(View.GONE);

                if (!aResponse.isSuccessful()) {
                    AppUtils.handleErrorResponse(VerifyIdentityActivity.this, messageContainer, aResponse.errorBody());
                    return;
                }

                VerificationLinkResponse response = (VerificationLinkResponse) aResponse.body();
                if (response == null || response.getResponseCode() != 200) {
                    return;
                }

                // The originals are removed only after the backend has accepted the links, so
                // after a failed submission they stay on disk.
                deleteFiles(firstImagePath, secondImagePath, videoPath);
                setApiStatusWaiting();
            }
        });
    }

    /**
     * Registered once in onCreate; these callbacks feed the preview dialog for both photos and the
     * video, and they handle camera failures.
     */
    private void setupCameraListener() {
        cameraView.addCameraListener(new CameraListener() {

            @Override
            public void onCameraClosed() {
                ApiLogger.log("onCameraClosed");
            }

            @Override
            public void onCameraError(CameraException cameraError) {
                ApiLogger.log("CameraError=" + cameraError + ",  isUnrecoverable=" + cameraError.isUnrecoverable());
                Bundle analytics = new Bundle();
                analytics.putString("exception", cameraError.toString());

                if (cameraError.getCause() != null) {
                    analytics.putString("cause", cameraError.getCause().getMessage());
                }

                CameraAnalytics.logEvent(VerifyIdentityActivity.this, "camera_error", analytics);

                String cause = cameraError.getCause() != null ? cameraError.getCause().getMessage() : "";
                // An unrecoverable error, or a cause whose message is exactly "stop failed.", ends
                // the session: the camera is destroyed and personal details open three seconds
                // later, after the toast has shown.
                if (cameraError.isUnrecoverable() || "stop failed.".equals(cause)) {
                    Toast.makeText(VerifyIdentityActivity.this, R.string.toast_cant_open_camera, Toast.LENGTH_LONG).show();
                    cameraView.destroy();
                    new Handler(getMainLooper()).postDelayed(() -> openPersonalDetails(), 3000);
                }
            }

            @Override
            public void onPictureTaken(PictureResult picture) {
                // The conversion runs asynchronously, and the preview opens only once the bitmap
                // is ready.
                picture.toBitmap(bitmap -> showPreview(bitmap));
            }

            @Override
            public void onVideoRecordingEnd() {
                ApiLogger.log("onVideoRecordingEnd");
            }

            @Override
            public void onVideoTaken(VideoResult result) {
                // Runs for every finished recording. A stop from toggleCamera is dropped silently.
                // A stop that was not a user stop, such as the timer running out, is logged,
                // reported in a dialog and its file deleted. Only a user stop gets a thumbnail
                // preview.
                recordTimer.cancel();
                recordedFile = result.getFile();
                if (stoppedFromToggle || !buttonClicked) {

                    if (!stoppedFromToggle) {
                        Bundle bundle = new Bundle();
                        bundle.putString("file", recordedFile.toString());
                        bundle.putBoolean("mIsStoppedVideoFromToggle", stoppedFromToggle);
                        bundle.putBoolean("buttonClicked", buttonClicked);
                        CameraAnalytics.logEvent(VerifyIdentityActivity.this, "unexpected_onvideotaken", bundle);
                        DialogUtils.showMessageDialog(VerifyIdentityActivity.this, getString(R.string.video_recording_failed), "Ok", s -> DialogUtils.dismissAllDialogs());
                        recordedFile.delete();
                    }
                } else {
                    Bitmap bitmap = null;


                    // Before Android Q the path-based thumbnail call is used; from Q the File and
                    // Size overload is used, and it can throw IOException. A null result in either
                    // case falls back to a bundled image, so the preview always has a bitmap.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        bitmap = ThumbnailUtils.createVideoThumbnail(String.valueOf(recordedFile), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                    } else {
                        try {
                            bitmap = ThumbnailUtils.createVideoThumbnail(recordedFile, new Size(450, 550), new CancellationSignal());
                        } catch (IOException e) {
                            Log.e("FC_VerifyIdentityAct", "onCreate | CameraListener", e);
                        }
                    }
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.video_camera_thumb);
                    }

                    showPreview(bitmap);
                }
            }
        });
    }

    /**
     * Sets the labels for the document chosen by verification_type. The four known values show
     * their card title and then the one-side description. Any other value skips the photo steps:
     * it sets videoStep, clears photoStep, flips the camera and returns before the one-side text.
     * A null verificationType makes the switch throw NullPointerException.
     */
    private void setupDocumentTitle() {
        switch (verificationType) {
            case "passport":
                documentNameView.setText(getString(R.string.passport_card));
                break;
            case "identity_card":
                documentNameView.setText(getString(R.string.id_card_card));
                break;
            case "driving_license":
                documentNameView.setText(getString(R.string.drivers_license_card));
                break;
            case "other_national_document":
                documentNameView.setText(getString(R.string.other_national_doc_card));
                break;
            default:
                documentNameView.setText(getString(R.string.id_card_card));
                descriptionView.setText(getString(R.string.camera_info_two_sides));
                noteView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.ic_selfie);
                videoStep = true;
                photoStep = false;
                cameraView.toggleFacing();
                titleView.setText(getString(R.string.photo_and_video));
                return;
        }
        descriptionView.setText(getString(R.string.camera_info_one_side));
    }

    /**
     * Opens the preview dialog for the latest photo or video and wires its buttons. It also
     * reassigns progressOverlay and progressTextView from this dialog's layout, so the overlay
     * used by uploads and API calls belongs to the latest preview; both are null until the first
     * preview.
     */
    private void showPreview(Bitmap bitmap) {
        activeDialog = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_video_recording, null);

        ImageView picture = dialogView.findViewById(R.id.img_taken_video);
        ImageView close = dialogView.findViewById(R.id.btn_video_close);
        Button record = dialogView.findViewById(R.id.btn_video_take);
        Button back = dialogView.findViewById(R.id.btn_back);
        progressOverlay = dialogView.findViewById(R.id.pb_record);
        progressTextView = dialogView.findViewById(R.id.text_pb_dialog);

        if (videoStep) {
            progressTextView.setText(getString(R.string.video_processing));
            picture.requestLayout();
            // Video previews get a fixed image height of 700 pixels with CENTER_INSIDE, so the
            // thumbnail fits without cropping.
            picture.getLayoutParams().height = 700;
            picture.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        picture.setImageBitmap(bitmap);

        close.setOnClickListener(view -> onCloseClick(view));
        record.setOnClickListener(view1 -> onRecordClick(view1));

        // Passes this dialog's bitmap and both buttons, so onCaptureButtonClick can save the image
        // and disable the buttons.
        back.setOnClickListener(view2 -> onCaptureButtonClick(bitmap, record, back, view2));

        activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.black_60_opacity)));
        activeDialog.setView(dialogView);
        activeDialog.show();
    }

    /**
     * Prepares and starts a new recording. A null file from createMediaFile is logged and shows a
     * dialog, and the method returns before touching the camera. Otherwise buttonClicked is
     * cleared so the next onVideoTaken is judged afresh, and a non-exact 24 fps preview rate and a
     * 700-pixel snapshot height are set. Recording starts after 250 ms, and all dialogs are
     * dismissed after 1500 ms.
     */
    public void startVideoCapture() {
        File destinationFile = createMediaFile(2);
        if (destinationFile == null) {
            CameraAnalytics.logEvent(this, "Can't create file for video", null);
            Log.e("FC_VerifyIdentityAct", "Can't create file for video");
            DialogUtils.showTestServerDialog(this);
            return;
        }
        buttonClicked = false;
        cameraView.setPreviewFrameRate(24);
        cameraView.setPreviewFrameRateExact(false);
        cameraView.setSnapshotMaxHeight(700);

        // Start recording shortly after the camera settings are applied
        new Handler(getMainLooper()).postDelayed(() -> startVideoRecording(destinationFile), 250);
        new Handler().postDelayed(DialogUtils::dismissAllDialogs, 1500);
    }

    /**
     * Shutter button. In picture mode it uses a full capture when flash is on and a preview
     * snapshot otherwise. In video mode it stops the recording only once per take, because
     * buttonClicked blocks repeat presses until startVideoCapture clears it.
     */
    public void cameraAction(View view) {
        if (cameraView.getMode().equals(Mode.PICTURE)) {
            if (flashOn) {
                cameraView.takePicture();
            } else {
                cameraView.takePictureSnapshot();
            }
        } else {
            if (buttonClicked) {
                return;
            }
            buttonClicked = true;
            stoppedFromToggle = false;
            // Check if recording, to attempt to stop.
            if (cameraView.isTakingVideo()) {
                // Delay the stop when recording has only just started
                if (tickCount < 2) {
                    // With fewer than two ticks, such as a tickCount of 1, the stop is put off by
                    // 1.5 seconds; in either case the timer is cancelled at once.
                    new Handler(getMainLooper()).postDelayed(() -> stopRecording(), 1500);
                }else{
                    cameraView.stopVideo();
                }
                recordTimer.cancel();
            }
        }
    }

    /**
     * Deletes each given path that exists. A null path makes new File throw NullPointerException,
     * which the catch absorbs, so the remaining paths are still tried; a failed delete is ignored.
     */
    public void deleteFiles(String firstPath, String secondPath, String thirdPath) {

        for (String path : new String[]{firstPath, secondPath, thirdPath}) {
            try {
                File file = new File(path);

                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Configures Amplify with Cognito auth and S3 storage, binds the views, registers the camera
     * listener, and reads document_to_verify and verification_type from the intent before
     * setupDocumentTitle uses them. An AmplifyException is only logged and the screen still opens,
     * though the uploads rely on that setup. With no extras, verificationType stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identity);

        try {
            if (!amplifyInitialized) {
                Amplify.addPlugin(new AWSCognitoAuthPlugin());
                Amplify.addPlugin(new AWSS3StoragePlugin());
                Amplify.configure(this);
                amplifyInitialized = true;
                Log.i("FC_VerifyIdentityAct", "Initialized Amplify");
            }
        } catch (AmplifyException e) {
            Log.e("FC_VerifyIdentityAct", "Could not initialize Amplify", e);
        }

        // The camera is bound to the lifecycle only later, in onResume or the permission callback,
        // once permissions are granted.
        cameraView = findViewById(R.id.dialog_camera);

        messageContainer = findViewById(R.id.message_layout_container);

        iconView = findViewById(R.id.camera_photo_ic);
        titleView = findViewById(R.id.step_name_text);
        documentNameView = findViewById(R.id.document_name_text);
        noteView = findViewById(R.id.note_text);
        descriptionView = findViewById(R.id.additional_info_text);
        contentView = findViewById(R.id.stub);

        setupCameraListener();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            documentType = (BrokerConstants.AccountScope) extras.getSerializable("document_to_verify");
            verificationType = extras.getString("verification_type");
        }

        setupDocumentTitle();


    }

    /**
     * Releases the camera, stops any running timer so onFinish cannot open an activity, and
     * dismisses a showing dialog so its window is not leaked.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        cameraView.destroy();

        if (timerRunning) {
            recordTimer.cancel();
        }

        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
    }

    /**
     * Closes the camera while paused; onResume binds it again through setLifecycleOwner when
     * permissions are present.
     */
    @Override
    protected void onPause() {
        super.onPause();
        cameraView.close();
    }

    /**
     * Checks permissions on every resume. From API 33 (TIRAMISU) only CAMERA is requested; earlier
     * versions also need storage read and write. The first miss triggers a single request; a later
     * miss shows a toast and returns to personal details after three seconds.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }

        if (hasAllPermissions(permissions)) {
            // Required permissions granted
            lifecycleReady = true;
            cameraView.setLifecycleOwner(this);
        } else {
            if (!permissionRequested) {
                permissionRequested = true;
                checkAndRequestPermissions(permissions, aBoolean -> setLifecycleReady(aBoolean));
            } else {
                Log.i("FC_VerifyIdentityAct", "User doesn't grant permissions to use camera & files.");
                Toast.makeText(this, R.string.permissions_required, Toast.LENGTH_LONG).show();
                handler.postDelayed(() -> openPersonalDetails(), 3000);
            }
        }
    }

    /**
     * Switches the camera. In video mode a running recording is stopped with stoppedFromToggle set
     * so its result is dropped, the timer is cancelled, and a new recording starts on the other
     * camera after two seconds. In picture mode only the facing changes. When the flag is set,
     * flash is set to ON first.
     */
    public void toggleCamera(View view) {
        if (flashOn) {
            cameraView.setFlash(Flash.ON);
        }
        if (cameraView.getMode().equals(Mode.VIDEO)) {
            if (cameraView.isTakingVideo()) {
                stoppedFromToggle = true;
                cameraView.stopVideo();
            }
            if (timerRunning) {
                recordTimer.cancel();
            }

            cameraView.toggleFacing();
            new Handler(getMainLooper()).postDelayed(() -> restartRecording(), 2000);
        } else {
            cameraView.toggleFacing();
        }
    }

    /**
     * Flips the static flag and applies it to the camera; cameraAction reads the same flag to
     * choose a full capture or a snapshot.
     */
    public void toggleFlash(View view) {
        if (flashOn) {
            flashOn = false;
            cameraView.setFlash(Flash.OFF);
        } else {
            flashOn = true;
            cameraView.setFlash(Flash.ON);
        }
    }
}

/*
 * Takes an unverified client through phone verification by SMS code and through capturing and
 * uploading identity documents. logIn sets the server-side client to a failed status and an
 * unverified phone so the app takes those paths. Camera output is injected by reflection:
 * takePhoto and takeVideo build the camera library's result stubs and dispatch them through the
 * CameraView's private callback object, where a real capture would deliver them. captureDocuments
 * leads from the account password change to the capture screen, accepts the three previews in
 * order, and runs a hook just before the upload so a test can cut the network or stop the server
 * at that point.
 */
package com.velnetro.broker;

import static com.velnetro.broker.AccountsTest.dialogView;
import static com.velnetro.broker.AccountsTest.openFromAccounts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amplifyframework.core.Amplify;
import com.velnetro.broker.ui.activities.ChangeAccountPasswordActivity;
import com.velnetro.broker.ui.activities.PersonalDetailsVerificationActivity;
import com.velnetro.broker.ui.activities.VerificationMethodActivity;
import com.velnetro.broker.ui.activities.VerifyIdentityActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.BrokerState;
import stubs.server.Reply;

/** Verification: the phone by SMS code and the identity documents. */
@RunWith(AppRunner.class)
public class VerificationTest extends ServerTest {
    /** What the camera records for the selfie video: the start of an MP4 file. */
    private static final byte[] RECORDED = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    /**
     * The server-side record of the logged-in client; tests read smsCode, phone, phoneVerified,
     * verificationStatus and verificationLinks from it as the server updates them.
     */
    private BrokerState.Client client;

    @Before
    public void logIn() throws Exception {
        // These are set before the login so the app sees an unverified client from its first
        // answer.
        server.state.client.verificationStatus = "failed";
        server.state.client.phoneVerified = false;
        client = Session.login(app, server);
        Amplify.Storage.configure(app); // Amplify stays configured across tests: its bucket is this test's files
    }

    /** An unverified client asks to change an account's password: the screen leads him to the verification. */
    private PersonalDetailsVerificationActivity verificationScreen() throws Exception {
        // The start button on the account password screen must lead an unverified client to the
        // verification screen.
        ChangeAccountPasswordActivity password = openFromAccounts(R.id.rl_change_account_password, ChangeAccountPasswordActivity.class);
        password.findViewById(R.id.start).performClick();
        return follow(PersonalDetailsVerificationActivity.class);
    }

    /** Phone number entered (the country's dialling code as the picker sets it), the code asked for and typed in. */
    private PersonalDetailsVerificationActivity sendCode(java.util.function.Supplier<String> code) throws Exception {
        // The code is read through a supplier because the server sets smsCode only after the code
        // has been requested; get is called after the wait below.
        PersonalDetailsVerificationActivity screen = verificationScreen();
        ((TextView) screen.findViewById(R.id.countryTextView)).setText("+49");
        ((EditText) screen.findViewById(R.id.phoneNumberEditText)).setText("1701234567");
        screen.findViewById(R.id.btnAddReferral).performClick();
        // The first wait is for the server to generate the code, the second is for the app's
        // dialog with the code field to appear.
        Hosts.waitFor(() -> client.smsCode != null);
        Hosts.waitFor(() -> dialogView().findViewById(R.id.edit_str) != null);
        ((EditText) dialogView().findViewById(R.id.edit_str)).setText(code.get());
        dialogView().findViewById(R.id.send_message_btn).performClick();
        return screen;
    }

    @Test
    public void smsCodeVerifiesThePhone() throws Exception {
        // The test waits for the server flag first, then settles so the screen's handling of the
        // answer has run before its views are read.
        PersonalDetailsVerificationActivity screen = sendCode(() -> client.smsCode);
        Hosts.waitFor(() -> client.phoneVerified);
        Hosts.settle();
        assertTrue(client.phoneVerified);
        // The stored phone is the country code joined to the typed number: "+49" and "1701234567"
        // give "+491701234567".
        assertEquals("+491701234567", client.phone);
        assertEquals(app.getString(R.string.request_registered), ((TextView) screen.findViewById(R.id.statusMessageView)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.smsNoticeContainer).getVisibility());
    }

    /** What the camera would deliver: a photo of the given colour, through the CameraView's own callbacks. */
    private static void takePhoto(CameraView camera, int color) throws Exception {
        // Encodes a 64 by 48 bitmap of one colour as a JPEG at quality 90 and fills a
        // PictureResult.Stub with it; the stub's constructor is not public, so it is made
        // accessible first.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Constructor<PictureResult.Stub> create = PictureResult.Stub.class.getDeclaredConstructor();
        create.setAccessible(true);
        PictureResult.Stub shot = create.newInstance();
        shot.data = jpeg.toByteArray();
        shot.size = new Size(64, 48);
        shot.format = PictureFormat.JPEG;
        shot.facing = Facing.BACK;
        // Dispatching through the engine callback passes the result on as the camera would, so the
        // capture screen's own listeners receive it.
        com.otaliastudios.cameraview.engine.CameraEngine.Callback.class.getMethod("dispatchOnPictureTaken", PictureResult.Stub.class).invoke(callbacks(camera), shot);
    }

    private static void takeVideo(CameraView camera, File file) throws Exception {
        // The video file must already exist when this runs, because only its File is handed to the
        // stub; the result is marked front-facing.
        Constructor<VideoResult.Stub> create = VideoResult.Stub.class.getDeclaredConstructor();
        create.setAccessible(true);
        VideoResult.Stub video = create.newInstance();
        video.file = file;
        video.size = new Size(64, 48);
        video.facing = Facing.FRONT;
        com.otaliastudios.cameraview.engine.CameraEngine.Callback.class.getMethod("dispatchOnVideoTaken", VideoResult.Stub.class).invoke(callbacks(camera), video);
    }

    private static Object callbacks(CameraView camera) throws Exception {
        // Reads CameraView's private callback field by reflection; if the camera library renamed
        // that field, getDeclaredField would throw NoSuchFieldException.
        Field field = CameraView.class.getDeclaredField("mCameraCallbacks");
        field.setAccessible(true);
        return field.get(camera);
    }

    /** The preview dialog of what was taken: its "use it" button; then what happens before the app goes on. */
    private static void acceptPreview(Runnable then) throws Exception {
        // Waits until the preview dialog both shows the btn_back button and is showing, then
        // presses that button to accept what was taken.
        Hosts.waitFor(() -> dialogView().findViewById(R.id.btn_back) != null && ShadowDialog.getLatestDialog().isShowing());
        dialogView().findViewById(R.id.btn_back).performClick();
        // The hook runs before the main looper is idled, so whatever it changes is already in
        // place when the app's queued next step runs.
        then.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Passport: front and back photos, then the selfie video (RECORDED), each accepted in its preview; then what happens before the upload. */
    private VerifyIdentityActivity captureDocuments(Runnable beforeUpload) throws Exception {
        PersonalDetailsVerificationActivity details = verificationScreen();
        // With the status set to failed, the retry button sits inside the failed layout, and it
        // leads to the method choice.
        details.findViewById(R.id.failed).findViewById(R.id.btnRetry).performClick();
        VerificationMethodActivity method = follow(VerificationMethodActivity.class);
        method.findViewById(R.id.linearLayout7).performClick();
        // Camera permission is granted before the capture screen opens so it does not stop to
        // request it; that screen must then name the passport as the document.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        VerifyIdentityActivity capture = follow(VerifyIdentityActivity.class);
        assertEquals(app.getString(R.string.passport_card), ((TextView) capture.findViewById(R.id.document_name_text)).getText().toString());
        CameraView camera = capture.findViewById(R.id.dialog_camera);

        // Front and back photos are taken and accepted one after the other, with different colours
        // so the two images are not the same.
        takePhoto(camera, Color.RED);
        acceptPreview(() -> { });
        takePhoto(camera, Color.BLUE);
        acceptPreview(() -> { });
        // The selfie file is written under the screen's external files directory, and the screen's
        // cameraAction runs before the video result is dispatched.
        File selfie = new File(capture.getExternalFilesDir(null), "VID_selfie.mp4");
        Files.write(selfie.toPath(), RECORDED);
        capture.cameraAction(camera);
        takeVideo(camera, selfie);
        acceptPreview(beforeUpload);
        return capture;
    }

    /** The files go to the (stand-in) S3 bucket, their links to the server. */
    @Test
    public void documentsAreUploadedAndWaitForTheCheck() throws Exception {
        captureDocuments(() -> { });
        Hosts.waitFor(() -> "waiting".equals(client.verificationStatus));
        Hosts.settle();

        // All three links arrive in one entry, separated by semicolons, in the order front, back,
        // selfie.
        assertEquals(1, client.verificationLinks.size());
        String[] links = client.verificationLinks.get(0).split(";");
        assertEquals(3, links.length);
        File bucket = new File(app.getFilesDir(), "amplify-s3");
        // Every link must point into the bucket, and its last path segment must name a file in the
        // local amplify-s3 directory where the Amplify storage keeps this test's uploads.
        for (String link : links) {
            assertTrue(link, link.startsWith("https://s3-eu-central-1.amazonaws.com/example-bucket-dev/"));
            assertTrue(link, new File(bucket, link.substring(link.lastIndexOf('/') + 1)).isFile());
        }
        assertTrue(links[0].endsWith(".jpg") && links[1].endsWith(".jpg") && links[2].endsWith(".mp4"));
        // The uploaded video must equal RECORDED byte for byte.
        assertArrayEquals(RECORDED, Files.readAllBytes(new File(bucket, links[2].substring(links[2].lastIndexOf('/') + 1)).toPath()));
        assertEquals("waiting", client.verificationStatus);
        assertNotNull(dialogView().findViewById(R.id.btn_dialog_home));
    }

    @Test
    public void failedUploadIsShown() throws Exception {
        // A plain empty file is placed where the bucket directory would be created.
        Files.write(new File(app.getFilesDir(), "amplify-s3").toPath(), new byte[0]); // the bucket cannot be written
        VerifyIdentityActivity capture = captureDocuments(() -> { });
        assertEquals(app.getString(R.string.fail_send_data), awaitSnackbar(capture));
        assertTrue(client.verificationLinks.isEmpty());
    }

    /** The network is lost, or the server cannot be reached, around the sending of the links: the user is told. */
    @Test
    public void networkLostBeforeTheLinksAreSentIsShown() throws Exception {
        // The hook removes the active network after the last preview is accepted, so the
        // no-internet message must show, the progress bar must be hidden and no links must reach
        // the server.
        VerifyIdentityActivity capture = captureDocuments(() -> shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null));
        assertEquals(app.getString(R.string.no_internet), awaitSnackbar(capture));
        assertEquals(View.GONE, dialogView().findViewById(R.id.pb_record).getVisibility());
        assertTrue(client.verificationLinks.isEmpty());
    }

    @Test
    public void networkLostAfterTheLinksAreSentIsShown() throws Exception {
        ShadowConnectivityManager network = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Replaces the server's link handler: it stores the link, then drops the network before
        // answering with status true, so the link is saved even though the app then loses its
        // connection.
        server.authed("POST", "profile/verification/link", (r, c) -> { // the links arrive, then the network is lost
            c.verificationLinks.add(r.form.get("link"));
            network.setActiveNetworkInfo(null);
            return Reply.okFields(Map.of("status", true));
        });
        VerifyIdentityActivity capture = captureDocuments(() -> { });
        assertEquals(app.getString(R.string.no_internet), awaitSnackbar(capture));
        assertEquals(View.GONE, dialogView().findViewById(R.id.pb_record).getVisibility());
        assertEquals(1, client.verificationLinks.size());
    }

    @Test
    public void serverLostBeforeTheLinksAreSentIsShown() throws Exception {
        // Stopping the server just before the upload must give the send-failure message with the
        // progress bar hidden.
        VerifyIdentityActivity capture = captureDocuments(server::stop);
        assertEquals(app.getString(R.string.fail_send_data), awaitSnackbar(capture));
        assertEquals(View.GONE, dialogView().findViewById(R.id.pb_record).getVisibility());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        // A wrong code must be refused with the server's message, leaving the phone unverified and
        // the server's code still set.
        PersonalDetailsVerificationActivity screen = sendCode(() -> "000000");
        assertEquals("The SMS code is wrong", awaitSnackbar(screen));
        assertFalse(client.phoneVerified);
        assertNotNull(client.smsCode);
    }
}

/*
 * Runs a fingerprint check through FingerprintManager and shows the outcome on three image views
 * and a status text. startListening checks the permission and stores the manager. resumeListening
 * then calls authenticate with this object as the callback, and stopListening cancels and clears
 * the signal so the next resume makes a new one. Success and failure each play two timed steps on
 * the main-thread handler, and only success ends by calling the callback with null.
 */
package com.velnetro.broker.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.velnetro.broker.interfaces.ResultCallback;

/**
 * Listens for the fingerprint on the Touch ID screen and animates its icons: the fingerprint icon, then the
 * success icon (after which the callback is told the user is authenticated) or, on a failure, the error icon for a
 * second before the fingerprint icon comes back.
 */
public class FingerprintAuthHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Each animation step lasts this long, so on success the callback runs about two seconds after
     * the finger matches.
     */
    private static final int ANIMATION_MS = 1000;

    private final Context context;
    private final ImageView fingerprintIcon;
    private final ImageView errorIcon;
    private final ImageView successIcon;
    private final TextView statusText;
    private final ResultCallback callback;
    /**
     * Bound to the main looper, so every delayed icon swap runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;

    public FingerprintAuthHelper(Context context, ImageView fingerprintIcon, ImageView errorIcon, ImageView successIcon,
                                 TextView statusText, ResultCallback callback) {
        this.context = context;
        this.fingerprintIcon = fingerprintIcon;
        this.errorIcon = errorIcon;
        this.successIcon = successIcon;
        this.statusText = statusText;
        this.callback = callback;
    }

    /** Starts listening for a finger with the given manager (needs the fingerprint permission). */
    public void startListening(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the manager is never stored, so later resumeListening calls
            // do nothing.
            return;
        }
        fingerprintManager = manager;
        resumeListening(cryptoObject);
    }

    /** Listens again (e.g. when the screen comes back) with the manager given to startListening. */
    public void resumeListening(FingerprintManager.CryptoObject cryptoObject) {
        // After stopListening the signal is null and a new one is made. An existing signal is
        // reused as it is.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        if (fingerprintManager != null) {
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
        }
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        // Clearing the field makes the next resumeListening create a new signal, since a cancelled
        // signal stays cancelled.
        cancellationSignal = null;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // This code is reported when the signal is cancelled, as stopListening does, so nothing is
        // shown for it.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            return;
        }
        // On lockout only the system's text is shown, and listening is not stopped. Every other
        // error plays the failure animation, shows a snackbar and stops listening.
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
            statusText.setText(errString);
        } else {
            showFailure("Authentication error: " + errString);
            stopListening();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A finger that did not match plays the failure animation with no message, and listening
        // goes on.
        showFailure(null);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        DialogUtils.showSnackbar(fingerprintIcon, "Authentication help: " + helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        startAnimation(fingerprintIcon);
        // The first post swaps in the success icon after 1000 ms. The inner post calls the
        // callback 1000 ms after that.
        handler.postDelayed(() -> {
            fingerprintIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.INVISIBLE);
            successIcon.setVisibility(View.VISIBLE);
            startAnimation(successIcon);
            handler.postDelayed(() -> {
                if (callback != null) {
                    callback.onResult(null);
                }
            }, ANIMATION_MS);
        }, ANIMATION_MS);
    }

    private void showFailure(String errorMsg) {
        startAnimation(fingerprintIcon);
        handler.postDelayed(() -> {
            fingerprintIcon.setVisibility(View.GONE);
            statusText.setVisibility(View.INVISIBLE);
            errorIcon.setVisibility(View.VISIBLE);
            startAnimation(errorIcon);
            // After the error icon's step, the fingerprint icon and status text come back so the
            // user can try again.
            handler.postDelayed(() -> {
                fingerprintIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.GONE);
            }, ANIMATION_MS);
        }, ANIMATION_MS);
        // The snackbar appears at once, while the icon swaps wait on the handler.
        if (errorMsg != null) {
            DialogUtils.showSnackbar(fingerprintIcon, errorMsg);
        }
    }

    private static void startAnimation(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Only drawables that implement Animatable are started. Any other drawable is shown as it
        // is.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}

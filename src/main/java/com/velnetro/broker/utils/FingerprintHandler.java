/*
 * Drives a fingerprint prompt: startAuth checks the fingerprint permission and starts system
 * authentication with this object as the callback, and the system then reports back through the
 * four callback overrides. Success and failure each animate the fingerprint image at once, then
 * after one second swap it for a success or failure image. Success notifies the listener a second
 * later, while failure restores the fingerprint image and hint after another second so the user
 * can retry. cancellationSignal is shared by startAuth, startListening and stopListening, and
 * startListening only works after startAuth has stored the manager.
 */
package com.velnetro.broker.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.velnetro.broker.interfaces.CallbackListener;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {


    /**
     * Created lazily by startAuth or startListening and set back to null by stopListening, because
     * a cancelled signal stays cancelled and could not start a new authentication.
     */
    private CancellationSignal cancellationSignal;

    private Context context;
    private TextView tvUserHint;
    private ImageView ivSuccess, ivFailure, ivFingerPrint;
    private CallbackListener callbackListener;
    /**
     * Set only in startAuth after the permission check passes; startListening does nothing while
     * it is null.
     */
    private FingerprintManager fingerprintManager;


    /**
     * Only stores references; no authentication starts until startAuth. The context is later used
     * for the permission check and as a guard in handleError and onAuthenticationHelp.
     */
    public FingerprintHandler(Context context, ImageView ivSuccess, ImageView ivFailure, ImageView ivFingerPrint, TextView tvUserHint, CallbackListener callback) {
        this.ivSuccess = ivSuccess;
        this.ivFailure = ivFailure;
        this.ivFingerPrint = ivFingerPrint;
        this.tvUserHint = tvUserHint;
        this.callbackListener = callback;
        this.context = context;

    }


    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {


        // The signal is created before the permission check, so it exists even when authentication
        // is never started.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }

        // Without USE_FINGERPRINT granted the method returns silently: nothing starts, no callback
        // fires and fingerprintManager stays unset.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // The manager is kept so startListening can restart authentication later with the same
        // callback object.
        fingerprintManager = manager;
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }


    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {

        // A cancel, such as the one caused by stopListening, is ignored so a deliberate stop shows
        // no error.
        if (errorCode==FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            return;
        }

         String errorMsg="Authentication error: "+errString;

        // Error code 7 only puts the system text in the hint, with no animation and no stop. Any
        // other error runs the failure sequence with a snackbar and cancels listening, so the
        // caller must start again to retry.
        if(errorCode== 7) {
            tvUserHint.setText(errString);
        } else {
            handleError(errorMsg);
            stopListening();
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected finger runs the failure animation without a snackbar; this callback does not
        // end the session, so the user can simply try again.
        handleError(null);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {


        // Help messages only show a snackbar anchored to the fingerprint image; the images and
        // hint are left as they are.
        if(context==null)
            return;


        String  errorMsg="Authentication help: "+helpString;

        DialogUtils.showSnackbar(ivFingerPrint, errorMsg);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult cryptoObject) {


        // On API 24 and up the platform AnimatedVectorDrawable is animated, below that the compat
        // class; any other drawable type is left still.
        Drawable drawable = ivFingerPrint.getDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (drawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable animated= (AnimatedVectorDrawable) drawable;
                animated.start();

            }
        } else {
            if (drawable instanceof AnimatedVectorDrawableCompat) {
                AnimatedVectorDrawableCompat animated = (AnimatedVectorDrawableCompat) drawable;
                animated.start();
            }
        }

       // After one second the fingerprint and hint are hidden and the success image shown.
       // goToHome runs only when the success drawable is an animatable vector of the matching
       // class, so with any other drawable the listener is never called.
       new Handler().postDelayed(new Runnable() {
           @Override
           public void run() {
               ivFingerPrint.setVisibility(View.GONE);
               tvUserHint.setVisibility(View.INVISIBLE);
               ivSuccess.setVisibility(View.VISIBLE);

               Drawable drawable = ivSuccess.getDrawable();

               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                   if (drawable instanceof AnimatedVectorDrawable) {
                       AnimatedVectorDrawable animated= (AnimatedVectorDrawable) drawable;
                       animated.start();

                       goToHome();
                   }
               } else {
                   if (drawable instanceof AnimatedVectorDrawableCompat) {
                       AnimatedVectorDrawableCompat animated = (AnimatedVectorDrawableCompat) drawable;
                       animated.start();

                       goToHome();
                   }
               }

           }
       }, 1000);
    }

    /**
     * Waits a further second so the success animation can play, then calls the listener with null;
     * the listener fires about two seconds after success.
     */
    private void goToHome() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(callbackListener !=null)
                    callbackListener.callback(null);

            }
        }, 1000);



    }

    /**
     * Shared by the error and failure callbacks; a null errorMsg means no snackbar. Timing:
     * fingerprint animation at once, failure image after one second, fingerprint image and hint
     * back after two seconds, the last step only when the failure drawable is animatable.
     */
    private void handleError(String errorMsg) {
        if(context==null)
            return;

        Drawable drawable = ivFingerPrint.getDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (drawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable animated= (AnimatedVectorDrawable) drawable;
                animated.start();

            }
        } else {
            if (drawable instanceof AnimatedVectorDrawableCompat) {
                AnimatedVectorDrawableCompat animated = (AnimatedVectorDrawableCompat) drawable;
                animated.start();
            }
        }


        new Handler().postDelayed(  new Runnable() {
            @Override
            public void run() {
                ivFingerPrint.setVisibility(View.GONE);
                tvUserHint.setVisibility(View.INVISIBLE);
                ivFailure.setVisibility(View.VISIBLE);

                Drawable drawable = ivFailure.getDrawable();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (drawable instanceof AnimatedVectorDrawable) {
                        AnimatedVectorDrawable animated= (AnimatedVectorDrawable) drawable;
                        animated.start();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivFingerPrint.setVisibility(View.VISIBLE);
                                tvUserHint.setVisibility(View.VISIBLE);
                                ivFailure.setVisibility(View.GONE);

                            }
                        }, 1000);
                    }
                } else {
                    if (drawable instanceof AnimatedVectorDrawableCompat) {
                        AnimatedVectorDrawableCompat animated = (AnimatedVectorDrawableCompat) drawable;
                        animated.start();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ivFingerPrint.setVisibility(View.VISIBLE);
                                tvUserHint.setVisibility(View.VISIBLE);
                                ivFailure.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }



            }
        }, 1000);

        // The snackbar appears right away, before the delayed image swap.
        if(errorMsg != null)
            DialogUtils.showSnackbar(ivFingerPrint, errorMsg);


    }


    /**
     * Restarts authentication with the manager saved by startAuth, reusing the signal or creating
     * one after stopListening; there is no permission check here, so it relies on startAuth having
     * passed it.
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {

        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        // Start listening for touch events. This is a non-blocking call.
        if (fingerprintManager != null)
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    } // startListening

    /**
     * Cancels any running authentication, whose cancel error onAuthenticationError then ignores;
     * nulling the signal lets the next start create a fresh one.
     */
    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }

        cancellationSignal = null;
    }

}

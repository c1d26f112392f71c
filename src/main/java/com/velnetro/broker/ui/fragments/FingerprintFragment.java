/*
 * Runs fingerprint authentication backed by an AES key in the Android keystore that can only be
 * used after the user authenticates. startAuthentication obtains the keyguard and fingerprint
 * services and checks them through checkFingerprintStatus and a secure lock screen. It then calls
 * createAuthKey and initCipher in that order, since initCipher reads the keyStore and key alias
 * that createAuthKey sets up. The initialised cipher is wrapped in a CryptoObject and handed to
 * FingerprintAuthHelper, whose result callback reports to the hosting TouchIdPagerActivity.
 * Visibility and lifecycle callbacks stop and resume the helper with the stored cryptoObject, and
 * the enroll button opens system settings, with onActivityResult starting over on return.
 */
package com.velnetro.broker.ui.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.TouchIdPagerActivity;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.FingerprintAuthHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import listeners.ResultCallback;

public class FingerprintFragment extends BaseFragment {

    private TextView statusText;
    private ImageView fingerprintIcon;
    private ImageView errorIcon;
    private ImageView successIcon;
    private ImageView enrollIcon;
    private LinearLayout enrollLayout;
    /**
     * Shared between createAuthKey, which fills keyStore, and initCipher, which loads the key from
     * it into cipher; both stay null until startAuthentication reaches key setup.
     */
    private Cipher cipher;
    private KeyStore keyStore;
    private FingerprintManager fingerprintManager;
    /**
     * Set only by startAuthentication, so setUserVisibleHint treats null as "authentication not
     * yet started".
     */
    private KeyguardManager keyguardManager;
    private FingerprintAuthHelper authHelper;
    /**
     * Kept after the first successful start so onResume, setUserVisibleHint and
     * showFingerprintView can resume listening with the same cipher.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_fingerprint, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper exists only if startAuthentication got past initCipher, so the null check
        // covers screens that never started listening.
        if (authHelper != null) {
            authHelper.stopListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks hardware, permission and enrollment on each resume, since the user may have
        // enrolled a fingerprint or changed settings while away; fingerprintManager is non-null
        // only after startAuthentication ran.
        if (fingerprintManager != null) {
            checkFingerprintStatus(fingerprintManager);
        }

        if (authHelper != null && cryptoObject != null
        ) {
            authHelper.resumeListening(cryptoObject);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        statusText = view.findViewById(R.id.tv_scanner_status);
        fingerprintIcon = view.findViewById(R.id.iv_fingerprint);
        errorIcon = view.findViewById(R.id.iv_fingerprint_error);
        successIcon = view.findViewById(R.id.iv_fingerprint_success);
        enrollIcon = view.findViewById(R.id.iv_fingerprint_enroll);
        enrollLayout = view.findViewById(R.id.ll_enroll);
        Button enrollBtn = view.findViewById(R.id.btn_enroll);
        // Clicks route to this fragment's onClick, which handles only btn_enroll.
        enrollBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 251 is the request code passed in onClick, so this branch handles the return from the
        // enrollment or security settings screen.
        if (requestCode == 251) {
            // Restarts the whole flow if the settings screen reported success, or if
            // authentication never got as far as creating a helper, for example because no
            // fingerprint was enrolled when the screen opened.
            if (resultCode == Activity.RESULT_OK || authHelper == null) {
                startAuthentication();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enroll) {
            Intent intent;
            // ACTION_FINGERPRINT_ENROLL exists from API 28; earlier devices get the general
            // security settings screen instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // We are on Pie or up
                intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
            } else {
                // We are on an older device
                intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }

            startActivityForResult(intent, 251);
        }
    }

    /**
     * Returns true only when fingerprint hardware exists, USE_FINGERPRINT is granted and at least
     * one fingerprint is enrolled; each failing check writes its own message to statusText and
     * returns false.
     */
    private boolean checkFingerprintStatus(FingerprintManager fingerprintManager) {
        statusText.setText(getString(R.string.scan_fingerprint));
        if (!fingerprintManager.isHardwareDetected()) {
            statusText.setText(getString(R.string.fingerprint_not_supported));
            return false;
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            statusText.setText(getString(R.string.fingerprint_not_permission_set_up));
            return false;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            statusText.setText(getString(R.string.fingerprint_no_enrolled));
            // With nothing enrolled, the enroll layout replaces the status text, so the user sees
            // the way to enroll instead of a scan prompt.
            enrollLayout.setVisibility(View.VISIBLE);
            enrollIcon.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.GONE);
            return false;
        } else {
            statusText.setVisibility(View.VISIBLE);
            enrollIcon.setVisibility(View.GONE);
            successIcon.setVisibility(View.VISIBLE);
            enrollLayout.setVisibility(View.GONE);
            return true;
        }
    }

    public boolean initCipher() {
        try {
            // The transformation must match the key spec in createAuthKey (AES, CBC, PKCS7
            // padding), or init would reject the key.
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            e.printStackTrace();
            return false;
        }

        try {
            // AndroidKeyStore has no stream to read, so load takes null; this must run before
            // getKey.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("authorizationKey", null);
            // Initialises for encryption with the stored key; since the key requires user
            // authentication, the cipher becomes usable only after the fingerprint check succeeds
            // through the CryptoObject.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A null keyguardManager means startAuthentication has not yet run, so the first time
            // the page becomes visible the full flow starts.
            if (keyguardManager == null) {
                startAuthentication();
            }

            if (fingerprintManager != null) {
                checkFingerprintStatus(fingerprintManager);
            }

            if (authHelper != null && cryptoObject != null) {
                authHelper.resumeListening(cryptoObject);
            }
        } else {
            // A hidden page stops the helper's listening; it resumes from cryptoObject when the
            // page becomes visible again.
            if (authHelper != null) {
                authHelper.stopListening();
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void createAuthKey() throws KeyStoreSetupException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Taking the generator from the "AndroidKeyStore" provider keeps the generated key
            // inside the platform keystore under its alias, where initCipher finds it through
            // keyStore.
            KeyGenerator keyGen = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            // setUserAuthenticationRequired(true) lets the key encrypt or decrypt only after the
            // user authenticates, which ties the cipher to the fingerprint check.
            keyGen.init(new
                    KeyGenParameterSpec.Builder("authorizationKey",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            // Runs on every startAuthentication call, so each start generates a new key under
            // "authorizationKey".
            keyGen.generateKey();
        } catch (KeyStoreException
                | ProviderException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            exc.printStackTrace();
            // Every failure is collapsed into KeyStoreSetupException so the caller handles one
            // checked type.
            throw new KeyStoreSetupException(exc);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void startAuthentication() {

        // context is null when the fragment is not attached, and every step below needs it for
        // system services and strings.
        if (context == null) return;

        // Set up the keyguard manager to use in the authentication process.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        // Stops here when hardware, permission or enrollment is missing; checkFingerprintStatus
        // has already shown the reason.
        if (!checkFingerprintStatus(fingerprintManager)) {
            return;
        }

        // Check to see that a secure lock screen is set up
        if (!keyguardManager.isKeyguardSecure()) {
            // If the user hasn't secured their phone with a pin or password,
            //    show a message indicating that they need to enable security
            statusText.setText(getString(R.string.fingerprint_not_lock_screen_set_up));
        } else {
            // Generate the key
            try {
                // A failure here is only logged; initCipher still runs and its own result decides
                // whether listening starts.
                createAuthKey();
            } catch (KeyStoreSetupException e) {
                e.printStackTrace();
            }

            // Listening starts only when the cipher was initialised with the key, so cryptoObject
            // and authHelper stay null otherwise.
            if (initCipher()) {
                // Set up a CryptoObject
                cryptoObject =
                        new FingerprintManager.CryptoObject(cipher);

                // Set up the FingerprintAuthHelper with the required UI instances
                // This is a helper class for using FingerprintManager
                authHelper =
                        new FingerprintAuthHelper(context,
                                fingerprintIcon,
                                errorIcon,
                                successIcon,
                                statusText, new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                // Requires the host activity to be a TouchIdPagerActivity; the
                                // result string is not read, and any result reports the touch ID
                                // screen key.
                                TouchIdPagerActivity activity = (TouchIdPagerActivity) context;
                                activity.onAuthRequired(BrokerConstants.ScreenKey.TOUCH_ID_FRAGMENT.getValue());
                            }
                        });

                // Initialize the helper
                authHelper.startListening(fingerprintManager, cryptoObject);
            }
        }

    }

    /**
     * Wraps the checked exceptions from key generation so createAuthKey declares a single throws
     * type.
     */
    private class KeyStoreSetupException extends Exception {
        public KeyStoreSetupException(Exception exc) {
            super(exc);
        }
    }

    /**
     * Shows the success icon and status text, hides the scan and error icons, then resumes
     * listening if a cryptoObject exists; statusText and the icons must already be bound by
     * onViewCreated.
     */
    public void showFingerprintView() {
        if (successIcon != null) {
            successIcon.setVisibility(View.VISIBLE);
        }
        statusText.setVisibility(View.VISIBLE);
        fingerprintIcon.setVisibility(View.GONE);
        errorIcon.setVisibility(View.GONE);

        if (authHelper != null && cryptoObject != null) {
            authHelper.resumeListening(cryptoObject);
        }
    }

}

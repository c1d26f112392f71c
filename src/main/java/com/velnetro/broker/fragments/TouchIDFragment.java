/*
 * Runs fingerprint authentication for the host activity, which must be a
 * ParentAuthenticationActivity. When the fragment becomes visible, setUserVisibleHint lazily
 * fetches the keyguard and fingerprint services. checkFingerPrintAvailability then sets the hint
 * text and which icons show. Next, generateKey and initCipher produce an AES cipher bound to a
 * user-authenticated key, and this cipher is wrapped in a CryptoObject for FingerprintHandler. The
 * handler's callback tells the activity to continue, and visibility changes, onResume and
 * resetViews restart or stop listening on the shared helper and cryptoObject.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.interfaces.ResultCallback;
import com.velnetro.broker.ui.fragments.BaseFragment;
import android.Manifest;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.activities.ParentAuthenticationActivity;
import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.FingerprintHandler;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class TouchIDFragment extends BaseFragment {

    /**
     * Keystore alias shared by generateKey, which creates the key, and initCipher, which reads it
     * back.
     */
    private static final String KEY_NAME = "authorizationKey";

    private TextView tvUerHint;
    private ImageView ivSuccess, ivFailure, ivFingerPrint;
    private RelativeLayout lytFingerPrintIcon, lytRegisterFingerPrintIcon;
    private LinearLayout lytSetupFingerPrintBtnContainer;
    private Button btnSetupFingerPrint;

    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    private FingerprintManager.CryptoObject cryptoObject;
    private Cipher cipher;
    private FingerprintHandler helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_touch_id, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // keyguardManager doubles as the "already initialised" flag. Once initReqObjects gets past
        // its version and context checks it sets the flag, so later visibility changes only
        // re-check availability and restart listening.
        if (isVisibleToUser) {
            if (keyguardManager == null) {
                initReqObjects();
            }

            if (fingerprintManager != null) {
                checkFingerPrintAvailability(fingerprintManager);
            }

            // helper and cryptoObject exist only after a successful initReqObjects, so these null
            // checks skip listening on devices where setup stopped early.
            if (helper != null && cryptoObject != null) {
                helper.startListening(cryptoObject);
            }
        } else {
            if (helper != null) {
                helper.stopListening();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecking on resume lets the hint and icons follow changes made in system settings
        // while the fragment was paused.
        if (fingerprintManager != null) {
            checkFingerPrintAvailability(fingerprintManager);
        }

        if (helper != null && cryptoObject != null) {
            helper.startListening(cryptoObject);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (helper != null) {
            helper.stopListening();
        }
    }

    private void initViews(View view) {
        tvUerHint = view.findViewById(R.id.tv_user_hint);
        ivSuccess = view.findViewById(R.id.iv_success_touch);
        ivFailure = view.findViewById(R.id.iv_failure_touch);
        ivFingerPrint = view.findViewById(R.id.iv_fingerprint);
        lytFingerPrintIcon = view.findViewById(R.id.rl_fingerprint_ic_container);
        lytRegisterFingerPrintIcon =
                view.findViewById(R.id.rl_register_fingerprint_ic_container);
        lytSetupFingerPrintBtnContainer =
                view.findViewById(R.id.ll_setup_fingerprint_btn_container);
        btnSetupFingerPrint = view.findViewById(R.id.btn_setup_fingerprint);
        btnSetupFingerPrint.setOnClickListener(this);
    }

    /**
     * Stops at the first unmet requirement, in this order: API level 23, a context, fingerprint
     * availability, then a secure lock screen. Only when all pass does it create the key, cipher,
     * handler and start authentication.
     */
    private void initReqObjects() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        if (context == null) {
            return;
        }

        // Both services are assigned before any further check can return. As a result, a failed
        // availability check still sets keyguardManager, and setUserVisibleHint will not call this
        // method again.
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);

        if (!checkFingerPrintAvailability(fingerprintManager)) {
            return;
        }

        if (!keyguardManager.isKeyguardSecure()) {
            tvUerHint.setText(getString(R.string.enable_lockscreen_security));
            return;
        }

        // A failed key generation is only logged. initCipher still runs and returns false if no
        // usable key exists under KEY_NAME.
        try {
            generateKey();
        } catch (FingerprintException e) {
            e.printStackTrace();
        }

        if (initCipher()) {
            cryptoObject = new FingerprintManager.CryptoObject(cipher);

            helper = new FingerprintHandler(context, ivSuccess, ivFailure, ivFingerPrint, tvUerHint,
                    new CallbackListener() {
                        // The type argument is ignored. Any callback from the handler forwards
                        // this screen's key to the activity, and the cast throws if the host is a
                        // different activity.
                        @Override
                        public void callback(String type) {
                            ((ParentAuthenticationActivity) context)
                                    .continueAuthentication(BrokerConstants.ScreenKey.TOUCH_ID_FRAGMENT.getValue());
                        }
                    });
            helper.startAuth(fingerprintManager, cryptoObject);
        }
    }

    /**
     * Each failing check overwrites the default "touch the scanner" hint with its own message and
     * returns false. The order is: hardware, then the USE_FINGERPRINT permission, then enrolled
     * fingerprints. Below API 23 it returns false without touching the views.
     */
    private boolean checkFingerPrintAvailability(FingerprintManager fingerprintManager) {
        if (Build.VERSION.SDK_INT >= 23) {
            tvUerHint.setText(getString(R.string.touch_the_scanner));

            if (!fingerprintManager.isHardwareDetected()) {
                tvUerHint.setText(getString(R.string.device_not_support_fingerprint));
                return false;
            }

            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                    != PackageManager.PERMISSION_GRANTED) {
                tvUerHint.setText(getString(R.string.enable_fingerprint_permission));
                return false;
            }

            // With no fingerprints enrolled, the hint is hidden and the setup button and register
            // icon are shown instead, which routes the user through onClick.
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                tvUerHint.setText(getString(R.string.no_fingerprint_configured));
                lytSetupFingerPrintBtnContainer.setVisibility(View.VISIBLE);
                lytRegisterFingerPrintIcon.setVisibility(View.VISIBLE);
                lytFingerPrintIcon.setVisibility(View.GONE);
                tvUerHint.setVisibility(View.GONE);
                return false;
            }

            // Reached only when all checks pass. It restores the scanning layout that the
            // no-enrolment branch may have hidden.
            tvUerHint.setVisibility(View.VISIBLE);
            lytRegisterFingerPrintIcon.setVisibility(View.GONE);
            lytFingerPrintIcon.setVisibility(View.VISIBLE);
            ivFingerPrint.setVisibility(View.VISIBLE);
            lytSetupFingerPrintBtnContainer.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Builds an AES key in AndroidKeyStore for CBC with PKCS7 padding that needs user
     * authentication. These parameters must match the transformation initCipher requests. All
     * checked keystore errors are wrapped in FingerprintException.
     */
    private void generateKey() throws FingerprintException {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            // AndroidKeyStore must be loaded, with null parameters, before keys can be generated
            // or read.
            keyStore.load(null);

            if (Build.VERSION.SDK_INT >= 23) {
                keyGenerator.init(new
                        KeyGenParameterSpec.Builder(KEY_NAME,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(
                                KeyProperties.ENCRYPTION_PADDING_PKCS7)
                        .build());
                keyGenerator.generateKey();
            }
        } catch (KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            exc.printStackTrace();
            throw new FingerprintException(exc);
        }
    }


    /**
     * Requests "AES/CBC/PKCS7Padding" and initialises it for encryption with the stored key. It
     * returns false if the algorithm is missing or the key cannot be loaded or used. On API levels
     * below 23, the cipher is created but the method returns true without initialising it.
     */
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            e.printStackTrace();
            return false;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            try {
                keyStore.load(null);
                SecretKey key =
                        (SecretKey) keyStore.getKey(KEY_NAME, null);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                return true;
            } catch (KeyPermanentlyInvalidatedException e) {
                return false;
            } catch (KeyStoreException | CertificateException
                    | UnrecoverableKeyException | IOException
                    | NoSuchAlgorithmException | InvalidKeyException e) {
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 251 matches the request code onClick uses to open settings. On return, the whole setup
        // is rerun so that newly enrolled fingerprints are picked up.
        if (requestCode == 251) {
            initReqObjects();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_setup_fingerprint) {
            Intent startFingerAuthActivity;
            // API 28 and later open the fingerprint enrolment screen directly. Older versions fall
            // back to the general security settings page.
            if (Build.VERSION.SDK_INT >= 28) {
                startFingerAuthActivity = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
            } else {
                startFingerAuthActivity = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            }

            startActivityForResult(startFingerAuthActivity, 251);
        }
    }

    /**
     * Returns the views to the idle scanning state, hiding both result icons, and restarts
     * listening if setup has completed.
     */
    public void resetViews() {
        ivFingerPrint.setVisibility(View.VISIBLE);
        tvUerHint.setVisibility(View.VISIBLE);
        ivSuccess.setVisibility(View.GONE);
        ivFailure.setVisibility(View.GONE);

        if (helper != null && cryptoObject != null) {
            helper.startListening(cryptoObject);
        }
    }

    /**
     * Wraps the checked keystore and crypto exceptions from generateKey in a single type, so the
     * caller has one exception to catch.
     */
    private class FingerprintException extends Exception {
        public FingerprintException(Exception e) {
            super(e);
        }
    }
}

/*
 * Collects a four-digit PIN from a numeric keypad, shows progress in four checkboxes, and compares
 * the PIN with the access code stored for the saved user id. Keypad callbacks add or remove digits
 * in the shared code string, and enablePincodeCheckBox mirrors its length. Checking the fourth box
 * detaches the keypad, shows a loader and, two seconds later, verifies the PIN. A match plays a
 * success animation and then hands control to the hosting activity. A mismatch plays a failure
 * animation and then calls resetViews, which reattaches the keypad and clears the entry.
 */
package com.velnetro.broker.fragments;

import com.velnetro.broker.ui.fragments.BaseFragment;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.OnBoardingActivity;
import com.velnetro.broker.activities.ParentAuthenticationActivity;
import listeners.KeyboardListener;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.numerickeyboard.NumericKeyboard;

public class AccessCodeFragment extends BaseFragment {

    private NumericKeyboard numericKeyboard;
    private TextView tvUserName, tvConfirmPin, tvTitleMessage;
    private LinearLayout lytEnterPinCode, lytMainHeaderContainer;
    private ImageView ivSuccess, ivFailure, ivLoader;
    private CheckBox chkboxPin1, chkboxPin2, chkboxPin3, chkboxPin4;
    /**
     * code holds the digits typed so far, from zero to four characters; isFrom stays null when no
     * arguments were passed, which selects the greeting branch below.
     */
    private String code = "", isFrom;
    /**
     * Kept in a field so resetViews can reattach the same listener after showLoader has detached
     * it.
     */
    private KeyboardListener numberKeyboardListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_access_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        setupKeyboardListener();
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFrom = bundle.getString("is_from");
        }
        numericKeyboard = view.findViewById(R.id.number_keyboard);

        tvUserName = view.findViewById(R.id.tv_user_name);
        tvConfirmPin = view.findViewById(R.id.tv_confirm_pin);
        tvTitleMessage = view.findViewById(R.id.tv_title_message);

        lytEnterPinCode = view.findViewById(R.id.ll_enter_code);
        lytMainHeaderContainer = view.findViewById(R.id.ll_main_header_container);

        ivSuccess = view.findViewById(R.id.iv_success);
        ivLoader = view.findViewById(R.id.iv_loader);
        ivFailure = view.findViewById(R.id.iv_failure);

        chkboxPin1 = view.findViewById(R.id.checkbox_pin1);
        chkboxPin2 = view.findViewById(R.id.checkbox_pin2);
        chkboxPin3 = view.findViewById(R.id.checkbox_pin3);
        chkboxPin4 = view.findViewById(R.id.checkbox_pin4);

        // equals is called on the constant, so a null isFrom is fine. The confirm-PIN layout hides
        // the left aux button with INVISIBLE, which keeps its space in the keypad.
        if (BrokerConstants.ScreenKey.SAVE_PERSONAL_DATA.getValue().equals(isFrom)) {
            tvUserName.setVisibility(View.GONE);
            tvConfirmPin.setVisibility(View.VISIBLE);
            numericKeyboard.setLeftAuxBtnVisibility(View.INVISIBLE);
        } else {
            // If the stored name is empty after trimming, the header views keep their layout
            // defaults.
            String username = StorageUtils.getDataFromPreferences(context, "user_name", "").trim();
            if (!TextUtils.isEmpty(username)) {
                // Only the first word is greeted, e.g. "Ana Lopez" becomes "Ana"; the trim above
                // ensures the first token is not empty.
                String[] nameItems = username.split(" ");
                username = nameItems[0];

                tvUserName.setVisibility(View.VISIBLE);
                tvConfirmPin.setVisibility(View.GONE);
                tvTitleMessage.setVisibility(View.VISIBLE);

                numericKeyboard.setLeftAuxBtnVisibility(View.VISIBLE);
                tvUserName.setText(String.format(context.getResources().getString(R.string.hello_user), username));
            }
        }

        // The fourth checked box means the full PIN was entered; verify it after a short loader.
        chkboxPin4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check starts verification; unchecking from a backspace or from resetViews
                // does nothing.
                if (isChecked) {
                    showLoader();
                    // The no-argument Handler posts to the looper of the calling thread, here the
                    // UI thread that delivered the check event.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (verifyPin()) {
                                handlePinSuccess();
                            } else {
                                handlePinFailure();
                            }
                        }
                    }, 2000);
                }
            }
        });
    }

    private void showLoader() {
        // Detaching the listener blocks further digits and backspaces while the result is pending;
        // only resetViews reattaches it, so after a success the keypad stays inert.
        numericKeyboard.setListener(null);
        lytMainHeaderContainer.setVisibility(View.GONE);

        ivLoader.setVisibility(View.VISIBLE);
        Drawable animLoader = ivLoader.getDrawable();
        // Uses the platform animated vector on API 24 and later and the compat class below that;
        // any other drawable is shown without animation.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (animLoader instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) animLoader).start();
            }
        } else {
            if (animLoader instanceof AnimatedVectorDrawableCompat) {
                ((AnimatedVectorDrawableCompat) animLoader).start();
            }
        }
    }

    private boolean verifyPin() {

        // A detached fragment counts as a wrong PIN, and in that case the loader is not hidden
        // here.
        if (context == null) return false;
        ivLoader.setVisibility(View.GONE);
        final String userId = StorageUtils.getDataFromPreferences(context, "user_id", "");
        final String pin = StorageUtils.getAccessCode(context, userId);

        // Exact string comparison of the typed digits with the stored code, e.g. "1234" matches
        // only "1234".
        if (code.equals(pin)) {
            return true;
        } else {
            return false;
        }
    }

    private void goToHome() {
        if (context == null)
            return;

        ((ParentAuthenticationActivity) context).continueAuthentication(BrokerConstants.ScreenKey.ACCESS_CODE_FRAGMENT.getValue());
    }

    private void handlePinSuccess() {
        ivSuccess.setVisibility(View.VISIBLE);
        Drawable animVectorSuccessAvd = ivSuccess.getDrawable();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Navigation is scheduled only inside these instanceof branches, one second after the
            // animation starts.
            if (animVectorSuccessAvd instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) animVectorSuccessAvd).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToHome();
                    }
                }, 1000);
            }
        } else {
            if (animVectorSuccessAvd instanceof AnimatedVectorDrawableCompat) {
                ((AnimatedVectorDrawableCompat) animVectorSuccessAvd).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToHome();
                    }
                }, 1000);
            }
        }
    }

    private void handlePinFailure() {
        ivFailure.setVisibility(View.VISIBLE);

        Drawable animVectorFailureAvd = ivFailure.getDrawable();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (animVectorFailureAvd instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) animVectorFailureAvd).start();
                // The entry resets two seconds after the failure animation starts, again only when
                // the drawable is animated.
                new Handler().postDelayed(() -> resetViews(), 2000);
            }
        } else {
            if (animVectorFailureAvd instanceof AnimatedVectorDrawableCompat) {
                ((AnimatedVectorDrawableCompat) animVectorFailureAvd).start();
                new Handler().postDelayed(() -> resetViews(), 2000);
            }
        }
    }

    /**
     * pinCount is the current code length. Each case checks its own box and clears the higher
     * ones, and it leaves lower boxes as they were. For example, a backspace from 3 to 2 rechecks
     * box 2 and clears boxes 3 and 4. Counts outside 0 to 4 change nothing.
     */
    private void enablePincodeCheckBox(int pinCount) {
        switch (pinCount) {
            case 0:
                chkboxPin1.setChecked(false);
                chkboxPin2.setChecked(false);
                chkboxPin3.setChecked(false);
                chkboxPin4.setChecked(false);
                break;
            case 1:
                chkboxPin1.setChecked(true);
                chkboxPin2.setChecked(false);
                chkboxPin3.setChecked(false);
                chkboxPin4.setChecked(false);
                break;
            case 2:
                chkboxPin2.setChecked(true);
                chkboxPin3.setChecked(false);
                chkboxPin4.setChecked(false);
                break;
            case 3:
                chkboxPin3.setChecked(true);
                chkboxPin4.setChecked(false);
                break;
            case 4:
                // Checking this box fires the listener in initViews, which starts verification.
                chkboxPin4.setChecked(true);
                break;
        }
    }

    private void setupKeyboardListener() {
        numberKeyboardListener = new KeyboardListener() {
            @Override
            public void onNumberClicked(String number) {
                // Digits beyond the fourth are ignored, so the code never exceeds four characters.
                if (code.length() < 4) {
                    code += number;
                    enablePincodeCheckBox(code.length());
                }
            }

            @Override
            public void onLeftAuxButtonClicked() {
                // Clears every stored preference, including the user name and id read above, opens
                // onboarding and finishes the current activity.
                if (context == null) return;
                StorageUtils.clearAllPreferences(context);
                startActivity(new Intent(context, OnBoardingActivity.class));
                getActivity().finish();
            }

            @Override
            public void onRightAuxButtonClicked() {
                // Backspace removes the last digit; it is ignored when nothing has been typed.
                if (code.length() > 0) {
                    code = code.substring(0, code.length() - 1);
                    enablePincodeCheckBox(code.length());
                }
            }
        };

        numericKeyboard.setListener(numberKeyboardListener);
    }


    /**
     * Restores the entry state after a failure: it hides the result images, shows the header and
     * reattaches the keypad. The code is cleared before the boxes are unchecked, and unchecking
     * box 4 does not retrigger verification.
     */
    public void resetViews() {
        ivFailure.setVisibility(View.GONE);
        ivLoader.setVisibility(View.GONE);
        ivSuccess.setVisibility(View.GONE);

        lytMainHeaderContainer.setVisibility(View.VISIBLE);
        numericKeyboard.setListener(numberKeyboardListener);
        code = "";
        enablePincodeCheckBox(code.length());
    }
}

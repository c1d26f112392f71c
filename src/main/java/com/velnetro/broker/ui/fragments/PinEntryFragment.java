/*
 * Locks the screen behind a four-digit PIN. The keypad listener appends or removes digits in
 * pinInput, and updateDots mirrors the length onto four checkboxes. Checking the fourth dot
 * compares the input with the access code stored for the saved user id. A match hides the keypad,
 * plays the success icon and, a second later, asks TouchIdPagerActivity for the access code
 * screen. A mismatch shows the failure icon, then the reset icon after 2 seconds, and resetPin
 * restores the keypad after 2 more seconds.
 */
package com.velnetro.broker.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.activities.OnBoardingActivity;
import com.velnetro.broker.ui.activities.TouchIdPagerActivity;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.numerickeyboard.NumericKeyboard;

import listeners.KeyboardListener;

public class PinEntryFragment extends BaseFragment {

    private NumericKeyboard keypad;
    private ImageView successIcon, failureIcon, resetIcon;
    private CheckBox pinDot1, pinDot2, pinDot3, pinDot4;
    /**
     * Holds at most four digits. It only changes while the keypad listener is attached.
     */
    private String pinInput = "";
    /**
     * Kept in a field so resetPin can reattach it after showFailure or a success detaches it.
     */
    private KeyboardListener keypadListener;
    private String origin;
    private LinearLayout keypadContainer;

    /**
     * The delayed hand-off is scheduled only when the drawable is an AnimatedVectorDrawable. With
     * any other drawable the icon is shown but no navigation follows.
     */
    private void playSuccessAnimation() {
        successIcon.setVisibility(View.VISIBLE);
        Drawable d = successIcon.getDrawable();
        if (d instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable avd = (AnimatedVectorDrawable) d;
            avd.start();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openAccessCodeFragment();
                }
            }, 1000);
        }
    }

    /**
     * Arguments must carry "is_from", since origin.equals is called without a null check. For the
     * save-personal-data origin, the personal-data text replaces the title and the left keypad
     * button is hidden.
     */
    private void bindViews(View view) {
        Bundle b = getArguments();
        if (b != null) {
            origin = b.getString("is_from");
        }
        keypad = view.findViewById(R.id.custom_keypad);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvPersonalData = view.findViewById(R.id.tvPersonalData);
        TextView tvHasCode = view.findViewById(R.id.tvHasCode);
        LinearLayout llPinDots = view.findViewById(R.id.llPinDots);
        keypadContainer = view.findViewById(R.id.keypadContainer);
        successIcon = view.findViewById(R.id.iconSuccess);
        failureIcon = view.findViewById(R.id.iconFailure);
        resetIcon = view.findViewById(R.id.iconReset);

        pinDot1 = view.findViewById(R.id.pinDot1);
        pinDot2 = view.findViewById(R.id.pinDot2);
        pinDot3 = view.findViewById(R.id.pinDot3);
        pinDot4 = view.findViewById(R.id.pinDot4);

        if (origin.equals(BrokerConstants.ScreenKey.SAVE_PERSONAL_DATA.getValue())) {
            tvTitle.setVisibility(View.GONE);
            tvPersonalData.setVisibility(View.VISIBLE);
            keypad.setLeftAuxBtnVisibility(View.INVISIBLE);
        } else {
            // With an empty stored name the title keeps its layout text and the left button keeps
            // its layout visibility.
            String name = PreferenceHelper.getStringPref(context, "user_name", "").trim();
            if (!StringUtils.isEmpty(name)) {
                // Only the first word is greeted: "Ana Lee" becomes "Ana".
                name = name.split(" ")[0];
                Object[] objects = new Object[1];
                objects[0] = name;
                tvTitle.setVisibility(View.VISIBLE);
                tvPersonalData.setVisibility(View.GONE);
                tvHasCode.setVisibility(View.VISIBLE);
                keypad.setLeftAuxBtnVisibility(View.VISIBLE);
                tvTitle.setText(String.format(context.getResources().getString(R.string.enter_your_pin_name), objects));
            }
        }
        // Reacts only when the fourth dot becomes checked, which happens when updateDots(4) runs
        // after the fourth digit. Unchecking it does nothing.
        pinDot4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                if (b) {
                    if (verifyPin()) {
                        keypad.setListener(null);
                        keypadContainer.setVisibility(View.GONE);
                        playSuccessAnimation();
                        return;
                    }
                    showFailure();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Because showFailure detached the keypad, pinInput is unchanged here,
                            // so this check normally fails again and leads to the reset. verifyPin
                            // also hides the failure icon before the reset icon appears.
                            if (verifyPin()) {
                                playSuccessAnimation();
                            } else {
                                playResetAnimation();
                            }
                        }
                    }, 2000);
                }
            }
        });
    }

    private void setupKeypad() {
        keypadListener = new KeyboardListener() {
            @Override
            public void onNumberClicked(String digit) {
                // Digits after the fourth are ignored. For example, "123" plus "4" gives length 4,
                // which checks dot 4 and starts verification.
                if (pinInput.length() < 4) {
                    pinInput += digit;
                    updateDots(pinInput.length());
                }
            }

            @Override
            public void onRightAuxButtonClicked() {
                // Deleting from an empty input does nothing. Otherwise the last digit is dropped
                // and the dots are redrawn.
                if (pinInput.length() > 0) {
                    pinInput = pinInput.substring(0, pinInput.length() - 1);
                    updateDots(pinInput.length());
                }
            }

            @Override
            public void onLeftAuxButtonClicked() {
                // Clears all stored preferences, opens onboarding and finishes the host activity.
                if (context == null) return;
                PreferenceHelper.clearPreferences(context);
                Intent intent = new Intent(context, OnBoardingActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        };
        keypad.setListener(keypadListener);
    }

    /**
     * Detaching the listener freezes the input while the failure and reset animations run.
     */
    private void showFailure() {
        keypad.setListener(null);
        keypadContainer.setVisibility(View.GONE);
        failureIcon.setVisibility(View.VISIBLE);
        Drawable failureDrawable = failureIcon.getDrawable();
        if (failureDrawable instanceof AnimatedVectorDrawable)
            ((AnimatedVectorDrawable) failureDrawable).start();
    }

    /**
     * Compares the whole input string with the access code stored for "user_id". Any difference,
     * including length, is a mismatch. A null context counts as a failure.
     */
    private boolean verifyPin() {
        if (context == null) return false;
        failureIcon.setVisibility(View.GONE);
        String userId = PreferenceHelper.getStringPref(context, "user_id", "");
        String accessCode = PreferenceHelper.getAccessCode(context, userId);
        if (pinInput.equals(accessCode))
            return true;
        return false;
    }

    /**
     * Each case checks the dot at the given count and clears the dots above it. Lower dots stay as
     * they were, because input grows or shrinks one digit at a time. For example, going from 4
     * digits to 3 checks dot 3 and clears dot 4, which does not trigger verification.
     */
    private void updateDots(int counts) {
        switch (counts) {
            case 1:
                pinDot1.setChecked(true);
                pinDot2.setChecked(false);
                pinDot3.setChecked(false);
                pinDot4.setChecked(false);
                break;
            case 2:
                pinDot2.setChecked(true);
                pinDot3.setChecked(false);
                pinDot4.setChecked(false);
                break;
            case 3:
                pinDot3.setChecked(true);
                pinDot4.setChecked(false);
                break;
            case 4:
                pinDot4.setChecked(true);
                break;
            case 0:
                pinDot1.setChecked(false);
                pinDot2.setChecked(false);
                pinDot3.setChecked(false);
                pinDot4.setChecked(false);
                break;
        }
    }

    /**
     * Requires the host context to be a TouchIdPagerActivity.
     */
    private void openAccessCodeFragment() {
        if (context == null) return;
        ((TouchIdPagerActivity) context).onAuthRequired(BrokerConstants.ScreenKey.ACCESS_CODE_FRAGMENT.getValue());
    }

    private void playResetAnimation() {
        resetIcon.setVisibility(View.VISIBLE);
        Drawable resetDrawable = resetIcon.getDrawable();
        // As with success, resetPin runs only when the reset drawable is an
        // AnimatedVectorDrawable.
        if (resetDrawable instanceof AnimatedVectorDrawable) {
            AnimatedVectorDrawable animatedDrawable = (AnimatedVectorDrawable) resetDrawable;
            animatedDrawable.start();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPin();
                }
            }, 2000);
        }
    }

    /**
     * Hides every status icon, shows the keypad, reattaches the saved listener and empties the
     * input. updateDots(0) then unchecks all dots without triggering verification.
     */
    public void resetPin() {
        if (resetIcon != null) resetIcon.setVisibility(View.GONE);
        if (failureIcon != null) failureIcon.setVisibility(View.GONE);
        if (successIcon != null) successIcon.setVisibility(View.GONE);
        keypadContainer.setVisibility(View.VISIBLE);
        keypad.setListener(keypadListener);
        pinInput = "";
        updateDots(pinInput.length());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_entry, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, because setupKeypad uses the keypad it finds.
        bindViews(view);
        setupKeypad();
    }
}

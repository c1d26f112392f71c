/*
 * Lets the user create a four-digit access code by typing it twice on a numeric keyboard. Keyboard
 * digits fill code first and then repeatCode, and each change re-checks a row of four checkboxes.
 * When the fourth box of a row becomes checked, that check starts the next step: the first code is
 * tested against sequential and repeated-digit patterns and, if it passes, the repeat row is
 * shown; the repeat is then compared with code. On a match the code is saved, a success animation
 * plays, and after 800 ms the activity either opens AuthorizationActivity or, when started with
 * is_from_reg, returns result code 12 to its caller. Failures shake the row, vibrate, clear that
 * input, lock its checkboxes for one second and show a snackbar.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.NumberKeyboardListener;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.utils.TextUtils;
import com.velnetro.broker.utils.numerickeyboard.NumericKeyboard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetupAccessCodeActivity extends BaseActivity {
    /**
     * Root view used as the anchor for every snackbar this screen shows.
     */
    private View parentView;

    //Pin code container
    private LinearLayout lytSetupPinCode, lytRepeatPinCode;

    //Number keyboard
    private NumericKeyboard numericKeyboard;

    //Access code checkboxes
    private CheckBox chkboxPin1, chkboxPin2, chkboxPin3, chkboxPin4, chkboxRepeatPin1, chkboxRepeatPin2, chkboxRepeatPin3, chkboxRepeatPin4;

    /**
     * First entry, 0 to 4 digits; only after it reaches four digits do keyboard digits go to
     * repeatCode.
     */
    private String code = "";
    /**
     * Confirmation entry, 0 to 4 digits, compared with code once it is full.
     */
    private String repeatCode = "";

    //Header message and username
    private TextView tvTitleMessage, tvUserName;
    private String userName = "";

    //Imageview
    private ImageView ivSuccess, ivLoader;

    /**
     * Read from the "is_from_reg" extra; it decides whether a successful setup returns a result or
     * opens authorization.
     */
    private boolean isFromRegistration = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_access_code);

        initViews();
    }


    /**
     * Method for initiating views
     */
    private void initViews() {
        parentView = findViewById(R.id.parent_view);
        tvTitleMessage = (TextView) findViewById(R.id.tv_title_message);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        ivSuccess = (ImageView) findViewById(R.id.iv_success);

        lytSetupPinCode = (LinearLayout) findViewById(R.id.ll_setup_code);
        lytRepeatPinCode = (LinearLayout) findViewById(R.id.ll_repeat_code);

        numericKeyboard = (NumericKeyboard) findViewById(R.id.number_keyboard);

        chkboxPin1 = (CheckBox) findViewById(R.id.checkbox_pin1);
        chkboxPin2 = (CheckBox) findViewById(R.id.checkbox_pin2);
        chkboxPin3 = (CheckBox) findViewById(R.id.checkbox_pin3);
        chkboxPin4 = (CheckBox) findViewById(R.id.checkbox_pin4);

        chkboxRepeatPin1 = (CheckBox) findViewById(R.id.checkbox_repeat_pin1);
        chkboxRepeatPin2 = (CheckBox) findViewById(R.id.checkbox_repeat_pin2);
        chkboxRepeatPin3 = (CheckBox) findViewById(R.id.checkbox_repeat_pin3);
        chkboxRepeatPin4 = (CheckBox) findViewById(R.id.checkbox_repeat_pin4);

        userName = StorageUtils.getDataFromPreferences(this, "user_name", "");
        // Trimming first keeps split from returning an empty first element, e.g. " Anna Lee" would
        // otherwise give "" instead of "Anna".
        userName = userName.trim();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays false when the activity was started without extras.
            isFromRegistration = bundle.getBoolean("is_from_reg", false);
        }

        if (!TextUtils.isEmpty(userName)) {
            // Only the first space-separated word is greeted, e.g. "Anna Lee" becomes "Anna".
            String firstName = userName.split(" ")[0];
            tvUserName.setText(String.format(getResources().getString(R.string.hello_user), firstName));
        }

        setupKeyboardListener();

        // Checking the fourth setup box marks a complete first code and starts validation.
        // Unchecking it, for example with a backspace from four digits to three, hides the repeat
        // row and restores the setup title.
        chkboxPin4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (isAccessCodeValid()) {
                        lytRepeatPinCode.setVisibility(View.VISIBLE);
                        tvTitleMessage.setText(getString(R.string.repeat_access_code));
                    } else {
                        handleInvalidCodeError();
                    }
                } else {
                    lytRepeatPinCode.setVisibility(View.GONE);
                    tvTitleMessage.setText(getString(R.string.setup_access_code));
                }
            }
        });

        // Only the checked transition matters: it means repeatCode has just reached four digits.
        chkboxRepeatPin4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    handleUserEnteredCodes();
                }
            }
        });
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    /**
     * Method for checking entered access code
     */
    private boolean isAccessCodeValid() {
        // Called only when code has four digits; an empty code would be rejected here because
        // every string contains the empty string.
        String numberAsc = getString(R.string.number_string_asc_order);
        String numberDesc = getString(R.string.number_string_desc_order);

        // The code is rejected whenever it occurs as a substring of the resource digit string.
        if (numberAsc.contains(code)) {
            //consecutive ascending numbers are not allowed
            return false;
        }

        if (numberDesc.contains(code)) {
            //consecutive descending numbers are not allowed
            return false;
        }

        //four identical digits such as 4444 are not allowed
        Pattern p5 = Pattern.compile("^([0-9])\\1{3}$");
        // The pattern is anchored and back-references the first digit, so "4444" matches while
        // "4445" does not.
        Matcher m5 = p5.matcher(code);
        if (m5.find()) {
            return false;
        }

        return true;
    }

    /**
     * Method for handling access code error
     */
    private void handleInvalidCodeError() {
        // The boxes stay disabled for the 1000 ms the handler below waits, while the shake
        // animation runs on this row.
        chkboxPin1.setEnabled(false);
        chkboxPin2.setEnabled(false);
        chkboxPin3.setEnabled(false);
        chkboxPin4.setEnabled(false);

        //Animate error and show invalid number message
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
        lytSetupPinCode.startAnimation(anim);
        FCUtils.vibrateDevice(this);

        //reset entered codes
        code = "";

        //uncheck all pin code checkboxes
        enablePincodeCheckBox(code.length());

        // The no-argument Handler posts to this thread's looper, the UI thread here, so
        // re-enabling the views is allowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chkboxPin1.setEnabled(true);
                chkboxPin2.setEnabled(true);
                chkboxPin3.setEnabled(true);
                chkboxPin4.setEnabled(true);
            }
        }, 1000);


        DialogUtils.showSnackBar(parentView, getString(R.string.unsafe_numbers_combination));
    }

    /**
     * Method for handling code entered for first time and repeat code matching
     */
    private void handleUserEnteredCodes() {
        //If-matches-code
        //else-re enter code
        if (code.equals(repeatCode)) {

            //code matched, save input pin in preferences
            StorageUtils.saveDataInPreferences(this, "access_code", code);

            //Show app success animation
            showSuccessAnimation();

            // The 800 ms delay keeps the success animation on screen before the per-user save and
            // the screen change.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    String userID = StorageUtils.getDataFromPreferences(SetupAccessCodeActivity.this, "user_id", "");
                    // The code is also stored against the current "user_id" value, which is an
                    // empty string when no ID is saved.
                    StorageUtils.saveAccessCode(SetupAccessCodeActivity.this, userID, code);

                    if (!isFromRegistration) {
                        //Move to authorization screen
                        goToAuthorization();

                    } else {
                        Intent returnIntent = new Intent();
                        // The caller receives result code 12 with an empty intent, and this screen
                        // closes.
                        setResult(12, returnIntent);
                        finish();
                    }

                }
            }, 800);

        } else {

            //Animate error for repeat pin code and show invalid number message
            handleCodeNotMatchedError();
        }

    }

    /**
     * Method for handling code not matched error for repeat code
     */
    private void handleCodeNotMatchedError() {
        // Only the repeat row is locked and cleared; code keeps its value, so the user re-enters
        // just the confirmation.
        chkboxRepeatPin1.setEnabled(false);
        chkboxRepeatPin2.setEnabled(false);
        chkboxRepeatPin3.setEnabled(false);
        chkboxRepeatPin4.setEnabled(false);

        //Animate error and show invalid number message
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
        lytRepeatPinCode.startAnimation(anim);
        FCUtils.vibrateDevice(this);

        //reset entered codes
        repeatCode = "";

        //uncheck all repeat pin code checkboxes
        enableRepeatPincodeCheckBox(repeatCode.length());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chkboxRepeatPin1.setEnabled(true);
                chkboxRepeatPin2.setEnabled(true);
                chkboxRepeatPin3.setEnabled(true);
                chkboxRepeatPin4.setEnabled(true);
            }
        }, 1000);

        DialogUtils.showSnackBar(parentView, getString(R.string.access_code_not_match));
    }

    /**
     * Method for showing app success animation
     */
    private void showSuccessAnimation() {
        // Hiding both rows and the keyboard means no more digits can be entered once the code is
        // accepted.
        lytRepeatPinCode.setVisibility(View.GONE);
        lytSetupPinCode.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);
        ivSuccess.setVisibility(View.VISIBLE);

        Drawable drawable = ivSuccess.getDrawable();

        // From API 24 the drawable is expected as the framework AnimatedVectorDrawable, below that
        // as the AndroidX compat class; if it is neither type, the icon shows without animating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (drawable instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) drawable).start();
            }
        } else {
            if (drawable instanceof AnimatedVectorDrawableCompat) {
                ((AnimatedVectorDrawableCompat) drawable).start();
            }
        }
    }

    /**
     * Method for starting authorization activity
     */
    private void goToAuthorization() {
        Intent intent = new Intent(SetupAccessCodeActivity.this, AuthorizationActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from authorization does not
        // return here.
        finish();
    }

    /**
     * Method for setting up keyboard listener to know which button is clicked and handle keyboard actions
     */
    private void setupKeyboardListener() {
        NumberKeyboardListener listener = new NumberKeyboardListener() {
            @Override
            public void onNumberClicked(String number) {

                // For example, typing 1, 3, 5 and 7 makes code "1357" and checks the fourth box.
                // The next digit starts repeatCode, and once both hold four digits further digits
                // are ignored.
                if (code.length() < 4) {
                    code = code + number;
                    enablePincodeCheckBox(code.length());
                } else {
                    //handle repeat code event
                    if (repeatCode.length() < 4) {
                        repeatCode = repeatCode + number;
                        enableRepeatPincodeCheckBox(repeatCode.length());
                    }
                }


            }

            @Override
            public void onLeftAuxButtonClicked() {
                //Nothing is here
            }

            @Override
            public void onRightAuxButtonClicked() {
                // The right button works as a backspace that empties repeatCode before code. For
                // example, with code "1357" and repeatCode "13", three presses give "1", then "",
                // then code "135", which unchecks the fourth box and hides the repeat row.
                if (repeatCode.length() > 0) {
                    //remove last digit from repeat code
                    repeatCode = repeatCode.substring(0, repeatCode.length() - 1);
                    enableRepeatPincodeCheckBox(repeatCode.length());
                } else {
                    //remove last digit from code
                    if (code.length() > 0) {
                        code = code.substring(0, code.length() - 1);
                        enablePincodeCheckBox(code.length());
                    }
                }

            }
        };

        numericKeyboard.setListener(listener);
    }

    /**
     * Method for checking pin code check boxes depending on length
     */
    private void enablePincodeCheckBox(int length) {
        // Each case sets only the box at that position and the ones after it, and relies on
        // earlier boxes already being checked. Lengths change one step at a time or reset to 0,
        // which clears every box. For example, length 3 checks box 3 and clears box 4. Lengths
        // outside 0 to 4 change nothing.
        switch (length) {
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
                chkboxPin4.setChecked(true);
                break;
        }
    }

    /**
     * Method for checking repeat pin code check boxes depending on length
     */
    private void enableRepeatPincodeCheckBox(int length) {
        // Mirrors enablePincodeCheckBox for the repeat row; checking the fourth repeat box
        // triggers handleUserEnteredCodes through its listener.
        switch (length) {
            case 0:
                chkboxRepeatPin1.setChecked(false);
                chkboxRepeatPin2.setChecked(false);
                chkboxRepeatPin3.setChecked(false);
                chkboxRepeatPin4.setChecked(false);
                break;

            case 1:
                chkboxRepeatPin1.setChecked(true);
                chkboxRepeatPin2.setChecked(false);
                chkboxRepeatPin3.setChecked(false);
                chkboxRepeatPin4.setChecked(false);
                break;

            case 2:
                chkboxRepeatPin2.setChecked(true);
                chkboxRepeatPin3.setChecked(false);
                chkboxRepeatPin4.setChecked(false);
                break;

            case 3:
                chkboxRepeatPin3.setChecked(true);
                chkboxRepeatPin4.setChecked(false);
                break;

            case 4:
                chkboxRepeatPin4.setChecked(true);
                break;
        }
    }


}

/*
 * Lets the user choose a four-digit access code on an on-screen numeric keyboard and then type it
 * again to confirm it. Typed digits go into code until it has four, then into confirmCode, and
 * each change refreshes that row of check boxes. Checking the fourth box of a row fires its
 * listener, so validation and comparison are driven by box state rather than by the keyboard
 * itself. A rejected code or a wrong confirmation shakes that row, vibrates, clears the entry and
 * briefly disables its boxes. A match saves the code, plays a success animation and, after a short
 * delay, either returns result 12 or opens AuthorizationActivity.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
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

import com.velnetro.broker.R;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.PreferenceHelper;
import com.velnetro.broker.utils.StringUtils;
import com.velnetro.broker.utils.numerickeyboard.NumericKeyboard;

import listeners.KeyboardListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetupAccessCodeActivity extends BaseNavActivity {

    private ImageView successImage;
    private NumericKeyboard numericKeyboard;
    private View rootView;
    private TextView messageText;
    private LinearLayout codeLayout, confirmCodeLayout;
    /**
     * Each string holds the digits typed so far, at most four. Their lengths decide which row the
     * keyboard fills and which row backspace trims.
     */
    private String code = "", confirmCode = "";

    private final CheckBox[] codeBoxes = new CheckBox[4];
    private final CheckBox[] confirmBoxes = new CheckBox[4];

    /**
     * Set from the "is_from_reg" extra. It decides whether a confirmed code ends by returning a
     * result or by moving on to AuthorizationActivity.
     */
    private boolean isFromRegistration = false;

    @Override
    public int getTitleResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_access_code);
        initViews();
    }

    private void initViews() {
        rootView = findViewById(R.id.root_layout);
        messageText = findViewById(R.id.message_text);
        TextView titleText = findViewById(R.id.title_text);
        successImage = findViewById(R.id.success_image);
        codeLayout = findViewById(R.id.code_layout);
        confirmCodeLayout = findViewById(R.id.confirm_code_layout);
        numericKeyboard = findViewById(R.id.numericKeyboard);

        codeBoxes[0] = findViewById(R.id.code_1);
        codeBoxes[1] = findViewById(R.id.code_2);
        codeBoxes[2] = findViewById(R.id.code_3);
        codeBoxes[3] = findViewById(R.id.code_4);

        confirmBoxes[0] = findViewById(R.id.confirm_code_1);
        confirmBoxes[1] = findViewById(R.id.confirm_code_2);
        confirmBoxes[2] = findViewById(R.id.confirm_code_3);
        confirmBoxes[3] = findViewById(R.id.confirm_code_4);

        String name = PreferenceHelper.getStringPref(
                this,
                "user_name",
                ""
        ).trim();

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            isFromRegistration = extras.getBoolean(
                    "is_from_reg",
                    false);
        }

        if (!StringUtils.isEmpty(name)) {
            // The name was trimmed, so a leading space cannot make the first word empty. For
            // example, " Anna Maria " puts "Anna" in the title.
            String first = name.split(" ")[0];
            titleText.setText(String.format(
                    getResources().getString(R.string.access_code_title),
                    first
            ));
        }

        setupKeyboard();

        // Only the last box of each row gets a listener. fillBoxes checks that box only when the
        // row reaches four digits, and unchecks it when a digit is removed or the row is reset.
        codeBoxes[3].setOnCheckedChangeListener(
                (b, c) -> onFirstCodeToggled(b, c));

        confirmBoxes[3].setOnCheckedChangeListener(
                (b, c) -> onConfirmToggled(b, c));
    }

    // Returns false when the code is listed as weak or is one digit repeated four times.
    private boolean isWeakCode() {
        // Both lists are tested with String.contains, so the code counts as listed when it appears
        // anywhere inside the resource text, not only as a whole entry.
        String weakCodes = getString(R.string.weak_codes);
        String weakCodes2 = getString(R.string.weak_codes_2);

        if (weakCodes.contains(code))
            return false;

        if (weakCodes2.contains(code))
            return false;

        // Matches one digit followed by three copies of it. "7777" matches and "7778" does not,
        // and a match makes the method return false.
        Pattern pattern = Pattern.compile("^([0-9])\\1{3}$");
        Matcher matcher = pattern.matcher(code);

        return !matcher.find();
    }

    private void onFirstCodeToggled(CompoundButton buttonView,
                                    boolean isChecked) {

        if (isChecked) {

            // A true result means the code passed, so the confirm row is shown. False goes to the
            // rejection path.
            if (isWeakCode()) {
                confirmCodeLayout.setVisibility(View.VISIBLE);
                messageText.setText(
                        getString(R.string.num_keyboard_confirm_code)
                );
            } else {
                onCodeInvalid();
            }

        } else {

            // Reached when the fourth box is cleared, either by backspace or by onCodeInvalid
            // resetting the row. The confirm row hides and the prompt returns to the first
            // message.
            confirmCodeLayout.setVisibility(View.GONE);

            messageText.setText(
                    getString(R.string.num_keyboard_title)
            );
        }
    }

    private void onConfirmToggled(CompoundButton buttonView,
                                  boolean isChecked) {

        // Unchecks are ignored here, including the one onConfirmMismatch causes when it clears the
        // row.
        if (isChecked) {
            verifyCode();
        }
    }

    private void setBoxesEnabled(CheckBox[] boxes,
                                 boolean enable) {

        for (CheckBox box : boxes) {
            box.setEnabled(enable);
        }
    }

    private void setupKeyboard() {

        KeyboardListener listener =
                new KeyboardListener() {

                    @Override
                    public void onNumberClicked(String value) {

                        // Once both strings hold four digits, further digits are dropped.
                        if (code.length() < 4) {

                            code += value;

                            updateBoxes(
                                    codeBoxes,
                                    code.length()
                            );

                        } else if (confirmCode.length() < 4) {

                            confirmCode += value;

                            updateBoxes(
                                    confirmBoxes,
                                    confirmCode.length()
                            );
                        }
                    }

                    @Override
                    public void onLeftAuxButtonClicked() {
                    }

                    @Override
                    public void onRightAuxButtonClicked() {

                        // Backspace trims confirmCode before code, so deleting walks back from the
                        // last digit entered.
                        if (confirmCode.length() > 0) {

                            confirmCode = confirmCode.substring(
                                    0,
                                    confirmCode.length() - 1
                            );

                            updateBoxes(
                                    confirmBoxes,
                                    confirmCode.length()
                            );

                        } else if (code.length() > 0) {

                            code = code.substring(
                                    0,
                                    code.length() - 1
                            );

                            updateBoxes(
                                    codeBoxes,
                                    code.length()
                            );
                        }
                    }
                };

        numericKeyboard.setListener(listener);
    }

    private void updateBoxes(CheckBox[] boxes,
                             int length) {

        fillBoxes(boxes, length);
    }

    private void showSuccess() {

        confirmCodeLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        numericKeyboard.setVisibility(View.GONE);

        successImage.setVisibility(View.VISIBLE);

        // The animation runs only if the image holds an AnimatedVectorDrawable; otherwise the
        // image just appears.
        Drawable d =
                successImage.getDrawable();

        if (d instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) d).start();
        }
    }

    private void fillBoxes(CheckBox[] boxes,
                           int length) {

        // Only the box for the newest digit is checked, and earlier boxes keep their state. For
        // example, length 3 checks boxes[2] and unchecks boxes[3], while length 0 checks nothing
        // and clears all four. Length must be from 0 to 4, or the indexing fails.
        if (length > 0)
            boxes[length - 1].setChecked(true);

        for (int i = length; i <= 3; i++) {
            boxes[i].setChecked(false);
        }
    }

    private void goToAuthorization() {

        startActivity(
                new Intent(
                        this,
                        AuthorizationActivity.class
                )
        );

        finish();
    }

    private void onConfirmMismatch() {

        // The boxes stay disabled for one second while the shake plays, then the posted runnable
        // enables them again.
        setBoxesEnabled(confirmBoxes, false);

        Animation shake =
                AnimationUtils.loadAnimation(
                        this,
                        R.anim.shake_animation
                );

        confirmCodeLayout.startAnimation(shake);

        AppUtils.vibrate(this);

        // Emptying confirmCode sends the next digits back into the confirm row. Unchecking its
        // last box reaches onConfirmToggled, which does nothing for false.
        confirmCode = "";

        fillBoxes(confirmBoxes, 0);

        new Handler(getMainLooper())
                .postDelayed(() -> {

                    setBoxesEnabled(
                            confirmBoxes,
                            true
                    );

                }, 1000);

        DialogUtils.showSnackbar(
                rootView,
                getString(R.string.wrong_pass)
        );
    }

    private void onCodeInvalid() {

        setBoxesEnabled(codeBoxes, false);

        Animation shake =
                AnimationUtils.loadAnimation(
                        this,
                        R.anim.shake_animation
                );

        codeLayout.startAnimation(shake);

        AppUtils.vibrate(this);

        code = "";

        // Unchecking the fourth box re-enters onFirstCodeToggled with false while the true branch
        // of that same listener is still running. That second call hides the confirm row and
        // resets the prompt.
        fillBoxes(codeBoxes, 0);

        new Handler(getMainLooper())
                .postDelayed(() -> {

                    setBoxesEnabled(
                            codeBoxes,
                            true
                    );

                }, 1000);

        DialogUtils.showSnackbar(
                rootView,
                getString(R.string.weak_code)
        );
    }

    private void verifyCode() {

        if (code.equals(confirmCode)) {

            // The code is saved under "access_code" right away. It is saved again through
            // putAccessCode, keyed by the stored user id, after the 800 ms delay that leaves the
            // success animation on screen.
            PreferenceHelper.putStringPref(
                    this,
                    "access_code",
                    code
            );

            showSuccess();

            new Handler(getMainLooper())
                    .postDelayed(() -> {

                        String id =
                                PreferenceHelper.getStringPref(
                                        this,
                                        "user_id",
                                        ""
                                );

                        PreferenceHelper
                                .putAccessCode(
                                        this,
                                        id,
                                        code
                                );

                        // Registration callers get result code 12 and this screen closes. Other
                        // callers go to AuthorizationActivity, which also finishes this screen.
                        if (isFromRegistration) {

                            setResult(
                                    12,
                                    new Intent()
                            );

                            finish();

                        } else {

                            goToAuthorization();
                        }

                    }, 800);

        } else {

            onConfirmMismatch();
        }
    }
}

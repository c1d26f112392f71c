// Stand-in for MaskedEditText (ru.egslava:MaskedEditText, not served by the registries this project builds from):
// the app only reads the typed text of its card-number and expiry fields, so a plain edit text does that work.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText {
    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

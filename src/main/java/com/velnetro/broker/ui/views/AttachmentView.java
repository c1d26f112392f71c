/*
 * Builds an attachment row in code: a 24dp icon, then a column that fills the remaining width with
 * a single-line name over a smaller description line. Callers fill the two lines through setText
 * and setDescription.
 */
package com.velnetro.broker.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A file attached to a ticket message: an attachment icon, the file's name and a description (its size). */
public class AttachmentView extends LinearLayout {

    private final TextView nameView;
    private final TextView descriptionView;

    public AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.ic_menu_upload);
        addView(icon, new LayoutParams(dp(24), dp(24)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 makes the text column take only the width left after the icon,
        // so a long name is cut instead of pushing past the row.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textsParams.setMarginStart(dp(8));
        addView(texts, textsParams);

        nameView = new TextView(context);
        nameView.setSingleLine(true);
        // A long name is cut in the middle, so its start and end stay visible.
        nameView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        texts.addView(nameView);

        descriptionView = new TextView(context);
        // In sp, so it follows the user's font size setting.
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(descriptionView);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 24dp at density 1.33 gives 31.92 + 0.5 = 32.42, cast to 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The file's name. */
    public void setText(CharSequence text) {
        nameView.setText(text);
    }

    /** The line under the name, e.g. the file's size. */
    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }
}

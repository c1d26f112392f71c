/*
 * Shows four document choices for identity verification and opens VerifyIdentityActivity for the
 * one tapped. Each choice passes a fixed verification_type string together with the
 * documentToVerify value read from the launching intent, so that value reaches the next screen
 * unchanged. Pressing back runs the default handling and then starts MainActivity.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.velnetro.broker.R;
import com.velnetro.broker.utils.AppConstants;
import com.velnetro.broker.utils.CustomTypefaceSpan;

/*
- This activity lets the user choose the type of document used for identity verification
 */
public class VerificationMethodActivity extends RalsaLia {

    private LinearLayout linearLayoutPassport;
    private LinearLayout linearLayoutDrivingLicense;
    private LinearLayout linearLayoutIdentityCard;
    private LinearLayout linearLayoutOtherNationalDocument;
    /**
     * Defaults to ALL and keeps that value when the activity is started with no extras.
     */
    private AppConstants.DocumentToVerify documentToVerify = AppConstants.DocumentToVerify.ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_method);

        Bundle bundle = getIntent().getExtras();
        // If extras exist but lack the document_to_verify key, getSerializable returns null and
        // the field becomes null rather than ALL. That null is then forwarded by every click
        // handler.
        if(bundle != null)
            documentToVerify = (AppConstants.DocumentToVerify)bundle.getSerializable("document_to_verify");

        // These lookups come after setContentView because findViewById searches the layout it
        // inflated. An id missing from that layout gives null, and the setOnClickListener call on
        // it below would then throw.
        linearLayoutPassport = findViewById(R.id.linear_layout_passport);
        linearLayoutDrivingLicense = findViewById(R.id.linear_layout_driving_license);
        linearLayoutIdentityCard = findViewById(R.id.linear_layout_identity_card);
        linearLayoutOtherNationalDocument = findViewById(R.id.linear_layout_other_national_document);

        // The four handlers differ only in the verification_type value they send: passport,
        // driving_license, identity_card or other_national_document.
        linearLayoutPassport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationMethodActivity.this, VerifyIdentityActivity.class);
                intent.putExtra("verification_type", "passport");
                // The field is read at click time, so the handler sends whatever value onCreate
                // stored.
                intent.putExtra("document_to_verify", documentToVerify);
                startActivity(intent);
            }
        });

        linearLayoutDrivingLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationMethodActivity.this, VerifyIdentityActivity.class);
                intent.putExtra("verification_type", "driving_license");
                intent.putExtra("document_to_verify", documentToVerify);
                startActivity(intent);
            }
        });

        linearLayoutIdentityCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationMethodActivity.this, VerifyIdentityActivity.class);
                intent.putExtra("verification_type", "identity_card");
                intent.putExtra("document_to_verify", documentToVerify);
                startActivity(intent);
            }
        });

        linearLayoutOtherNationalDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerificationMethodActivity.this, VerifyIdentityActivity.class);
                intent.putExtra("verification_type", "other_national_document");
                intent.putExtra("document_to_verify", documentToVerify);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started after the default back handling returns, so each back press from
        // this screen opens it.
        super.onBackPressed();
        Intent intent = new Intent(VerificationMethodActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    private Spannable getSpannableText(String label){
        String first = getString(R.string.verification_location, label);
        String next = getString(R.string.change_country);
        Spannable spannable = new SpannableString(first+" "+next);

        int startIndex = first.length()+1;

        Typeface typeface = ResourcesCompat.getFont(this, R.font.roboto_regular);
        spannable.setSpan(new CustomTypefaceSpan(typeface), startIndex, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_37)), startIndex, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), startIndex, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

}

/*
 * Shows four document-type options and, on a tap, opens VerifyIdentityActivity with a type string
 * plus the document scope this activity itself received. Each option handler goes through
 * startVerification, which builds that intent. The back image and the system back action both open
 * MainActivity instead of finishing.
 */
package com.velnetro.broker.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ui.binding.ImageLayoutBinding
import com.velnetro.broker.utils.BrokerConstants

class VerificationMethodActivity : RalsaLia() {

    override fun getTitleRes(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ImageLayoutBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)
        // The layouts are not wired in numeric order: fourth is passport, first is driving
        // licence, second is identity card and third is other document.
        binding.imageView.setOnClickListener { view1: View -> onBackClicked(view1) }
        binding.fourthLayout.setOnClickListener { view1: View ->
            onPassportClicked(
                view1
            )
        }
        binding.firstLayout.setOnClickListener { view1: View ->
            onDrivingLicenseClicked(
                view1
            )
        }
        binding.secondLayout.setOnClickListener { view1: View ->
            onIdentityCardClicked(
                view1
            )
        }
        binding.thirdLayout.setOnClickListener { view1: View ->
            onOtherDocumentClicked(
                view1
            )
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onPassportClicked(view: View) {
        startVerification("passport")
    }

    private fun onDrivingLicenseClicked(view: View) {
        startVerification("driving_license")
    }

    private fun onIdentityCardClicked(view: View) {
        startVerification("identity_card")
    }

    private fun onOtherDocumentClicked(view: View) {
        startVerification("other_national_document")
    }

    /**
     * Skips super, so this activity is not finished and stays on the back stack under the new
     * MainActivity.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    private fun startVerification(verificationType: String) {
        val extras: Bundle? = intent.extras
        // The requested document is read and passed on.
        val documentToVerify = if (extras != null) {
            // Extras present but without this key give null through the nullable cast, not ALL,
            // and null is forwarded as is.
            extras.getSerializable("document_to_verify") as BrokerConstants.AccountScope?
        } else {
            // ALL is used only when the incoming intent carries no extras at all.
            BrokerConstants.AccountScope.ALL
        }
        // The next screen receives the chosen type under "verification_type" and the scope,
        // possibly null, under "document_to_verify".
        val intent: Intent = Intent(
            this,
            VerifyIdentityActivity::class.java
        ).putExtra("verification_type", verificationType).putExtra("document_to_verify", documentToVerify)
        startActivity(intent)
    }
}

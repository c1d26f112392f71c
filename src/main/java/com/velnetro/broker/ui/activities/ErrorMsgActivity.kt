/*
 * Shows a full-screen error page whose title and link target come from the launching intent's
 * "title" and "Url" extras. onCreate sets the layout, keeps the content root and binds the
 * open-link button; onStart fills the title and binds the back arrow, so these steps repeat
 * whenever the screen becomes visible again.
 */
package com.velnetro.broker.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.velnetro.broker.R

class ErrorMsgActivity : ErrorMsgInjectingActivity() {

    private lateinit var rootView: View

    private fun onOpenLinkClicked(view: View) {
        // Without a Url extra, a fixed default address is opened instead.
        val uri = Uri.parse(intent.getStringExtra("Url") ?: "https://my.trading.example/")
        openUri(uri)
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun openUri(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.errorfullscreen_fragment)
        rootView = findViewById<View>(android.R.id.content)

        findViewById<AppCompatButton>(R.id.open_link)
            .setOnClickListener { view ->
                onOpenLinkClicked(view)
            }
    }

    override fun onStart() {
        super.onStart()

        rootView.findViewById<TextView>(R.id.title)
            ?.text = intent.getStringExtra("title")

        findViewById<View>(R.id.arrow_image_view)
            ?.setOnClickListener { view ->
                onBackClicked(view)
            }
    }
}

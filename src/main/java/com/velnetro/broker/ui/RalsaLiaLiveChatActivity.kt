/*
 * Hosts the live-chat screen titled with the personal-manager string and uses TwoFragmentBinding
 * as its layout; each onResume finds the arrow inside the second fragment container and makes it
 * trigger back navigation.
 */
package com.velnetro.broker.ui

import android.os.Bundle
import android.widget.ImageView
import app.ui.binding.TwoFragmentBinding

class RalsaLiaLiveChatActivity : LiveChatBaseActivity() {

    private lateinit var binding: TwoFragmentBinding

    override fun getTitleResId(): Int = com.velnetro.broker.R.string.str_your_personal_manager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TwoFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        // back arrow inside the fragment container
        val arrow = binding.fragmentContainer2
            .findViewById<ImageView>(com.velnetro.broker.R.id.arrow_image_view)

        // Going through the dispatcher lets registered back callbacks handle the press before the
        // default finish.
        arrow.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}

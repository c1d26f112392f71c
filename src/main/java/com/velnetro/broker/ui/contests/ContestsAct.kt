/*
 * Activity that shows the container layout, gets a navigation controller from a view by id, and on
 * each resume makes the back image inside the fragment container trigger the standard back-press
 * dispatch.
 */
package com.velnetro.broker.ui.contests

import android.os.Bundle
import android.widget.ImageView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.velnetro.broker.R
import app.ui.binding.ContainerBinding

class ContestsAct : ContestsBase() {

    private lateinit var binding: ContainerBinding
    private lateinit var toolbarHelper: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ContainerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This lookup searches the view hierarchy, so it must run after setContentView.
        toolbarHelper = findNavController(R.id.toolbar)
    }

    override fun onResume() {
        super.onResume()
        binding.fragmentContainer
            .findViewById<ImageView>(R.id.img_back)
            .setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
    }
}

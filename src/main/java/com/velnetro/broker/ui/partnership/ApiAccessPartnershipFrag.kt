/*
 * Shows a single message on the API access screen and sets the screen title, both read from a
 * localized string map with bundled resources as fallback. onViewCreated binds the view before
 * loadStrings, whose callback writes into that binding.
 */
package com.velnetro.broker.ui.partnership

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.velnetro.broker.R
import com.velnetro.broker.utils.LocalizationUtils
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.SingleTextBinding
import javax.inject.Inject
import navigation.Navigator

@AndroidEntryPoint
class ApiAccessPartnershipFrag : Hilt_ApiAccessPartnershipFrag(R.layout.fragment_api_access) {
    private var binding: SingleTextBinding? = null
    private var strings: Map<String, String> = emptyMap()
    @Inject
    lateinit var navigator: Navigator

    /**
     * Throws if read before onViewCreated has set the binding.
     */
    private val requireBinding get() = binding!!

    private fun loadStrings() {
        // The callback receives the map for the keys listed after it and replaces the cached
        // strings.
        LocalizationUtils.getStrings(this, { ht ->
            strings = ht
            // A missing key falls back to the resource, and message stays null if the fragment has
            // no context.
            val message: String? = strings["API_TOKEN_API_DISALLOWED"] ?: context?.getString(R.string.API_TOKEN_API_DISALLOWED)
            // orEmpty keeps the title non-null, so a detached fragment gets "".
            val apiToken: String = strings["API_TOKEN"] ?: context?.getString(R.string.API_TOKEN).orEmpty()
            requireBinding.textView.text = message
            navigator.setTitle(this, apiToken)
        },
        "API_TOKEN_API_DISALLOWED",
        "API_TOKEN"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SingleTextBinding.bind(view)
        loadStrings()
    }
}

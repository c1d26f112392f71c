/*
 * Lets the user pick an app language from a list and applies it to the running process. While the
 * screen is started, one collector rebuilds the list adapter from the view model's languages and
 * another moves the highlight when the selected index changes. Tapping a row parses its code into
 * a locale, makes it the default, then closes the screen.
 */
package com.velnetro.broker.ui.activities.lang

import android.os.Bundle
import androidx.activity.viewModels
import android.content.res.Configuration
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.velnetro.broker.R
import app.ui.binding.FragmentListBinding
import language.LangAdapter
import language.LanguageViewModel
import kotlinx.coroutines.launch
import java.util.Locale

class SelectLanguageAct : SelectLanguageBase() {

    private val viewModel: LanguageViewModel by viewModels()
    private lateinit var binding: FragmentListBinding
    /**
     * Kept so each rebuilt adapter starts with the current highlight; 0 until the view model emits
     * an index.
     */
    private var selectedPosition: Int = 0

    /**
     * When no locale sits at index 0, nothing is applied, yet the screen still closes.
     */
    private val onLanguageSelected: (String) -> Unit = { code ->
        val appLocale = LocaleListCompat.forLanguageTags(code)
        appLocale[0]?.let { applyLocale(it) }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentListBinding.inflate(layoutInflater)
        setContentView(binding.root)


        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getLanguages().collect { list ->
                    binding.recyclerView.adapter = LangAdapter(list, selectedPosition, onLanguageSelected)
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Expects the languages collector to have set a LangAdapter already, since the
                // cast below reads the current adapter.
                viewModel.getSelectedIndex.collect { index ->
                    selectedPosition = index
                    (binding.recyclerView.adapter as LangAdapter).updateSelection(selectedPosition)
                }
            }
        }
    }

    // The app shows its texts in the default locale (LocaleUtils.current()): make the chosen one the default.
    private fun applyLocale(locale: Locale) {
        Locale.setDefault(locale)
        // Both resource sets are updated so strings loaded through the activity or the application
        // context follow the new locale.
        for (res in listOf(resources, applicationContext.resources)) {
            val config = Configuration(res.configuration)
            config.setLocale(locale)
            res.updateConfiguration(config, res.displayMetrics)
        }
    }

    override fun getThemeResId() = R.style.Act_Styles_Dark
}

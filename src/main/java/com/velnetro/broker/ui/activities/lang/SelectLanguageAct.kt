package com.velnetro.broker.ui.activities.lang

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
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

class SelectLanguageAct : SelectLanguageBase() {

    private val viewModel: LanguageViewModel by viewModels()
    private lateinit var binding: FragmentListBinding
    private var selectedPosition: Int = 0

    private val onLanguageSelected: (String) -> Unit = { code ->
        val appLocale = LocaleListCompat.forLanguageTags(code)
        AppCompatDelegate.setApplicationLocales(appLocale)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentListBinding.inflate(layoutInflater)
        setContentView(binding.root)


        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.languages.collect { list ->
                    binding.recyclerView.adapter = LangAdapter(list, selectedPosition, onLanguageSelected)
                }
            }
        }

        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.selectedIndex.collect { index ->
                    selectedPosition = index
                    (binding.recyclerView.adapter as LangAdapter).updateSelection(selectedPosition)
                }
            }
        }
    }

    override fun getThemeResId() = R.style.Act_Styles_Dark
}

package com.velnetro.broker.ui.partnership

import androidx.navigation.fragment.findNavController
import com.velnetro.broker.utils.FlowUtils
import kotlinx.coroutines.flow.FlowCollector

// Leaves the screen and shows the success dialog once the level claim succeeds
internal class ResultCollector(private val frag: LevelUpFrag) : FlowCollector<Boolean> {

    suspend fun handle(it: Boolean) {
        if (it) {
            frag.apply {
                findNavController().W()
                viewModel.refreshLevels()
                FlowUtils.notifyLevelChanged()
                showSuccess()
            }
        }
    }

    override suspend fun emit(value: Boolean) {
        handle(value)
    }
}

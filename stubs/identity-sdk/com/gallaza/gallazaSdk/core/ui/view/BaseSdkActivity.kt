// Stand-in for the identity SDK's base activity (absent from the tree): gives its screens the SDK's MainViewModel and
// the liveness check that OtherLifecycleEventsActivity hands the face-scan session result to.
package com.gallaza.gallazaSdk.core.ui.view

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import sdk.internal.impl.main.presentation.viewmodel.LivenessCheckUseCase
import sdk.internal.impl.main.presentation.viewmodel.MainViewModel

abstract class BaseSdkActivity : AppCompatActivity() {
    fun viewModel(): MainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)

    protected fun livenessCheckUseCase(): LivenessCheckUseCase? = viewModel().livenessCheckUseCase

    protected fun handleLivenessSessionResult(sessionResult: String?, sessionToken: String?) {
        livenessCheckUseCase()?.takeIf { it.sessionToken() == sessionToken }?.finish(sessionResult)
    }
}

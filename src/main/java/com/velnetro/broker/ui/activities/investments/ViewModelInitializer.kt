package com.velnetro.broker.ui.activities.investments

import androidx.lifecycle.ViewModel

/**
 * Creates the fund form's view model through its factory, keyed by the "lk_Id" intent extra
 * (absent when a new fund is created).
 */
internal class ViewModelInitializer(
  private val act: CreateFundAct
) : (CreateFundViewModel.CreateFundViewModelFactory) -> ViewModel {

  override fun invoke(factory: CreateFundViewModel.CreateFundViewModelFactory): ViewModel =
    factory.create2(act.intent.extras?.getString("lk_Id"))
}

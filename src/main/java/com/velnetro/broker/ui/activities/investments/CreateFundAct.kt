package com.velnetro.broker.ui.activities.investments

import adapters.AmountAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velnetro.broker.R
import com.velnetro.broker.interfaces.Effects
import com.velnetro.broker.interfaces.NetworkErrorEffect
import com.velnetro.broker.ui.activities.investments.CreateFundVM.CreateFundVS
import com.velnetro.broker.ui.activities.investments.CreateFundVM.FundCreated
import com.velnetro.broker.ui.activities.investments.CreateFundVM.HideLoading
import com.velnetro.broker.ui.activities.investments.CreateFundVM.SaveChanges
import com.velnetro.broker.ui.activities.investments.CreateFundVM.SelectedItem
import com.velnetro.broker.ui.activities.investments.CreateFundVM.ShowLoading
import com.velnetro.broker.ui.activities.investments.CreateFundVM.Tip
import com.velnetro.broker.ui.activities.investments.CreateFundVM.TipType
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import dagger.hilt.android.lifecycle.withCreationCallback
import app.ui.binding.FormBinding
import errors.NetworkErrorHandler
import javax.inject.Inject
import kotlinx.coroutines.launch

class CreateFundAct : CreateFundBase() {

  private lateinit var binding: FormBinding
  private var lastState: CreateFundVS? = null
  internal val viewModel: CreateFundVM by ViewModelLazy(
    CreateFundVM::class,
    StoreProvider(this),
    FactoryProvider(this),
    CreationExtrasProvider2(
      { defaultViewModelCreationExtras.withCreationCallback(ViewModelInitializer(this)) },
      this
    )
  )

  @Inject
  lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = FormBinding.inflate(layoutInflater)
    setContentView(binding.root)

    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED, Launcher(this@CreateFundAct))
    }

    setupInfoIcons()

    binding.etName.onFocusChangeListener =
      View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }

    binding.etDeclaration.onFocusChangeListener =
      View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }

    binding.btnContinue.setOnClickListener { submitForm(it) }
  }


  internal fun effectHandler(e: Effects) {
    e::class.simpleName
    when (e) {

      is FundCreated -> {
        FundCreatedAct.navigator.launch(this, e.fund)
        DialogUtils.dismissAllDialogs()
        finish()
      }

      is SaveChanges -> {
        FundReviewAct.launcher.launch(this, e.lkId)
        DialogUtils.dismissAllDialogs()
        finish()
      }

      is NetworkErrorEffect -> networkErrHandler.get().handle(this, e)

      ShowLoading -> DialogUtils.showDefaultProgress(this)

      HideLoading -> DialogUtils.dismissAllDialogs()

      else -> throw IllegalArgumentException("Unexpected effect: $e")
    }
  }

  private fun setupInfoIcons() {
    binding.ivInfoMinInv.setOnClickListener { showInfoDialog(it) }
    binding.ivInfoManRenum.setOnClickListener { showInfoDialog(it) }
    binding.ivInfoTradingInterval.setOnClickListener { showInfoDialog(it) }
    binding.ivInfoAccType.setOnClickListener { showInfoDialog(it) }
    binding.ivInfoLeverage.setOnClickListener { showInfoDialog(it) }
  }

  private fun showInfoDialog(view: View) {
    val resId = when (view.id) {
      binding.ivInfoMinInv.id -> R.string.infoMinInv
      binding.ivInfoManRenum.id -> R.string.infoManRew
      binding.ivInfoTradingInterval.id -> R.string.infoTrdInt
      binding.ivInfoAccType.id -> R.string.infoAccType
      binding.ivInfoLeverage.id -> R.string.infoLevrg
      else -> throw IllegalArgumentException()
    }
    val span = SpannableString(getString(resId))
    DialogUtils.showSpannableDialog(this, getString(R.string.info), span, null)
  }

  private fun submitForm(view: View) {
    val action = CreateFundVM.Action.SaveFund(
      name = binding.etName.text.toString(),
      type = binding.spFundType.selectedItemPosition,
      declaration = binding.etDeclaration.text.toString(),
      minInv = binding.spMinInv.selectedItemPosition,
      manRew = binding.spManRenum.selectedItemPosition,
      trdInt = binding.spTradingInterval.selectedItemPosition,
      accType = binding.spAccType.selectedItemPosition,
      currency = binding.spAccCurrency.selectedItemPosition,
      leverage = binding.spLeverage.selectedItemPosition,
    )
    viewModel.dispatch(action)
  }

  private fun onFocusChanged(view: View, hasFocus: Boolean) {
    "onFocusChange($hasFocus)"
    if (!hasFocus) {
      when {
        view.id == binding.etName.id -> viewModel.dispatch(
          CreateFundVM.Action.SetName(binding.etName.text.toString())
        )

        view.id == binding.etDeclaration.id -> viewModel.dispatch(
          CreateFundVM.Action.SetDeclaration(binding.etDeclaration.text.toString())
        )
      }
    }
  }

  internal fun vsRender(state: CreateFundVS) {
    state.toString()

    with(lastState) {

      if (this?.name != state.name) {
        binding.etName.setText(state.name)
      }
      bindTip(binding.tvNameTip, this?.nameTip, state.nameTip)

      if (this?.declaration != state.declaration) {
        binding.etDeclaration.setText(state.declaration)
      }
      bindTip(binding.tvDeclarationTip, this?.declarationTip, state.declarationTip)

      bindSpinner(binding.spFundType, this?.type, state.type)

      bindSpinner(binding.spMinInv, this?.minInv, state.minInv)
      bindSpinner(binding.spManRenum, this?.manRew, state.manRew)
      bindSpinner(binding.spTradingInterval, this?.trdInt, state.trdInt)
      bindSpinner(binding.spAccType, this?.accType, state.accType)
      bindSpinner(binding.spAccCurrency, this?.currency, state.currency)
      bindSpinner(binding.spLeverage, this?.leverage, state.leverage)

      if (this == null || enableContinue != state.enableContinue) {
        binding.btnContinue.isEnabled = state.enableContinue
      }
    }

    lastState = state
  }

  private fun bindSpinner(
    spinner: Spinner,
    old: SelectedItem?,
    new: SelectedItem
  ) {
    if (old?.items != new.items) {
      spinner.adapter = AmountAdapter(this, new.items, formatter = null)
    }
    if (old == null || old.index != new.index) {
      spinner.setSelection(new.index)
    }
    if (old == null || old.enable != new.enable) {
      spinner.isEnabled = new.enable
    }
  }

  private fun bindTip(
    view: TextView,
    old: Tip?,
    new: Tip?
  ) {
    if (old != new) {
      val s = new?.tip
      if (!s.isNullOrBlank()) {
        view.text = s
        view.visibility = View.VISIBLE
      } else {
        view.visibility = View.GONE
      }
    }
    if (new?.tipType != old?.tipType) {
      when (new?.tipType) {
        TipType.Tip -> view.setTextColor(AppUtils.getColor(this, R.color.colorInfo))
        TipType.Error -> view.setTextColor(AppUtils.getColor(this, R.color.colorErrorAlt))
        else -> {}
      }
    }

  }

  override fun getThemeRes(): Int {
    return R.style.AppTheme_RalsaLia
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (ev.action == MotionEvent.ACTION_DOWN) {
      val v = currentFocus
      if (v != null && (v is EditText)) {
        val sRect = Rect()
        v.getGlobalVisibleRect(sRect)
        if (!sRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
          v.clearFocus()
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  companion object {

    fun launch(cntx: Context, sourceLKId: String?) {
      val launcherIntent = Intent(cntx, CreateFundAct::class.java)
      if (!sourceLKId.isNullOrBlank()) launcherIntent.putExtras(
        bundleOf("lk_Id" to sourceLKId)
      )
      cntx.startActivity(launcherIntent)
    }
  }
}

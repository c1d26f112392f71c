/*
 * Runs a fund-creation form: it inflates FormBinding, turns user input into CreateFundViewModel
 * actions, and draws the view states and one-off effects that come back. Text fields are sent to
 * the view model when they lose focus, and the submit button gathers both texts and every spinner
 * position into one SaveFund action. vsRender compares each new state with lastState so that only
 * changed widgets are touched. Effects open the next screen, show or dismiss the progress dialog,
 * or pass network errors to the injected handler.
 */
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
import com.velnetro.broker.ui.activities.investments.CreateFundViewModel.CreateFundVS
import com.velnetro.broker.ui.activities.investments.CreateFundViewModel.FundCreated
import com.velnetro.broker.ui.activities.investments.CreateFundViewModel.HideLoading
import com.velnetro.broker.ui.activities.investments.CreateFundViewModel.SaveChanges
import com.velnetro.broker.ui.activities.investments.CreateFundViewModel.SelectedItem
import com.velnetro.broker.ui.activities.investments.CreateFundViewModel.ShowLoading
import com.velnetro.broker.ui.activities.investments.CreateFundViewModel.Tip
import com.velnetro.broker.ui.activities.investments.CreateFundViewModel.TipType
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.DialogUtils
import dagger.hilt.android.lifecycle.withCreationCallback
import app.ui.binding.FormBinding
import errors.NetworkErrorHandler
import javax.inject.Inject
import kotlinx.coroutines.launch

class CreateFundAct : CreateFundBase() {

  private lateinit var binding: FormBinding
  /**
   * The state drawn last time. It stays null until the first render, so that render binds every
   * widget.
   */
  private var lastState: CreateFundVS? = null
  /**
   * The creation extras carry a creation callback built from ViewModelInitializer(this), and the
   * store and factory providers are tied to this activity.
   */
  internal val viewModel: CreateFundViewModel by ViewModelLazy(
    CreateFundViewModel::class,
    ViewModelStoreProvider(this),
    DefaultFactoryProvider(this),
    CreationExtrasProvider(
      { defaultViewModelCreationExtras.withCreationCallback(ViewModelInitializer(this)) },
      this
    )
  )

  /**
   * Wrapped in dagger.Lazy, so the handler is only obtained when get() runs for a network error
   * effect.
   */
  @Inject
  lateinit var networkErrHandler: dagger.Lazy<NetworkErrorHandler>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = FormBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // repeatOnLifecycle starts Launcher each time the activity reaches STARTED and cancels it when
    // the activity drops below that state.
    lifecycleScope.launch {
      repeatOnLifecycle(Lifecycle.State.STARTED, Launcher(this@CreateFundAct))
    }

    setupInfoIcons()

    // Each text field is pushed to the view model on focus loss rather than on every keystroke.
    binding.firstInput.onFocusChangeListener =
      View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }

    binding.secondInput.onFocusChangeListener =
      View.OnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }

    binding.submitButton.setOnClickListener { submitForm(it) }
  }


  internal fun effectHandler(e: Effects) {
    e::class.simpleName
    // An effect type with no branch here throws, so any new effect needs its own case.
    when (e) {

      is FundCreated -> {
        // Both navigation effects dismiss open dialogs and finish this screen, so going back does
        // not return to the form.
        FundCreatedAct.launch(this, e.fund)
        DialogUtils.dismissAllDialogs()
        finish()
      }

      is SaveChanges -> {
        FundReviewAct.launch(this, e.lkId)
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
    binding.firstIcon.setOnClickListener { showInfoDialog(it) }
    binding.secondIcon.setOnClickListener { showInfoDialog(it) }
    binding.thirdIcon.setOnClickListener { showInfoDialog(it) }
    binding.fourthIcon.setOnClickListener { showInfoDialog(it) }
    binding.fifthIcon.setOnClickListener { showInfoDialog(it) }
  }

  private fun showInfoDialog(view: View) {
    // Maps the tapped icon to its info text. An icon wired in setupInfoIcons but missing here
    // would throw.
    val resId = when (view.id) {
      binding.firstIcon.id -> R.string.infoMinInv
      binding.secondIcon.id -> R.string.infoManRew
      binding.thirdIcon.id -> R.string.infoTrdInt
      binding.fourthIcon.id -> R.string.infoAccType
      binding.fifthIcon.id -> R.string.infoLevrg
      else -> throw IllegalArgumentException()
    }
    val span = SpannableString(getString(resId))
    DialogUtils.showSpannableDialog(this, getString(R.string.info), span, null)
  }

  private fun submitForm(view: View) {
    // Spinners are sent by position, and selectedItemPosition is -1 when nothing is selected.
    val action = CreateFundViewModel.Action.SaveFund(
      name = binding.firstInput.text.toString(),
      typeIndex = binding.firstSpinner.selectedItemPosition,
      declaration = binding.secondInput.text.toString(),
      minInvIndex = binding.secondSpinner.selectedItemPosition,
      manRewIndex = binding.thirdSpinner.selectedItemPosition,
      trdIntIndex = binding.fourthSpinner.selectedItemPosition,
      accTypeIndex = binding.fifthSpinner.selectedItemPosition,
      currencyIndex = binding.sixthSpinner.selectedItemPosition,
      leverageIndex = binding.seventhSpinner.selectedItemPosition,
    )
    viewModel.dispatch(action)
  }

  private fun onFocusChanged(view: View, hasFocus: Boolean) {
    "onFocusChange($hasFocus)"
    // Only focus loss commits text. dispatchTouchEvent clears focus on outside taps, and that
    // clearing triggers this path.
    if (!hasFocus) {
      when {
        view.id == binding.firstInput.id -> viewModel.dispatch(
          CreateFundViewModel.Action.SetName(binding.firstInput.text.toString())
        )

        view.id == binding.secondInput.id -> viewModel.dispatch(
          CreateFundViewModel.Action.SetDeclaration(binding.secondInput.text.toString())
        )
      }
    }
  }

  internal fun vsRender(state: CreateFundVS) {
    state.toString()

    // Inside this block, `this` is the previous state and may be null. For example, on the first
    // render with name "A", null != "A", so the field is filled.
    with(lastState) {

      // The text is rewritten only when it differs from the last state, so the field is not reset
      // while the user types.
      if (this?.name != state.name) {
        binding.firstInput.setText(state.name)
      }
      bindTip(binding.firstLabel, this?.nameTip, state.nameTip)

      if (this?.declaration != state.declaration) {
        binding.secondInput.setText(state.declaration)
      }
      bindTip(binding.secondLabel, this?.declarationTip, state.declarationTip)

      bindSpinner(binding.firstSpinner, this?.type, state.type)

      bindSpinner(binding.secondSpinner, this?.minInv, state.minInv)
      bindSpinner(binding.thirdSpinner, this?.manRew, state.manRew)
      bindSpinner(binding.fourthSpinner, this?.trdInt, state.trdInt)
      bindSpinner(binding.fifthSpinner, this?.accType, state.accType)
      bindSpinner(binding.sixthSpinner, this?.currency, state.currency)
      bindSpinner(binding.seventhSpinner, this?.leverage, state.leverage)

      // The null check forces the first bind and also lets enableContinue be read on the non-null
      // receiver.
      if (this == null || enableContinue != state.enableContinue) {
        binding.submitButton.isEnabled = state.enableContinue
      }
    }

    // Stored only after all bindings run, so the next render compares against what is now on
    // screen.
    lastState = state
  }

  private fun bindSpinner(
    spinner: Spinner,
    old: SelectedItem?,
    new: SelectedItem
  ) {
    // A new adapter is set only when the item list changes. Setting one can drop the selection, so
    // in that case setSelection runs again even if the index is the same, for example 2 and 2.
    if (old?.items != new.items) {
      spinner.adapter = AmountAdapter(this, new.items, formatter = null)
    }
    if (old == null || old.items != new.items || old.index != new.index) {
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
    // Text and visibility change only when the tip differs. A null or blank tip hides the label.
    if (old != new) {
      val s = new?.tip
      if (!s.isNullOrBlank()) {
        view.text = s
        view.visibility = View.VISIBLE
      } else {
        view.visibility = View.GONE
      }
    }
    // Colour changes only when the tip type changes. If the new tip is null, the old colour is
    // kept; for example, an Error tip turning null leaves the error colour on a hidden label.
    if (new?.tipType != old?.tipType) {
      when (new?.tipType) {
        TipType.Tip -> view.setTextColor(AppUtils.getColor(this, R.color.colorInfo))
        TipType.Error -> view.setTextColor(AppUtils.getColor(this, R.color.colorErrorAlt))
        else -> {}
      }
    }

  }

  override fun getThemeResId(): Int {
    return R.style.AppTheme_RalsaLia
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    // On a finger-down outside the focused EditText's visible rectangle, focus is cleared, which
    // commits its text. The event is still passed on, so the tap acts as normal.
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
      // The "lk_Id" extra is added only when the id is not null or blank; otherwise the intent has
      // no extras.
      if (!sourceLKId.isNullOrBlank()) launcherIntent.putExtras(
        bundleOf("lk_Id" to sourceLKId)
      )
      cntx.startActivity(launcherIntent)
    }
  }
}

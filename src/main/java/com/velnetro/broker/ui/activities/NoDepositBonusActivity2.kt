/*
 * Hosts the no-deposit bonus screen, which on creation shows a progress dialog and launches a
 * loading block on the IO dispatcher in the activity's lifecycle scope. Two suspend functions wrap
 * callback-based API requests so that block can await them, and pressing back from the ticket
 * prompt restarts this screen.
 */
package com.velnetro.broker.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import com.velnetro.broker.R
import com.velnetro.broker.data.web.APIController
import com.velnetro.broker.models.NDB2024Model
import com.velnetro.broker.models.WelcomeBonusModel
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.BrokerConstants
import com.velnetro.broker.utils.DialogUtils
import app.fragments.TicketPromptFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import bonus.BonusPresenter
import kotlin.coroutines.suspendCoroutine

class NoDepositBonusActivity2:NoDepositBonusBaseActivity() {
    private var coordinatorLayout: CoordinatorLayout? = null

    override fun getThemeResId(): Int {
        return R.style.AppTheme_ndb2022
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nbd2022)

        coordinatorLayout = findViewById(R.id.snackbarPosition)
        // A last time of zero loads at once; any other value defers loading to a message on the
        // main looper, which runs after onCreate returns.
        val checkIn = {
            if (lastNbdTime.lastTime() == 0L)
                loadBonuses()
            else
                Handler(mainLooper).post {
                    loadBonuses()
                }
        }

        checkIn()
    }


    private fun loadBonuses() {
        DialogUtils.showDefaultProgress(this)
        val handler = LoggingExceptionHandler(CoroutineExceptionHandler)
        // Because the block runs in lifecycleScope, it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO, block = FetchBonusCoroutine(handler, this))
    }


    /**
     * This must be assigned before onCreate runs checkIn, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lastNbdTime: BonusPresenter


    override fun onBackPressed() {
        val frag = supportFragmentManager.findFragmentById(R.id.content_frame)
        if (frag is TicketPromptFragment) {
            // CLEAR_TOP removes activities above an existing instance of this screen, so back
            // leads to a fresh start of the bonus screen.
            val intent = Intent(this@NoDepositBonusActivity2, NoDepositBonusActivity2::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            startActivity(intent)
        } else
            super.onBackPressed()
    }

    class ErrorException(desc: String) : Throwable(desc)

    internal suspend fun awaitLastNbdTime(): ArrayList<WelcomeBonusModel>? =
        suspendCoroutine { continuation ->
            APIController.getNoDepositBonuses(AppUtils.userKey(), NdbListCallback(continuation, this))
        }

    internal suspend fun awaitBonusHistory(): ArrayList<WelcomeBonusModel>? =
        suspendCoroutine { continuation ->
            val filter =
                "${BrokerConstants.PromotionType.WB20_WB100.getmValue()},${BrokerConstants.PromotionType.NO_DEPOSIT_BONUS.getmValue()}"
            APIController.getWelcomeBonuses(
                AppUtils.userKey(),
                filter,
                WelcomeBonusCallback(continuation)
            )
        }

    internal fun applyFixedAmounts(list: ArrayList<NDB2024Model>) {
        // Changes the list in place; only NDB2024 entries get the fixed amount, and all others
        // keep theirs.
        list.forEach {
            if (it.getBonusType() == BrokerConstants.PromotionType.NDB2024.getmValue())
                it.setFormattedAmountInUsd("100")
        }
    }
}

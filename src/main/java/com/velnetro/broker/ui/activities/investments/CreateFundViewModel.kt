/*
 * Backs a screen that creates a new fund or edits an existing one. The form lives as one immutable
 * view state in a StateFlow, and one-off effects such as loading, results and errors go out
 * through a SharedFlow. The UI sends SetName and SetDeclaration as the user types; these
 * revalidate that field and recompute the continue flag. SaveFund carries picker indices, which
 * saveFund maps back to values before calling the API on the io dispatcher. On construction, a
 * non-empty fundId loads that fund into the state; otherwise the shared FundItem's cached details
 * are cleared.
 */
package com.velnetro.broker.ui.activities.investments

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.R
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.models.Fund
import com.velnetro.broker.models.FundType
import com.velnetro.broker.models.FundsValues
import com.velnetro.broker.models.PammAccountType
import com.velnetro.broker.models.responses.FundSaveResponse
import com.velnetro.broker.models.responses.toFund
import com.velnetro.broker.utils.CoroutineDispatchers
import com.velnetro.broker.utils.StringUtils
import effects.Effects
import effects.NetworkErrorEffect
import funds.FundDetails
import funds.FundItem
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreateFundViewModel(
    val cntx: Context,
    internal val fundId: String?,
    private val corDispatchers: CoroutineDispatchers,
    internal val currFund: FundItem,
) : ViewModel() {
    /**
     * Resolved only the first time a validation fails, then reused for every error tip.
     */
    private val errorText by lazy { cntx.getString(R.string.entered_data_is_incorrect) }

    /**
     * Built in the same order as FundType.listOfType, so a picker index maps straight back to
     * listOfType[index] when saving.
     */
    private val typeNames = FundType.listOfType.map {
        cntx.getString(FundType.getTypeStrResource(it))
    }

    /**
     * Same order as PammAccountType.listOfPammAccType, which saveFund indexes with accTypeIndex.
     */
    private val pammTypeNames = PammAccountType.listOfPammAccType.map {
        cntx.getString(PammAccountType.getTypeStrResource(it))
    }

    /**
     * Index i holds interval i + 1, which is why saveFund sends trdIntIndex + 1 as the trading
     * period.
     */
    private val tradeIntervals = listOf(
        formatTradeInterval("1"),
        formatTradeInterval("2"),
        formatTradeInterval("3"),
    )

    /**
     * The interval must parse as an Int or toInt throws. For example, "2" becomes "2 " followed by
     * the quantity text for 2; buildState relies on producing exactly this string to find an
     * index.
     */
    private fun formatTradeInterval(interval: String): String {
        return interval + " " + StringUtils.getQuantityText(cntx, interval.toInt())
    }

    /**
     * Kotlin runs property initializers top to bottom, so typeNames, tradeIntervals and
     * pammTypeNames must stay above this line or they would still be null here.
     */
    internal val state: MutableStateFlow<CreateFundVS> =
        MutableStateFlow(
            CreateFundVS(
                type = SelectedItem(
                    items = typeNames,
                ),
                trdInt = SelectedItem(
                    items = tradeIntervals,
                ),
                accType = SelectedItem(
                    items = pammTypeNames,
                ),
            )
        )

    val stateFlow = state.asStateFlow()

    /**
     * With a collector present, one emit can sit in the buffer while the collector is busy, and
     * further emits suspend until it catches up. With no collector and no replay, emitted effects
     * are not kept.
     */
    internal val eventChannel = MutableSharedFlow<Effects>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND,
    )

    val events = eventChannel.asSharedFlow()

    /**
     * Placed after state so that loadFund can already write to it.
     */
    init {
        // Null and "" both mean create mode.
        if (fundId.isNullOrEmpty()) {
            currFund.details = null
        } else {
            loadFund(fundId)
        }
    }

    fun dispatch(action: Action) {
        when (action) {
            is Action.SaveFund -> saveFund(action)
            is Action.SetDeclaration -> setDeclaration(action.decl)
            is Action.SetName -> setName(action.name)
        }
    }

    private fun saveFund(action: Action.SaveFund) {
        // On an invalid name, the name field is flagged and the method returns before any loading
        // or network work.
        if (!isValidName(action.name)) {
            state.update {
                it.copy(
                    nameTip = Tip(
                        tip = errorText,
                        tipType = TipType.Error,
                    ),
                    enableContinue = false,
                )
            }
            return
        }

        if (!isNotBlank(action.declaration)) {
            state.update {
                it.copy(
                    declarationTip = Tip(
                        tip = errorText,
                        tipType = TipType.Error,
                    ),
                    enableContinue = false,
                )
            }
            return
        }

        // Validation ran on the caller's thread; index mapping and the request run on the io
        // dispatcher.
        viewModelScope.launch(corDispatchers.io) {
            eventChannel.emit(ShowLoading)

            // Every index must be within its list or this throws; minimum investment items must
            // parse as Int.
            val minInv = stateFlow.value.minInv.items[action.minInvIndex].toInt()
            // Null in create mode; an edit id must be numeric.
            val idFund = fundId?.toInt()
            // Taken from the cached details, so it is null when nothing was loaded.
            val investmentsId = currFund.details?.id?.toInt()
            val fundType = FundType.listOfType[action.typeIndex]
            val accType = PammAccountType.listOfPammAccType[action.accTypeIndex]
            val currency = stateFlow.value.currency.items[action.currencyIndex]
            // Manager reward items end with "%"
            val managerReward = stateFlow.value.manRew.items[action.manRewIndex]
                .dropLast(1).toInt()
            // Reads the raw leverage values rather than the "1:x" labels shown by default; both
            // lists share order, so one index fits both.
            val leverage = FundsValues.leverage[action.leverageIndex].toInt()

            val response = XchiefApiContr.saveFund(
                idFund = idFund,
                title = action.name,
                type = fundType,
                description = action.declaration,
                tradingPeriod = action.trdIntIndex + 1,
                accountType = accType,
                currency = currency,
                managerReward = managerReward,
                minInvestment = minInv,
                investmentsId = investmentsId,
                leverage = leverage,
            )

            // Dropping the cache makes the next loadFund fetch fresh details instead of reusing
            // the pre-save copy.
            currFund.details = null

            // Emitted before the branch so the loader is hidden on success and failure alike.
            eventChannel.emit(HideLoading)

            when (response) {
                is XchiefApiContr.ApiResponse.Success -> {
                    // Edit mode only reports the id; create mode builds a Fund from the response
                    // and the entered name.
                    if (fundId != null) {
                        eventChannel.emit(SaveChanges(fundId))
                    } else {
                        val createdFund = response.value.toFund(action.name)
                        createdFund.minInvInd = minInv
                        eventChannel.emit(FundCreated(createdFund))
                    }
                }

                else -> {
                    // Any response other than Success is handled as a Failure and mapped into a
                    // network error effect.
                    eventChannel.emit(
                        NetworkErrorEffect(
                            XchiefApiContr.mapError(
                                response as XchiefApiContr.ApiResponse.Failure<FundSaveResponse>
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Continue is enabled only when both the declaration and the current name are valid.
     */
    private fun setDeclaration(decl: String) {
        state.update {
            if (isNotBlank(decl)) {
                it.copy(
                    declaration = decl,
                    declarationTip = Tip(),
                    enableContinue = isValidName(it.name),
                )
            } else {
                it.copy(
                    declaration = decl,
                    declarationTip = Tip(
                        tip = errorText,
                        tipType = TipType.Error,
                    ),
                    enableContinue = false,
                )
            }
        }
    }

    /**
     * Keeps the text exactly as typed so the field does not jump, but validates the trimmed form.
     */
    private fun setName(name: String) {
        state.update {
            val trimName = name.trim()

            if (isValidName(trimName)) {
                it.copy(
                    name = name,
                    nameTip = Tip(),
                    enableContinue = isNotBlank(it.declaration),
                )
            } else {
                it.copy(
                    name = name,
                    nameTip = Tip(
                        tip = errorText,
                        tipType = TipType.Error,
                    ),
                    enableContinue = false,
                )
            }
        }
    }

    /**
     * Details are reused only when their lkId equals the requested id.
     */
    private fun loadFund(fundLkId: String) {
        // Reuse the cached details when they belong to the requested fund
        if (fundLkId != currFund.details?.lkId) {
            // Hands the id and this view model to FundDetailsCollector, run as the coroutine body
            // on the io dispatcher.
            viewModelScope.launch(corDispatchers.io, block = FundDetailsCollector(fundLkId, this))
        } else {
            viewModelScope.launch {
                // Cannot be null here: null details give a null lkId, which never equals a
                // non-empty id, so that case took the other branch.
                val fundState = buildState(currFund.details!!)
                state.emit(fundState)
            }
        }
    }

    /**
     * Each picker index is found by looking up the stored value, giving -1 when no item matches. A
     * reward of 20 is looked up as "20%", and the trade interval goes through formatTradeInterval.
     * Account type and currency are locked for editing, leverage uses the raw values as items, and
     * continue starts enabled.
     */
    internal fun buildState(fundDetails: FundDetails): CreateFundVS {
        return CreateFundVS(
            name = fundDetails.name,
            type = SelectedItem(
                index = typeNames.indexOf(
                    cntx.getString(
                        FundType.getTypeStrResource(fundDetails.type)
                    )
                ),
                items = typeNames,
            ),
            declaration = fundDetails.declaration,
            minInv = SelectedItem(
                index =  FundsValues.minInvestments.indexOf(
                    fundDetails.minInvestment
                ),
                items = FundsValues.minInvestments,
            ),
            manRew = SelectedItem(
                index = FundsValues.managerRewards.indexOf(
                    "${fundDetails.managerReward}%"
                ),
                items = FundsValues.managerRewards,
            ),
            trdInt = SelectedItem(
                index = tradeIntervals.indexOf(
                    formatTradeInterval(fundDetails.tradeInterval)
                ),
                items = tradeIntervals,
            ),
            accType = SelectedItem(
                index = pammTypeNames.indexOf(fundDetails.accountType),
                items = pammTypeNames,
                enable = false,
            ),
            currency = SelectedItem(
                index =  FundsValues.availableCurrency.indexOf(
                    fundDetails.currency
                ),
                items = FundsValues.availableCurrency,
                enable = false,
            ),
            leverage = SelectedItem(
                index = FundsValues.leverage.indexOf(fundDetails.leverage.toString()),
                items = FundsValues.leverage,
            ),
            enableContinue = true,
        )
    }

    /**
     * index points into items; enable says whether the picker can be changed.
     */
    data class SelectedItem(
        val index: Int = 0,
        val items: List<String> = emptyList(),
        val enable: Boolean = true,
    )

    /**
     * Fresh-form defaults: minimum investment preselects index 2, and leverage preselects index 6
     * of the "1:x" labels.
     */
    data class CreateFundVS(
        val name: String = "",
        val nameTip: Tip = Tip(),
        val type: SelectedItem = SelectedItem(),
        val declaration: String = "",
        val declarationTip: Tip = Tip(),
        val minInv: SelectedItem = SelectedItem(
            index = 2,
            items = FundsValues.minInvestments,
        ),
        val manRew: SelectedItem = SelectedItem(
            items = FundsValues.managerRewards
        ),
        val trdInt: SelectedItem = SelectedItem(),
        val accType: SelectedItem = SelectedItem(),
        val currency: SelectedItem = SelectedItem(
            items = FundsValues.availableCurrency,
        ),
        val leverage: SelectedItem = SelectedItem(
            index = 6,
            items = FundsValues.leverage.map {
                "1:${it}"
            },
        ),
        val enableContinue: Boolean = false,
    )

    /**
     * Input from the UI; SaveFund carries the whole form as text plus picker indices.
     */
    sealed interface Action {
        @JvmInline value class SetName(val name: String) : Action

        @JvmInline value class SetDeclaration(val decl: String) : Action

        class SaveFund(
            val name: String,
            val typeIndex: Int,
            val declaration: String,
            val minInvIndex: Int,
            val manRewIndex: Int,
            val trdIntIndex: Int,
            val accTypeIndex: Int,
            val currencyIndex: Int,
            val leverageIndex: Int,
        ) : Action
    }

    /**
     * Emitted only after a successful save in create mode.
     */
    @JvmInline value class FundCreated(val fund: Fund) : Effects

    /**
     * Emitted only after a successful save of an existing fund, carrying its fundId.
     */
    @JvmInline value class SaveChanges(val lkId: String) : Effects

    object ShowLoading : Effects

    object HideLoading : Effects

    /**
     * The default Tip() is what setName and setDeclaration use to clear an error once the field is
     * valid.
     */
    data class Tip(
        val tip: String? = null,
        val tipType: TipType = TipType.Tip,
    )

    enum class TipType {
        Tip, Error
    }

    /**
     * A name passes only if it avoids both reserved words in any letter case and consists of at
     * least one ASCII letter, digit, underscore or space. For example, "My Fund_1" passes, while
     * "my-fund" and "" fail.
     */
    private fun isValidName(name: String): Boolean {
        return !(name.contains("xchief", ignoreCase = true) ||
                name.contains("velnetro", ignoreCase = true)) &&
                Regex("^[a-zA-Z0-9_ ]+$").matches(name)
    }

    private fun isNotBlank(str: String): Boolean {
        return str.isNotBlank()
    }

    /**
     * Only fundId comes from the caller; whatever implements this interface must supply the
     * remaining constructor arguments.
     */
    fun interface CreateFundViewModelFactory {
        fun create2(fundId: String?): CreateFundViewModel
    }
}

/*
 * Loads and holds the rating of one Gold Whale contest for display. A Select action fetches the
 * rating when the contest changes or when nothing is loaded yet. Progress is shown while waiting,
 * and each server entry is mapped to a RatingItem. A failure leaves the list as it was and emits a
 * network error effect.
 */
package com.velnetro.broker.ui.contests.goldwhale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.models.gwhale.Rating
import effects.Effects
import effects.NetworkErrorEffect
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The rating of a Gold Whale contest (GET contests/whale/{id}/rating): place, return, equity and account. */
class RatingViewModel : ViewModel() {

    private val _ratings = MutableStateFlow<List<RatingItem>>(emptyList())
    val ratings: StateFlow<List<RatingItem>> = _ratings.asStateFlow()

    private val _effects = MutableSharedFlow<Effects>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val effects: SharedFlow<Effects> = _effects.asSharedFlow()

    private var contestId: String? = null

    fun handleAction(action: Action) {
        when (action) {
            is Action.Select -> if (action.id != contestId || _ratings.value.isEmpty()) {
                // The id is stored before the answer arrives, so a repeated Select while the list
                // is still empty starts another request.
                contestId = action.id
                loadRating(action.id)
            }
        }
    }

    private fun loadRating(id: String) {
        viewModelScope.launch {
            _effects.emit(ShowProgress)
            val response = XchiefApiContr.fetchWhaleRating(id)
            // HideDialogs is emitted before the outcome is handled, on success and on failure
            // alike.
            _effects.emit(HideDialogs)
            when (response) {
                is XchiefApiContr.ApiResponse.Success -> _ratings.value = response.value.map(::toRatingItem)
                is XchiefApiContr.ApiResponse.Failure ->
                    _effects.emit(NetworkErrorEffect.from(XchiefApiContr.mapError(response)))
            }
        }
    }

    /**
     * Maps position to rank, return to percent, equity to points and account to votes.
     * RatingItem's names differ from the meaning of the values they hold.
     */
    private fun toRatingItem(rating: Rating) = RatingItem(
        rank = rating.position,
        percent = rating.oReturn,
        points = rating.equity,
        votes = rating.account
    )

    sealed interface Action {
        class Select(val id: String) : Action
    }

    /** A line of the rating: the place, the return in percent, the equity and the account. */
    data class RatingItem(val rank: Int, val percent: Float, val points: Float, val votes: Int)

    object ShowProgress : Effects
    object HideDialogs : Effects
}

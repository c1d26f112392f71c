/*
 * Backs the partner promo tools screen. The state starts from the saved user: partner level, id,
 * referral code and both domains. The banner list is requested at creation and added once the
 * server answers; until then banners is null. Actions copy a value to the clipboard, enqueue a
 * banner archive download with the system DownloadManager, or close the screen, which cancels a
 * banner request still running. Progress, hide and network error effects go out through effects.
 */
package com.velnetro.broker.ui.partnership

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velnetro.broker.R
import com.velnetro.broker.data.web.XchiefApiContr
import com.velnetro.broker.models.Banner
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.PreferenceHelper
import effects.Effects
import effects.NetworkErrorEffect
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Promo tools of the partner: the partner level, the partner's ID, referral code and personal domains (each can be
 * copied), and the advertising banners of GET partners/banners, whose archives can be downloaded.
 */
class PromoToolVM(private val context: Context) : ViewModel() {

    /**
     * Built synchronously from saved preferences, so the partner values are present before any
     * network answer.
     */
    private val _state = MutableStateFlow(partnerState())
    val state: StateFlow<BannersVS> = _state.asStateFlow()

    private val _effects = MutableSharedFlow<Effects>(
        extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val effects: SharedFlow<Effects> = _effects.asSharedFlow()

    /**
     * Kept so that CloseClicked can cancel the banner request.
     */
    private var loadJob: Job? = null

    init {
        loadBanners()
    }

    fun dispatch(action: Action) {
        when (action) {
            is Action.Download -> download(action.url)
            is Action.CopyText -> AppUtils.copyToClipboard(context, action.text)
            Action.CloseClicked -> {
                // stop waiting for the banners
                loadJob?.cancel()
                // HideDialogs is sent from a new coroutine because the cancelled load may not have
                // reached its own HideDialogs.
                viewModelScope.launch { _effects.emit(HideDialogs) }
            }
        }
    }

    private fun loadBanners() {
        // A failure leaves banners null and emits a network error effect in place of a list.
        loadJob = viewModelScope.launch {
            _effects.emit(ShowProgress)
            val response = XchiefApiContr.fetchBanners()
            _effects.emit(HideDialogs)
            when (response) {
                is XchiefApiContr.ApiResponse.Success ->
                    _state.update { it.copy(banners = response.value.map(::toBannerVS)) }
                is XchiefApiContr.ApiResponse.Failure ->
                    _effects.emit(NetworkErrorEffect.from(XchiefApiContr.mapError(response)))
            }
        }
    }

    private fun download(url: String) {
        // Without a DownloadManager service, the download is skipped.
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager ?: return
        val uri = Uri.parse(url)
        // The file is saved under Downloads, named after the URL's last path segment. For example,
        // a URL ending in /set1.zip saves as set1.zip, and a URL with no path segment saves as
        // banners.zip.
        val request = DownloadManager.Request(uri)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                uri.lastPathSegment ?: "banners.zip"
            )
        // enqueue returns at once; the system runs the download and shows a notification when it
        // has completed.
        manager.enqueue(request)
    }

    private fun partnerState(): BannersVS {
        // Null values of the saved user become empty strings, and the numeric id is turned into
        // text.
        val user = PreferenceHelper.getSavedUser(context)
        return BannersVS(
            tier = user.partnerLevel.orEmpty(),
            subtitle = context.getString(R.string.promo_tool_partner_level),
            firstValue = user.id.toString(),
            secondValue = user.referralCode.orEmpty(),
            leftValue = user.publicDomain.orEmpty(),
            rightValue = user.privateDomain.orEmpty()
        )
    }

    /**
     * Format and sizes go to first and second, and the archive address is kept as url.
     */
    private fun toBannerVS(banner: Banner) = BannerVS(
        label = banner.title,
        first = banner.format,
        second = banner.sizes,
        url = banner.archive
    )

    sealed interface Action {
        class Download(val url: String) : Action
        class CopyText(val text: String) : Action
        object CloseClicked : Action
    }

    /** A banner: its name, image format and dimensions, and the address of its archive. */
    data class BannerVS(val label: String, val first: String, val second: String, val url: String)

    /** The promo tools screen. */
    data class BannersVS(
        val tier: String?,
        val subtitle: String,
        val firstValue: String,
        val secondValue: String,
        val leftValue: String,
        val rightValue: String,
        val banners: List<BannerVS>? = null
    )

    object ShowProgress : Effects
    object HideDialogs : Effects
}

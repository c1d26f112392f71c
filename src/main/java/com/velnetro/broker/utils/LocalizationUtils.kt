package com.velnetro.broker.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.velnetro.broker.data.room.config.AppDatabase
import com.velnetro.broker.data.web.APIController
import com.velnetro.broker.models.LocalizedResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import listeners.FragmentHostListener

/**
 * The texts the server translates (labels, captions, messages by key, e.g. "DEPOSIT_FUNDS"): they are downloaded
 * once per language and run (lang.broker.example/private/<lang>.json) into the localized_resource table, and the
 * screens read them by key. A missing text leaves the screen's own string resource in place.
 */
object LocalizationUtils {

    private const val TAG = "FC_.Localization"

    /** Languages whose texts were already downloaded in this run. */
    private val refreshed = mutableSetOf<String>()

    /** The translations of the keys in the app's language; a new map each time the stored texts change. */
    @JvmStatic
    fun observe(context: Context?, vararg keys: String): Flow<Map<String, String>> = flow {
        val appContext = requireNotNull(context).applicationContext
        val language = AppUtils.getLanguage()
        val dao = AppDatabase.getInstance(appContext).getCountryDao()
        if (refreshed.add(language)) {
            try {
                download(language)?.let { texts ->
                    val resources = texts.map { (key, value) -> LocalizedResource(key, value ?: "", language) }
                    dao.upsertAll(resources)
                }
            } catch (e: Exception) {
                refreshed.remove(language)
                Log.w(TAG, "translations for $language not loaded", e)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val stored = dao.queryByKeys(keys.toList(), language) as Flow<List<LocalizedResource>>
        emitAll(stored.map { list -> list.associate { it.key to it.value } })
    }

    @JvmStatic
    fun observeStrings(context: Context?, vararg keys: String): Flow<Map<String, String>> = observe(context, *keys)

    private suspend fun download(language: String): Map<String, String>? {
        val api = APIController.getTranslationService()
        val response = api.getTranslations(language)
        return if (response.isSuccessful) response.body() else null
    }

    /** Hands the translations of the keys to the callback while the host (activity, fragment) is alive. */
    @JvmStatic
    fun loadTranslations(host: Any, callback: (Map<String, String>) -> Unit, vararg keys: String) {
        val owner: LifecycleOwner
        val context: Context?
        when (host) {
            is Fragment -> {
                owner = if (host.view != null) host.viewLifecycleOwner else host
                context = host.context
            }
            is Activity -> {
                owner = host as LifecycleOwner
                context = host
            }
            else -> throw IllegalArgumentException("Translations need an activity or a fragment, not $host")
        }
        if (context == null) return
        observe(context, *keys)
            .onEach { callback(it) }
            .catch { e -> Log.w(TAG, "translations not read", e) }
            .launchIn(owner.lifecycleScope)
    }

    @JvmStatic
    fun loadLabels(host: Any, callback: (Map<String, String>) -> Unit, vararg keys: String) =
        loadTranslations(host, callback, *keys)

    @JvmStatic
    fun requestLabels(host: Any, callback: (Map<String, String>) -> Unit, vararg keys: String) =
        loadTranslations(host, callback, *keys)

    @JvmStatic
    fun loadMessages(host: Any, callback: (Map<String, String>) -> Unit, vararg keys: String) =
        loadTranslations(host, callback, *keys)

    @JvmStatic
    fun fetchCaptions(host: Any, callback: (Map<String, String>) -> Unit, vararg keys: String) =
        loadTranslations(host, callback, *keys)

    @JvmStatic
    fun requestStrings(host: Any, callback: (Map<String, String>) -> Unit, vararg keys: String) =
        loadTranslations(host, callback, *keys)

    @JvmStatic
    fun loadStrings(host: Any, callback: (Map<String, String>) -> Unit, vararg keys: String) =
        loadTranslations(host, callback, *keys)

    @JvmStatic
    fun getStrings(host: Any, callback: (Map<String, String>) -> Unit, vararg keys: String) =
        loadTranslations(host, callback, *keys)

    /** Shows the translated text, or the string resource when there is none. */
    @JvmStatic
    fun setText(view: TextView?, text: String?, @StringRes defaultRes: Int) {
        if (view == null) return
        if (text.isNullOrEmpty()) view.setText(defaultRes) else view.text = text
    }

    @JvmStatic
    fun setLabel(view: TextView?, text: String?, @StringRes defaultRes: Int) = setText(view, text, defaultRes)

    @JvmStatic
    fun setTranslatedText(view: TextView?, text: String?, @StringRes defaultRes: Int) = setText(view, text, defaultRes)

    @JvmStatic
    fun setTextOrDefault(view: TextView?, text: String?, @StringRes defaultRes: Int) = setText(view, text, defaultRes)

    @JvmStatic
    fun setLocalizedText(view: TextView?, text: String?, @StringRes defaultRes: Int) = setText(view, text, defaultRes)

    @JvmStatic
    fun applyTranslation(view: TextView?, text: String?, @StringRes defaultRes: Int) = setText(view, text, defaultRes)

    @JvmStatic
    fun applyCaption(view: TextView?, text: String?, @StringRes defaultRes: Int) = setText(view, text, defaultRes)

    @JvmStatic
    fun applyText(view: TextView?, text: String?, @StringRes defaultRes: Int) = setText(view, text, defaultRes)

    /** Shows the translated hint of a field, or the string resource when there is none. */
    @JvmStatic
    fun setHint(view: TextView?, text: String?, @StringRes defaultRes: Int) {
        if (view == null) return
        if (text.isNullOrEmpty()) view.setHint(defaultRes) else view.hint = text
    }

    /** Sets the host screen's title to the translated text, or to the given default. */
    @JvmStatic
    fun setDefaultText(host: FragmentHostListener?, text: String?, defaultText: String) {
        host?.setTitle(if (text.isNullOrEmpty()) defaultText else text)
    }

    @JvmStatic
    fun applyTitle(host: FragmentHostListener?, text: String?, defaultText: String) = setDefaultText(host, text, defaultText)
}

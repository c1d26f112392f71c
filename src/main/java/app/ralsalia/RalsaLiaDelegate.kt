/*
 * Shows a floating personal-manager button on an activity or fragment screen and, when tapped, a
 * bottom sheet with the manager's photo, name and contact rows. attach registers a lifecycle
 * observer, and the steps that need a context wait for its ON_CREATE. On that event it rebinds the
 * root view, loads the persisted "preview seen" flag, fetches the manager once if the companion
 * cache is empty, and feeds the unread flow into an indicator. The network callback stores the
 * manager in a companion field that every instance shares and then shows the button, and ON_RESUME
 * shows it again from that cache. Host, root view and scope are held only through weak references.
 */
package app.ralsalia

import helpers.AppInstallChecker
import helpers.PhotoStateMapper
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.velnetro.broker.R
import com.velnetro.broker.data.web.APIController
import com.velnetro.broker.data.web.ApiConfig
import com.velnetro.broker.models.responses.GetRalsaLiaResponse
import com.velnetro.broker.ui.RalsaLiaLiveChatActivity
import com.velnetro.broker.ui.activities.RalsaLia
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.utils.LocalizationUtils
import com.velnetro.broker.utils.PreferenceHelper
import com.velnetro.broker.utils.UnreadStatusStore
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RalsaLiaDelegate {

    /**
     * Refreshed on ON_CREATE as well as in attach, so a root view that did not exist yet when
     * attach ran is picked up before any lookup.
     */
    private var viewRef: WeakReference<View?> = WeakReference(null)
    private var hostRef: WeakReference<Any?> = WeakReference(null)
    /**
     * Despite the name and the Any type, attach stores the host's CoroutineScope here, and readers
     * cast it back with as? and skip their work if it is gone.
     */
    private var lifecycleOwnerRef: WeakReference<Any?> = WeakReference(null)

    /**
     * Every view-dependent step starts from here, so nothing below runs until the observed
     * lifecycle reaches CREATED.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                observeChatState()
            }

            Lifecycle.Event.ON_RESUME -> {
                // An id of 0 counts as "no manager", so the button stays hidden. Because
                // currentManager lives in the companion, a fetch made earlier by another delegate
                // is enough to show the button here without a new request.
                if (currentManager != null && currentManager?.id != 0) {
                    viewRef.get()?.findViewById<ViewGroup>(R.id.pmen_parent)?.let { pmenParent ->
                        showFloatingButton(pmenParent)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Accepts only an AppCompatActivity or a Fragment and throws IllegalArgumentException for
     * anything else. For a Fragment it reads viewLifecycleOwner, which the fragment library
     * rejects while the fragment has no view, so attach must be called after the view exists.
     */
    fun attach(host: Any) {
        val rootView: View?
        val scope: CoroutineScope?
        val lifecycle: Lifecycle

        when (host) {
            is AppCompatActivity -> {
                // The root of the content view's window, so later findViewById calls search the
                // whole window hierarchy.
                rootView = host.findViewById<View>(android.R.id.content).rootView
                scope = host.lifecycleScope
                lifecycle = host.lifecycle
            }

            is androidx.fragment.app.Fragment -> {
                rootView = host.view
                scope = host.viewLifecycleOwner.lifecycleScope
                lifecycle = host.viewLifecycleOwner.lifecycle
            }

            else -> throw IllegalArgumentException(
                "Activity or Fragment w Lifecycle must be host for ${RalsaLiaDelegate::class.simpleName}"
            )
        }

        viewRef = WeakReference(rootView)
        lifecycleOwnerRef = WeakReference(scope)
        hostRef = WeakReference(host)
        // A LifecycleRegistry replays the events a new observer has missed, so attaching after
        // creation still triggers ON_CREATE and observeChatState runs at once.
        lifecycle.addObserver(lifecycleObserver)
    }

    private fun observeChatState() {
        when (val host = hostRef.get()) {
            is AppCompatActivity -> {
                viewRef = WeakReference(host.findViewById<View>(android.R.id.content).rootView)
            }

            is androidx.fragment.app.Fragment -> {
                viewRef = WeakReference(host.view)
            }
        }

        // Throws IllegalArgumentException if the view has been collected or was never set.
        val context = requireNotNull(viewRef.get()?.context)
        // RalsaLia.pmenShown has three states, where null means "not loaded yet". Only the first
        // delegate reads the preference, defaulting to false, and later ones reuse the value held
        // in memory.
        if (RalsaLia.pmenShown == null) {
            RalsaLia.pmenShown = PreferenceHelper.getBooleanPref(
                context,
                "is_pmen_shown",
                false
            )
        }

        // A failed or empty response leaves the cache null, so the next ON_CREATE tries the
        // request again.
        if (currentManager == null) {
            getRalsaLiaInfo()
        }

        // The collection is launched in the host's scope and is cancelled with it. An error from
        // the flow ends the collection and leaves the indicator in its last state.
        val scope = lifecycleOwnerRef.get() as? CoroutineScope
        scope?.let {
            UnreadStatusStore.unreadFlow()
                .onEach { hasUnread ->
                    // Toggle the unread-messages indicator
                    viewRef.get()?.findViewById<ImageView>(R.id.pmen_indicator)
                        ?.visibility = if (hasUnread) View.VISIBLE else View.GONE
                }
                .catch { }
                .launchIn(scope)
        }
    }

    /**
     * Runs asynchronously, and the button appears only from the callback. A failure is just logged
     * and leaves nothing visible.
     */
    private fun getRalsaLiaInfo() {
        val url = ApiConfig.getManagersUrl()
        APIController.getRalsaLia(url, object : Callback<GetRalsaLiaResponse> {
            override fun onFailure(call: Call<GetRalsaLiaResponse>, t: Throwable) {
                Log.e(TAG, "Cann't get data about Personal Manager from server.")
            }

            override fun onResponse(
                call: Call<GetRalsaLiaResponse>,
                response: Response<GetRalsaLiaResponse>
            ) {
                // A non-successful status or a null body is ignored, so currentManager keeps its
                // previous value.
                if (response.isSuccessful && response.body() != null) {
                    setManager(response.body() as GetRalsaLiaResponse)
                }
            }
        })
    }

    /**
     * The manager is cached even when its id is 0, which then only suppresses the button.
     */
    private fun setManager(manager: GetRalsaLiaResponse) {
        currentManager = manager
        if (currentManager?.id != 0) {
            viewRef.get()?.findViewById<ViewGroup>(R.id.pmen_parent)?.let { pmenParent ->
                showFloatingButton(pmenParent)
            }
        }
    }

    /**
     * Callers reach this only after currentManager is set, which the !! below relies on. The
     * preview layout and photo show while pmenShown is null or false. The click listener is
     * replaced on every call, so repeated ON_RESUME events do not stack handlers.
     */
    private fun showFloatingButton(pmenParent: ViewGroup) {
        // Until the sheet has been opened once, the manager's preview is shown as well
        if (RalsaLia.pmenShown != true) {
            val pmenLayout = pmenParent.findViewById<ViewGroup>(R.id.pmen_layout)
            pmenLayout?.visibility = View.VISIBLE
            val pmenImage = pmenParent.findViewById<ImageView>(R.id.pmen_image)
            if (currentManager!!.photo != null) {
                Picasso.get().load(currentManager!!.photo).into(pmenImage)
            }
        }

        pmenParent.visibility = View.VISIBLE
        // Raises the button above its siblings so other content in the parent does not cover it.
        pmenParent.bringToFront()
        pmenParent.setOnClickListener {
            showManagerSheet()
        }
    }

    /**
     * Hides the preview and, the first time only, persists pmenShown = true, so later calls to
     * showFloatingButton show the bare button. The sheet is built fresh on each tap, and its
     * contact rows are bound from the cached manager.
     */
    private fun showManagerSheet() {
        viewRef.get()?.findViewById<View>(R.id.pmen_layout)?.visibility = View.GONE

        requireNotNull(viewRef.get()?.context).let { context ->
            if (RalsaLia.pmenShown != true) {
                RalsaLia.pmenShown = true
                PreferenceHelper.putBooleanPref(
                    context,
                    "is_pmen_shown",
                    RalsaLia.pmenShown!!
                )
            }

            val dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
            dialog.setContentView(R.layout.bs_dialog_personal_manager)
            // Back presses and outside taps do not dismiss the sheet, so only the back button or
            // the live-chat row closes it.
            dialog.setCancelable(false)
            val photo = dialog.findViewById<CircleImageView>(R.id.manager_photo)
            if (photo != null) {
                Picasso.get().load(currentManager?.photo).into(photo)
            }

            (lifecycleOwnerRef.get() as? CoroutineScope)?.let {
                // The label takes the localized "CHAT.OPEN" value and falls back to
                // R.string.chat_open when the map lacks that key or the flow fails.
                LocalizationUtils
                    .observe(context, "CHAT.OPEN")
                    .onEach { map ->
                        val openChatText = dialog.findViewById<TextView>(R.id.open_chat_text)
                        openChatText?.text = map["CHAT.OPEN"]
                            ?: context.getString(R.string.chat_open)
                    }
                    .catch {
                        val openChatText = dialog.findViewById<TextView>(R.id.open_chat_text)
                        openChatText?.text = context.getString(R.string.chat_open)
                    }
                    .launchIn(it)
            }

            val name = dialog.findViewById<TextView>(R.id.manager_name)
            name?.text = currentManager?.name

            // Each bind step shows its row only when the manager has a non-empty value for it.
            // Live chat is the exception and is wired without such a check.
            bindWhatsapp(dialog)
            bindSkype(dialog)
            bindLiveChat(dialog)
            bindTelegram(dialog)
            bindEmail(dialog)

            val backBtn = dialog.findViewById<RelativeLayout>(R.id.pmen_back_btn)
            if (backBtn != null) {
                backBtn.setOnClickListener {
                    dialog.dismiss()
                }
            }
            dialog.show()
        }
    }

    /**
     * Tapping the row opens the chat if the package named by R.string.telegram_app is installed,
     * and otherwise offers to install it using the store id from R.string.telegram_app_id.
     */
    private fun bindTelegram(dialog: BottomSheetDialog) {
        val telegramValue = currentManager?.telegram
        if (telegramValue != null && telegramValue.isNotEmpty()) {
            val telegram = dialog.findViewById<TextView>(R.id.manager_telegram)
            telegram?.text = telegramValue
            val telegramLayout = dialog.findViewById<RelativeLayout>(R.id.manager_telegram_layout)
            telegramLayout?.visibility = View.VISIBLE
            telegramLayout?.setOnClickListener {
                val telegramApp = it.context.getString(R.string.telegram_app)
                if (AppInstallChecker.isAppInstalled(it.context, telegramApp)) {
                    openTelegramChat(telegramValue)
                } else {
                    AppUtils.suggestAppInstall(
                        it.context,
                        telegramApp,
                        it.context.getString(R.string.telegram_app_id)
                    )
                }
            }
        }
    }

    /**
     * Follows the same pattern as Telegram: it calls directly if the app is installed and
     * otherwise suggests installing it.
     */
    private fun bindSkype(dialog: BottomSheetDialog) {
        val skypeValue = currentManager?.skype
        if (skypeValue != null && skypeValue.isNotEmpty()) {
            val skype = dialog.findViewById<TextView>(R.id.manager_skype)
            skype?.text = skypeValue
            val skypeLayout = dialog.findViewById<RelativeLayout>(R.id.manager_skype_layout)
            skypeLayout?.visibility = View.VISIBLE
            skypeLayout?.setOnClickListener {
                val skypeApp = it.context.getString(R.string.skype_app)
                if (AppInstallChecker.isAppInstalled(it.context, skypeApp)) {
                    openSkypeCall(skypeValue)
                } else {
                    AppUtils.suggestAppInstall(it.context, skypeApp, it.context.getString(R.string.skype_app_id))
                }
            }
        }
    }

    /**
     * Follows the same install check, then opens the number through a wa.me link.
     */
    private fun bindWhatsapp(dialog: BottomSheetDialog) {
        val whatsapp = currentManager?.whatsapp
        if (whatsapp != null && whatsapp.isNotEmpty()) {
            val whatsAppPhone = dialog.findViewById<TextView>(R.id.manager_whatsapp)
            whatsAppPhone?.text = whatsapp
            val whatsAppLayout = dialog.findViewById<RelativeLayout>(R.id.manager_whatsapp_layout)
            whatsAppLayout?.visibility = View.VISIBLE
            whatsAppLayout?.setOnClickListener {
                val whatsappApp = it.context.getString(R.string.whatsapp_app)
                if (AppInstallChecker.isAppInstalled(it.context, whatsappApp)) {
                    openWhatsappChat(whatsapp)
                } else {
                    AppUtils.suggestAppInstall(
                        it.context, whatsappApp, it.context.getString(R.string.whatsapp_app_id)
                    )
                }
            }
        }
    }

    /**
     * Tapping copies the address to the clipboard rather than opening a mail app.
     */
    private fun bindEmail(dialog: BottomSheetDialog) {
        val emailValue = currentManager?.email
        if (!emailValue.isNullOrEmpty()) {
            val email = dialog.findViewById<TextView>(R.id.manager_email)
            email?.text = emailValue
            val emailLayout = dialog.findViewById<RelativeLayout>(R.id.manager_email_root)
            emailLayout?.visibility = View.VISIBLE
            emailLayout?.setOnClickListener {
                PhotoStateMapper.copyToClipboard(it.context, arrayOf(emailValue), "")
            }
        }
    }

    /**
     * The activity is started from the dialog's context, and the sheet is dismissed afterwards.
     */
    private fun bindLiveChat(dialog: BottomSheetDialog) {
        val liveChatLayout = dialog.findViewById<RelativeLayout>(R.id.manager_live_chat_layout)
        liveChatLayout?.setOnClickListener {
            val intent = Intent(dialog.context, RalsaLiaLiveChatActivity::class.java)
            dialog.context.startActivity(intent)
            dialog.dismiss()
        }
    }

    private fun openTelegramChat(telegramPhone: String) {
        val context = requireNotNull(viewRef.get()?.context)

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/$telegramPhone"))
            intent.setPackage(context.getString(R.string.telegram_app))
            context.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, "Telegram not installed", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "ERROR_OPENING_TELEGRAM: $e")
        }
    }

    private fun openWhatsappChat(whatsAppPhone: String) {
        val context = viewRef.get()?.context
        if (context != null) {
            try {
                // The intent is not pinned to a package, so any handler for the link can open it.
                // A failure is only logged, with no message to the user.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$whatsAppPhone"))
                context.startActivity(intent)
            } catch (e: Exception) {
                Log.e(TAG, "ERROR_OPENING_WHATSAPP: $e")
            }
        }
    }

    private fun openSkypeCall(skypePhone: String) {
        val context = requireNotNull(viewRef.get()?.context)
        // For example, "abc" gives skype:abc?call. The intent names an explicit component in the
        // package from R.string.skype_app and starts it as a new task.
        val uri = Uri.parse("skype:$skypePhone?call")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.component = ComponentName(
            context.getString(R.string.skype_app),
            "com.skype4life.MainActivity"
        )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    companion object {
        private const val TAG = "FC_.PmDelegate"

        /**
         * Shared by all delegate instances and kept across host recreation for the life of the
         * process. No code in this class resets it to null.
         */
        private var currentManager: GetRalsaLiaResponse? = null
    }
}

package com.velnetro.broker.ui.fragments.support

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import apps.AppInstallChecker
import com.velnetro.broker.data.web.APIController
import com.velnetro.broker.models.EmailModel
import com.velnetro.broker.models.SupportMessengerModel
import com.velnetro.broker.models.responses.SupportMessengersResponse
import com.velnetro.broker.utils.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The support screen's contacts (GET support/messengers): the messengers and the e-mail addresses of the support,
 * in their order; a messenger opens in its app (or the user is offered to install it), an address in the mail app.
 */
class SupportViewModel(application: Application) : AndroidViewModel(application) {

    private val events = MutableLiveData<Event>()
    private val messengers = MutableLiveData<List<SupportMessengerModel>>()
    private val emails = MutableLiveData<List<EmailModel>>()

    private var loadedMessengers: List<SupportMessengerModel> = emptyList()

    /** The messenger whose app was missing, offered for installation by [handlePackageNotInstalled]. */
    private var missingMessenger: SupportMessengerModel? = null

    fun eventData(): LiveData<Event> = events

    fun messengersData(): LiveData<List<SupportMessengerModel>> = messengers

    /** Each e-mail address of the support, one after the other, to each screen that observes them. */
    fun emailData(): LiveData<EmailModel> = MediatorLiveData<EmailModel>().apply {
        addSource(emails) { list -> list.forEach { value = it } }
    }

    init {
        loadContacts()
    }

    private fun loadContacts() {
        val context = getApplication<Application>()
        if (!AppUtils.isNetworkAvailable(context)) {
            events.value = Event.ErrorEvent(ErrorType.NoInternet)
            return
        }
        events.value = Event.ReadyEvent
        APIController.getMainService()
            .getSupportMessengers(AppUtils.getLanguage(), APIController.getAuthToken())
            .enqueue(object : Callback<SupportMessengersResponse> {
                override fun onResponse(call: Call<SupportMessengersResponse>, response: Response<SupportMessengersResponse>) {
                    val data = response.body()?.data
                    if (!response.isSuccessful || data == null) {
                        events.value = Event.ErrorEvent(ErrorType.NoInternet)
                        return
                    }
                    loadedMessengers = data.messengersList.orEmpty().sortedBy { it.sort }
                    messengers.value = loadedMessengers
                    emails.value = data.emailsList.orEmpty().sortedBy { it.sort }
                }

                override fun onFailure(call: Call<SupportMessengersResponse>, t: Throwable) {
                    AppUtils.logException(t)
                    events.value = Event.ErrorEvent(ErrorType.NoInternet)
                }
            })
    }

    /** Opens the messenger's link in its app; when the app is missing the screen is told so. */
    fun onMessengerClick(activity: Activity, id: Int) {
        val messenger = loadedMessengers.firstOrNull { it.id == id } ?: return
        val context = getApplication<Application>()
        val packageName = messenger.packageName
        if (!packageName.isNullOrBlank() && !AppInstallChecker.isInstalled(context, packageName)) {
            missingMessenger = messenger
            events.value = Event.ErrorEvent(ErrorType.PkgNotInstall)
            return
        }
        openLink(activity, messenger.link)
    }

    /** Offers to install the messenger whose app was missing. */
    fun handlePackageNotInstalled(activity: Activity) {
        val messenger = missingMessenger ?: return
        AppUtils.showAppNotInstalled(activity, messenger.packageName, messenger.title ?: messenger.packageName)
        missingMessenger = null
    }

    fun onEmailClick(address: String?) {
        if (address.isNullOrBlank()) return
        val context = getApplication<Application>()
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(if (address.startsWith("mailto:")) address else "mailto:$address"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppUtils.logException(e)
        }
    }

    private fun openLink(context: Activity, link: String?) {
        if (link.isNullOrBlank()) return
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            AppUtils.logException(e)
        }
    }
}

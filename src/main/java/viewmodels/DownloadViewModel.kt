/*
 * Sends the download-center request once, when the view model is created, and publishes the
 * entries through items and the loading outcome through state. A response ends in one of three
 * ways: an error-body state, the entry list, or an error message carrying the server's
 * responseCode. Network failures are logged and reported as an error message.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velnetro.broker.data.web.APIController
import com.velnetro.broker.models.DownloadItem
import com.velnetro.broker.models.State
import com.velnetro.broker.models.responses.SupportDownloadResponse
import com.velnetro.broker.utils.AppUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The download center's entries (GET support/download) and the state of their loading. */
class DownloadViewModel : ViewModel() {

    private val itemsData = MutableLiveData<List<DownloadItem>>()
    private val stateData = MutableLiveData<State>()

    val items: LiveData<List<DownloadItem>> get() = itemsData
    val state: LiveData<State> get() = stateData

    init {
        // load is private and is called only here, so each view model sends exactly one request.
        load()
    }

    private fun load() {
        // The state is set through value, so load must run on the main thread; on Android,
        // retrofit's enqueue delivers its callbacks there.
        stateData.value = State.INPROCESS()
        APIController.getMainService()
            .getSupportDownloads(AppUtils.getLanguage(), APIController.getAuthToken())
            .enqueue(object : Callback<SupportDownloadResponse> {
                override fun onResponse(call: Call<SupportDownloadResponse>, response: Response<SupportDownloadResponse>) {
                    // NOP first ends the in-progress state, so observers see loading stop even
                    // when the entries arrive without a new state.
                    stateData.value = State.NOP()
                    val errorBody = response.errorBody()
                    // An unsuccessful response with no error body falls through; body is then
                    // null, and the message reads "response null".
                    if (!response.isSuccessful && errorBody != null) {
                        stateData.value = State.ERORRBODY(errorBody)
                        return
                    }
                    val body = response.body()
                    if (body != null && body.responseCode == 200) {
                        // A missing data list becomes empty, so a successful load always publishes
                        // a list.
                        itemsData.value = body.data.orEmpty()
                    } else {
                        stateData.value = State.ERORR("Download center: response " + body?.responseCode)
                    }
                }

                override fun onFailure(call: Call<SupportDownloadResponse>, t: Throwable) {
                    AppUtils.logException(t)
                    stateData.value = State.NOP()
                    stateData.value = State.ERORR(t.message ?: "")
                }
            })
    }
}

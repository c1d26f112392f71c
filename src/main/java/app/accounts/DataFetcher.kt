/*
 * Requests page 1 of the account reviews with up to 100 entries, using the stored API key and no
 * filters, and reduces the Retrofit outcome to one result string. The caller's list is replaced
 * only by a successful reply that carries accounts; in every other case it keeps its previous
 * contents. A null callback means the outcome is not reported.
 */
package app.accounts

import com.velnetro.broker.data.web.APIController
import com.velnetro.broker.models.responses.AccountsReviewsResponse
import com.velnetro.broker.utils.AppUtils
import com.velnetro.broker.interfaces.ResultCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Loads the client's trading accounts (the account reviews list) into BrokerDataCache's symbols;
// the callback hears "success", "token_expired" or "cancel".
object DataFetcher {
    fun loadSymbols(symbols: MutableList<Any?>, resultCallback: ResultCallback?) {
        APIController.getAccountReviews(AppUtils.getApiKey(), null, null, null, null, null, null, null, 1, 100,
            object : Callback<AccountsReviewsResponse> {
                override fun onResponse(call: Call<AccountsReviewsResponse>, response: Response<AccountsReviewsResponse>) {
                    val accounts = response.body()?.accounts
                    when {
                        // A 401 is checked first because it is also unsuccessful and would
                        // otherwise be reported as cancel.
                        response.code() == 401 -> resultCallback?.onResult("token_expired")
                        !response.isSuccessful || accounts == null -> resultCallback?.onResult("cancel")
                        else -> {
                            symbols.clear()
                            symbols.addAll(accounts)
                            resultCallback?.onResult("success")
                        }
                    }
                }

                // A transport failure with no reply is reported like an unsuccessful one.
                override fun onFailure(call: Call<AccountsReviewsResponse>, t: Throwable) {
                    resultCallback?.onResult("cancel")
                }
            })
    }
}

/*
 * Turns the app's broker server calls into suspend functions that return ApiResponse, wrapping the
 * Retrofit services (apiContr, translationApi), one raw OkHttp request and one callback call.
 * Every server request except the translation one sends APIController.getToken() as the token.
 * Each function treats a 2xx status, and usually a non-null body or data field, as Success and
 * maps the body with a to... extension function; anything else becomes Failure holding the
 * Response. Callers hand a Failure to mapError to get an ApiError, and InvAccountsPagingSource
 * feeds fetchMyInvestments into Paging.
 */
package com.velnetro.broker.data.web

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import app.chat.AllMessages
import com.velnetro.broker.models.ErrorParentModel
import com.velnetro.broker.models.SendMessageResponse
import com.velnetro.broker.data.model.InvestAccountItem
import com.velnetro.broker.domain.entity.FundDetails
import com.velnetro.broker.models.Banner
import com.velnetro.broker.models.gwhale.GoldWhale
import com.velnetro.broker.models.gwhale.Rating
import com.velnetro.broker.models.responses.ExchangeRateResponse
import com.velnetro.broker.models.responses.Fund
import com.velnetro.broker.models.responses.FundSaveResponse
import com.velnetro.broker.models.responses.FundWithdrawResponse
import com.velnetro.broker.models.responses.ReferralsResponse
import com.velnetro.broker.ui.activities.investments.MyFundsVM
import com.velnetro.broker.models.partnership.FinStatementPage
import com.velnetro.broker.models.responses.GetMessagesResponse
import com.velnetro.broker.models.responses.MyInvestmentsResponse
import com.velnetro.broker.models.responses.toBanner
import com.velnetro.broker.models.responses.toDomain
import com.velnetro.broker.models.responses.toFinStUi
import com.velnetro.broker.models.responses.toFundDetails
import com.velnetro.broker.models.responses.toGoldWhale
import com.velnetro.broker.models.responses.toMyFund
import com.velnetro.broker.models.responses.toMyInvestAccount
import com.velnetro.broker.models.responses.toPartner
import com.velnetro.broker.models.responses.toRating
import com.velnetro.broker.models.responses.toYeald
import com.velnetro.broker.ui.activities.investments.FundDetailsViewModel
import com.velnetro.broker.ui.partnership.LinkPartnerVM
import com.velnetro.broker.ui.partnership.MyPartnerVM
import com.velnetro.broker.utils.AppUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import androidx.paging.PagingSource
import androidx.paging.PagingState
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

/**
 * Holds no mutable state of its own; only translationApi is cached, and httpClient builds a new
 * client on each access.
 */
object XchiefApiContr {

    // asked each time: the main service is rebuilt when the base URL changes
    private val apiContr: BrokerWebApi get() = ControllerZSupplier()
    /**
     * Created once, on first use, and then reused for the whole process, unlike apiContr.
     */
    private val translationApi: TranslationApi by lazy(ControllerNSupplier)

    /**
     * Success carries the already mapped value; Failure carries the Retrofit Response and/or a
     * Throwable, either of which may be null, so readers of Failure must check both.
     */
    sealed class ApiResponse<out T> {
        class Success<out T>(val value: T) : ApiResponse<T>()
        class Failure<out T>(val response: Response<*>? = null, val throwable: Throwable? = null) : ApiResponse<T>()
    }

    /**
     * What mapError yields for a failed call: two fixed status cases, and two text cases whose
     * message may be null when the error body can't be read.
     */
    sealed class ApiError {
        object Unauthorized : ApiError()
        object Code418 : ApiError()
        class Text(val message: String?) : ApiError()
        class Model(val message: String?) : ApiError()
    }
    /** The error of a failed partnership request (see [mapError]). */
    fun toNetworkError(failResponse: ApiResponse.Failure<*>): ApiError = mapError(failResponse)

    /**
     * Picks the parser by HTTP status: a null code (no response at all) falls to parseJsonErrors.
     * Both parsers call errorBody().string(), which consumes the OkHttp body, so map each Failure
     * only once.
     */
    fun mapError(failResponse: ApiResponse.Failure<*>): ApiError =
        when (failResponse.response?.code()) {
            401 -> ApiError.Unauthorized
            403 -> parseErrorModel(failResponse)
            418 -> ApiError.Code418
            else -> parseJsonErrors(failResponse)
        }
    /**
     * Expects a Gson-shaped body such as {"errors":[{"message":"Denied"}]}, which gives
     * Model("Denied"); bad JSON, a null errors list or an empty list all give Model(null).
     */
    private fun parseErrorModel(failResponse: ApiResponse.Failure<*>): ApiError {
        var errorMsg: String? = null
        failResponse.response?.errorBody()?.string()?.let { errorBody ->
            errorMsg = try {
                val model =
                    GsonBuilder().create().fromJson(errorBody, ErrorParentModel::class.java)
                model.errors[0].message
            } catch (e: JsonSyntaxException) {
                null
            } catch (e: NullPointerException) {
                null
            } catch (e: IndexOutOfBoundsException) {
                null
            }
        }
        return ApiError.Model(errorMsg)
    }
    /**
     * Reads the first entry of the "errors" array. A body without that array throws JSONException,
     * which is caught, so the result is Text(null).
     */
    private fun parseJsonErrors(failResponse: ApiResponse.Failure<*>): ApiError {
        var strError: String? = null
        failResponse.response?.errorBody()?.string()?.let { errorBodyString ->
            try {
                val jObjError = JSONObject(errorBodyString).getJSONArray("errors").optJSONObject(0)
                var message = ""
                val sMessage = jObjError.optString("message")
                val sMsg = jObjError.optString("msg")
                val sParam = jObjError.optString("parameter")
                // A " : " separator goes before the parameter only when there is a parameter and
                // at least one of message or msg is non-empty.
                if (sParam.isNotEmpty()) {
                    message = when {
                        sMessage.isNotEmpty() -> " : "
                        sMsg.isNotEmpty() -> " : "
                        else -> ""
                    }
                }
                // Always joins four parts with single spaces, so empty parts leave extra blanks:
                // message "Invalid", empty msg and parameter "amount" give Invalid, the separator
                // and amount, padded with spaces.
                strError = "$sMessage $sMsg $message $sParam"
            } catch (e: JSONException) {
                // malformed error body: no message
            }
        }
        return ApiError.Text(strError)
    }

    /**
     * Only getFunds uses this client; HeaderInterceptor is added to every request it sends, with a
     * 30 s connect and 21 s read timeout.
     */
    private val httpClient: OkHttpClient
        get() = OkHttpClient.Builder()
            .addInterceptor(  HeaderInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(21, TimeUnit.SECONDS)
            .build()
    
      

    /**
     * The user id goes to the server as a string; a 2xx reply with no body still counts as
     * Failure.
     */
    suspend fun confirmById(user_id:Int): ApiResponse<com.velnetro.broker.models.responses.ParentResponseModel>  = apiContr.confirmIdentity(APIController.getToken(), user_id.toString()).let { response ->
        val body = response.body()
        if (response.isSuccessful && body!=null) ApiResponse.Success(body)
        else ApiResponse.Failure(response)
    }

    /**
     * A 2xx reply whose data field is null is a Failure; otherwise each entry is mapped with
     * toGoldWhale.
     */
    suspend fun fetchWhaleTitles(): ApiResponse<List<GoldWhale>>  = apiContr.getWhale(APIController.getToken()).let { response ->
        val data = response.body()?.data
        if (response.isSuccessful && data != null)
            ApiResponse.Success(data.map { it.toGoldWhale() })
        else
            ApiResponse.Failure(response)
    }

    /**
     * Any 2xx counts as Success even with no body: the reply's data and responseCode are copied
     * into a new SendMessageResponse, both null when the body is missing.
     */
    suspend fun sendOpenlinesMessage(message: String): ApiResponse<SendMessageResponse> = apiContr.sendOpenlinesMessage(
        APIController.getToken(), message).let { response ->
        if (response.isSuccessful) {
            val result = (response.body() as SendMessageResponse?).let {
                SendMessageResponse(it?.data,it?.responseCode)
            }
            ApiResponse.Success(result)
        } else {
            ApiResponse.Failure(response)
        }
    }

    /**
     * The text is sent as a text/plain multipart part next to the attachment part; the reply is
     * handled as in sendOpenlinesMessage.
     */
    suspend fun sendMessageWithAttachment(message: String, attachment: MultipartBody.Part): ApiResponse<SendMessageResponse> = apiContr.sendOpenlinesMessageWithAttachment(
        APIController.getToken(), message.toRequestBody("text/plain".toMediaType()), attachment).let { response ->
        if (response.isSuccessful) {
            val result = (response.body() as SendMessageResponse?).let {
                SendMessageResponse(it?.data,it?.responseCode)
            }
            ApiResponse.Success(result)
        } else {
            ApiResponse.Failure(response)
        }
    }

    /**
     * Needs a non-null data list; null entries are dropped by mapNotNull, and total, unread and
     * responseCode are copied as they are.
     */
    suspend fun fetchOpenlinesMessages() : ApiResponse<AllMessages?>  = apiContr.getOpenlinesMessages(APIController.getToken()).let { response ->
        if (response.isSuccessful && response.body()?.data!=null) {
            val result = (response.body() as GetMessagesResponse?)?.let {
                AllMessages(
                    messages = it.data?.mapNotNull { messages -> messages?.toDomain() } ?: emptyList(),
                    totalRecords = it.total,
                    totalUnread = it.unread,
                    responseCode = it.responseCode)
            }
            ApiResponse.Success(result)
        } else {
            ApiResponse.Failure(response)
        }
    }

    /**
     * The id is sent as a string; the reply body is ignored and only the status decides.
     */
    suspend fun markOpenlinesMessage(messageId: Int): ApiResponse<Unit> = apiContr.markOpenlinesMessage(
        APIController.getToken(), messageId.toString()).let { response ->
        if (response.isSuccessful) ApiResponse.Success(Unit) else ApiResponse.Failure(response)
    }


    /**
     * Same rule as fetchWhaleTitles: a 2xx with null data is a Failure; entries are mapped with
     * toRating.
     */
    suspend fun fetchWhaleRating(wid: String): ApiResponse<List<Rating>> {
        val response = apiContr.getWhaleRating(APIController.getToken(), wid)
        val data = response.body()?.data
        return if (response.isSuccessful && data != null) {
            ApiResponse.Success(data.map { it.toRating() })
        } else {
           return ApiResponse.Failure(response)
        }
    }
    /**
     * The constant names are lower case because requestFundYields sends range.name itself, for
     * example "week", as the range value.
     */
    enum class ChartRange { day, week, month, year, all }

    /**
     * Success needs a 2xx, a body and a non-null data list; each item is mapped with toYeald.
     */
    private suspend fun requestFundYields(lkId: String, range: ChartRange): ApiResponse<List<FundDetailsViewModel.FundAmount>> {
        val response = apiContr.getFundYield(
            APIController.getToken(),
            lkId,
            range.name
        )
        val body = response.body()
        return if (response.isSuccessful && body != null && body.data != null) {
            ApiResponse.Success(
                body.data.map { YealdResponseItem -> YealdResponseItem.toYeald() }
            )
        } else {
            ApiResponse.Failure(response)
        }
    }

    /**
     * Public entry for fund yields: converts the UI period, then requests it, so Period.MONTH asks
     * for range "month".
     */
    suspend fun fetchList(lkId: String, period: FundDetailsViewModel.Period): ApiResponse<List<FundDetailsViewModel.FundAmount>>  = requestFundYields(lkId, toChartRange(period))

    /**
     * The when must cover every Period, so adding a Period value fails to compile until a branch
     * is added here.
     */
    private fun toChartRange(period: FundDetailsViewModel.Period): ChartRange = when (period)
    {
        FundDetailsViewModel.Period.DAY   -> ChartRange.day
        FundDetailsViewModel.Period.WEEK  -> ChartRange.week
        FundDetailsViewModel.Period.MONTH -> ChartRange.month
        FundDetailsViewModel.Period.YEAR  -> ChartRange.year
        FundDetailsViewModel.Period.ALL   -> ChartRange.all
    }

    /**
     * toFundDetails runs only on a non-null body; a null body or a non-2xx status gives Failure.
     */
    suspend fun fetchFundDetails(lkId: String): ApiResponse<FundDetails> {
        val response = apiContr.getFund(APIController.getToken(), lkId)
        val details = response.body()?.toFundDetails()
        return if (response.isSuccessful && details != null) {
            ApiResponse.Success(details)
        } else {
            ApiResponse.Failure(response)
        }
    }

    suspend fun getMyFunds(): ApiResponse<List<MyFundsVM.MyFund>> {
        val response = apiContr.getMyFunds(APIController.getToken())
        val data = response.body()?.data
        return if (response.isSuccessful && data != null) {
            ApiResponse.Success(data.map { it.toMyFund() })
        } else {
            ApiResponse.Failure(response)
        }
    }

    /**
     * Sent outside Retrofit as a raw GET to ApiConfig.apiUrl plus "funds/list/available";
     * FundsCallback resumes the coroutine. suspendCoroutine cannot be cancelled, so cancelling the
     * caller does not stop the call.
     */
    suspend fun getFunds(): ApiResponse<List<Fund>> = suspendCoroutine { cont ->
        val request = Request.Builder().url(ApiConfig.apiUrl + "funds/list/available")
        httpClient.newCall(request.addHeader("Authorization", APIController.getToken())
            .addHeader("Accept-Encoding", "gzip, identity")
            .build()).enqueue(FundsCallback(cont))
    }

    /**
     * Sends the whale id and role to the joinWhale endpoint; only the status matters.
     */
    suspend fun registerAccount(wid: String, role: String): ApiResponse<Unit> {
        val response = apiContr.joinWhale(APIController.getToken(), wid, role)
        return if (response.isSuccessful) ApiResponse.Success(Unit) else ApiResponse.Failure(response)
    }

    /**
     * Sends the whale id and the reason text; only the status matters.
     */
    suspend fun rejectWhale(wid: String, reason: String): ApiResponse<Unit> {
        val response = apiContr.rejectWhale(APIController.getToken(), wid, reason)
        return if (response.isSuccessful) ApiResponse.Success(Unit) else ApiResponse.Failure(response)
    }

    /**
     * A 2xx with a body is Success; the flag is true only when data.available is exactly true, so
     * a null data or null field reports false.
     */
    suspend fun checkTradersLeague(): ApiResponse<Boolean> {
        val response = apiContr.getTradersLeagueAvailability(APIController.getToken())
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            val available = body.data?.available == true
            ApiResponse.Success(available)
        } else {
            ApiResponse.Failure(response)
        }
    }

    /**
     * Returns the body's result flag as it stands.
     */
    suspend fun checkGoldWhaleAccount(accountId: String): ApiResponse<Boolean> {
        val response = apiContr.checkWhaleAccount(APIController.getToken(), accountId)
        val body = response.body()
        return if (response.isSuccessful && body != null) {
            ApiResponse.Success(body.result)
        } else {
            ApiResponse.Failure(response)
        }
    }


    /**
     * Uses the callback API of APIController's main service, which also takes AppUtils.appKey();
     * ResponseCallback resumes the coroutine.
     */
    suspend fun fetchExchangeRate(fromCurr: String, toCurr: String): ApiResponse<ExchangeRateResponse> = suspendCoroutine { cont ->
        APIController.getMainService().getExchangeRate(AppUtils.appKey(), APIController.getToken(), fromCurr, toCurr).enqueue(ResponseCallback(cont))
    }

    /**
     * dir is the string sent as the sort direction by fetchFinStatements and fetchReferrals.
     */
    enum class SortOrder(val dir: String) { Asc("asc"), Desc("desc") }
    /**
     * or is the string fetchMyInvestments sends; the server gets "ascd" or "desc" exactly as
     * written.
     */
    enum class Order(val or: String) { ASCENDING("ascd"), DESCENDING("desc") }

    /**
     * Maps each commission with toFinStUi and keeps the paging fields current, pages and total
     * alongside the list.
     */
    suspend fun fetchFinStatements(order: String, sort: SortOrder, page: Int, limit: Int): ApiResponse<FinStatementPage> {
        val response = apiContr.getCommissions(APIController.getToken(), sort.dir, order, page, limit)
        val dataBody = response.body()
      return if (response.isSuccessful && dataBody != null) {
          val list = dataBody.commissions.map { it.toFinStUi() }
          ApiResponse.Success(FinStatementPage(list, dataBody.current, dataBody.pages, dataBody.total))
        } else {
            ApiResponse.Failure(response)
        }
    }

    /**
     * query and filterId may be null and are passed to the service unchanged; the body is returned
     * without mapping.
     */
    suspend fun fetchReferrals(order: String, sort: SortOrder, page: Int, limit: Int, query: String?, filterId: Int?): ApiResponse<ReferralsResponse> {
        val response = apiContr.getReferrals(
            APIController.getToken(),
            sort.dir,
            order,
            page,
            limit,
            query,
            filterId
        )
        val dataBody = response.body()
        return if (response.isSuccessful && dataBody != null) {
            ApiResponse.Success(dataBody)
        } else {
            ApiResponse.Failure(response)
        }
    }

    /**
     * Uses translationApi without a token; the body is already a map of keys to texts.
     */
    suspend fun fetchTranslations(lang: String): ApiResponse<Map<String, String>> {
        val response = translationApi.getTranslations(lang)
        val body = response.body()
        return if (response.isSuccessful && body != null) ApiResponse.Success(body) else ApiResponse.Failure(response)
    }

    /**
     * A 2xx with null data is a Failure; each entry is mapped with toBanner.
     */
    suspend fun fetchBanners(): ApiResponse<List<Banner>> {
        val res = apiContr.getBanners(APIController.getToken())
        val data = res.body()?.data
        return if (res.isSuccessful && data != null) {
            ApiResponse.Success(data.map {  it.toBanner() })
        } else {
          return  ApiResponse.Failure(res)
        }
    }

    /**
     * The bind history entries are mapped with toPartner and wrapped in the view state the partner
     * screen shows.
     */
    suspend fun getMyPartners(): ApiResponse<MyPartnerVM.MyPartnerVS> {
        val res = apiContr.getPartnerBindHistory(APIController.getToken())
        val list = res.body()
        val data = list?.data
        return if (res.isSuccessful && data != null) {
            val partners = data.map {  it.toPartner() }
            ApiResponse.Success(MyPartnerVM.MyPartnerVS(partners))
        } else {
            ApiResponse.Failure(res)
        }
    }

    /**
     * Forwards every field in order; idFund, investmentsId and leverage may be null and are sent
     * as given.
     */
    suspend fun saveFund(idFund: Int?, title: String, type: Int, description: String, tradingPeriod: Int, accountType: Int,
        currency: String, managerReward: Int, minInvestment: Int, investmentsId: Int?, leverage: Int? ): ApiResponse<FundSaveResponse> {
        val res = apiContr.saveFund(
            APIController.getToken(),
            idFund,
            title,
            type,
            description,
            tradingPeriod,
            accountType,
            currency,
            managerReward,
            minInvestment,
            investmentsId,
            leverage
        )
        val dataBody = res.body()
        return if (res.isSuccessful && dataBody != null) {
            ApiResponse.Success(dataBody)
        } else {
            ApiResponse.Failure(res)
        }
    }


    /**
     * Sends the amount as a Float with the fund id and account; a 2xx with a body is Success.
     */
    suspend fun withdrawFunds(fundId:String, withdrawAmount: Float, account: String): ApiResponse<FundWithdrawResponse> {
        val res = apiContr.withdrawFund(APIController.getToken(),fundId, withdrawAmount, account)
        val body = res.body()
        return if (res.isSuccessful && body != null) ApiResponse.Success(body) else ApiResponse.Failure(res)
    }

    /**
     * Any 2xx is Success even without a body: a missing code or msg becomes an empty string, and
     * the result is always built with true. The request uses the parameter code before the local
     * code hides it.
     */
    suspend fun bind(code: String): ApiResponse<LinkPartnerVM.BindResult> {
        val res = apiContr.bindPartner(APIController.getToken(), code)
        if (res.isSuccessful) {
            val body = res.body()
            val data = body?.data
            val code = data?.code.orEmpty()
            val msg  = data?.msg.orEmpty()
            return ApiResponse.Success(LinkPartnerVM.BindResult(code, msg, true))
        } else {
           return ApiResponse.Failure(res)
        }
    }

    /**
     * Unlike bind, a 2xx without data is a Failure here.
     */
    suspend fun check(partnerCode: String): ApiResponse<LinkPartnerVM.CheckResult> {
        val res = apiContr.checkPartnerBind(APIController.getToken(), partnerCode)
        val body = res.body()
        val data = body?.data
        return if (res.isSuccessful && data != null) {
            ApiResponse.Success(LinkPartnerVM.CheckResult(data.code,data.msg))
        } else {
            ApiResponse.Failure(res)
        }
    }
    /**
     * The defaults ask for the first page of 20 items, newest "added" first; the items are read
     * from index 1 of raw.result, and a missing body, raw or result gives an empty list.
     */
    suspend fun fetchMyInvestments(sort: String = "added",order: Order = Order.DESCENDING,page: Int = 1,size: Int = 20): ApiResponse<List<MyInvestmentsResponse.Raw.Item>> {
        val res = apiContr.getMyInvestments(
            APIController.getToken(),sort,order.or,page,size
        )
        return if (res.isSuccessful) {
           ApiResponse.Success(res.body()?.raw?.result?.get(1) ?: emptyList())
        } else {
            ApiResponse.Failure(res)
        }
    }

    /**
     * Success needs a 2xx and deposit.errors exactly false, so a missing deposit block is a
     * Failure; the message is taken from the first result entry and may be null.
     */
    suspend fun transferFromAccount(lkId: String, sAmount: String, toAccount: String): ApiResponse<String?> {
        val res = apiContr.investInFund(APIController.getToken(), lkId, sAmount, toAccount)
        val depBody  = res.body()
        val data = depBody?.data
        val msg = data?.deposit?.result?.get(0)?.msg
        val errFlag = data?.deposit?.errors == false

       return if (res.isSuccessful && errFlag) {
            ApiResponse.Success(msg)
        } else {
            ApiResponse.Failure(res)
        }
    }

    /**
     * Same rules as transferFromAccount, but calls the activateFund endpoint.
     */
    suspend fun transferTransitory(lkId: String, sAmount: String, toAccount: String): ApiResponse<String?> {
        val res = apiContr.activateFund(APIController.getToken(), lkId, sAmount, toAccount)
        val depBody  = res.body()
        val data = depBody?.data
        val msg = data?.deposit?.result?.get(0)?.msg
        val errFlag = data?.deposit?.errors == false
        return if (res.isSuccessful && errFlag) {
            ApiResponse.Success(msg)
        } else {
            ApiResponse.Failure(res)
        }
    }


    /**
     * Success only when the reply's data.code is "0". Any other code gives a Failure holding a 2xx
     * response, whose errorBody() is null in Retrofit, so mapError then returns Text(null).
     */
    suspend fun liquidateFund(id: String): ApiResponse<String?> {
        val res = apiContr.deleteFund(APIController.getToken(),id )
        return if (res.isSuccessful) {
            val resBody =res.body()
            val resCode = resBody?.data?.code
            if (resCode=="0") {
                ApiResponse.Success(null)
            } else {
                ApiResponse.Failure(res)
            }
        } else
            ApiResponse.Failure(res)
    }

    /**
     * Pages are numbered from 1, and each load asks fetchMyInvestments for 20 items. Page 3 with
     * 20 items gives prevKey 2 and nextKey 4; page 1 with 7 items gives no keys, which ends
     * paging.
     */
    class InvAccountsPagingSource  : PagingSource<Int, InvestAccountItem>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, InvestAccountItem> =
            when (val r = fetchMyInvestments(page = params.key ?: 1)) {
                is ApiResponse.Success -> {
                    val page = params.key ?: 1
                    val items = r.value
                    val list = items.map { it.toMyInvestAccount() }
                    LoadResult.Page(list, if (page > 1) page - 1 else null, if (items.size >= 20) page + 1 else null)
                }
                is ApiResponse.Failure -> LoadResult.Error( r.throwable ?: Throwable(r.response?.code()?.toString() ?: "unknown network error") )
            }

        /**
         * Finds the page nearest the anchor and works out its own key from its neighbours: prevKey
         * 2 gives 3, and a first page with nextKey 2 gives 1.
         */
        override fun getRefreshKey(state: PagingState<Int, InvestAccountItem>): Int? =
            state.anchorPosition?.let { pos -> state.closestPageToPosition(pos)?.let { page -> page.prevKey?.plus(1) ?: page.nextKey?.minus(1) } }
    }

}

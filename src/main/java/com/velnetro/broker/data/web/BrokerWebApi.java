/*
 * Declares the Retrofit endpoints for the broker account backend: openlines chat messages, partner
 * banners, commissions, referrals and code binding, investment funds, identity confirmation, and
 * the whale and traders league contests. Every method takes the Authorization header value from
 * its caller and a Kotlin Continuation as its last argument. It is therefore called from a
 * coroutine and returns either the result or the coroutine suspension marker. Results arrive
 * wrapped in retrofit2.Response, so the caller must check the HTTP status before reading the body.
 * Reads use query or path values, most writes are form-encoded, and one send is multipart.
 * DefaultImpls fills in the paging and search defaults for getReferrals from a bit mask, then
 * calls the interface method.
 */
package com.velnetro.broker.data.web;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import kotlin.Unit;

import com.velnetro.broker.models.SendMessageResponse;
import com.velnetro.broker.models.gwhale.TradersLeagueAvailabilityDto;
import com.velnetro.broker.models.responses.BannersResponse;
import com.velnetro.broker.models.responses.CommissionResponse;
import com.velnetro.broker.models.responses.FundDeleteResponse;
import com.velnetro.broker.models.responses.FundInvestResponse;
import com.velnetro.broker.models.responses.FundResponse;
import com.velnetro.broker.models.responses.FundSaveResponse;
import com.velnetro.broker.models.responses.FundWithdrawResponse;
import com.velnetro.broker.models.responses.FundsYieldDataResponse;
import com.velnetro.broker.models.responses.GetMessagesResponse;
import com.velnetro.broker.models.responses.GwCheckResponse;
import com.velnetro.broker.models.responses.GwJoinResponse;
import com.velnetro.broker.models.responses.GwRejectResponse;
import com.velnetro.broker.models.responses.MyFundsResponse;
import com.velnetro.broker.models.responses.MyInvestmentsResponse;
import com.velnetro.broker.models.responses.PartnerBindCheckResponse;
import com.velnetro.broker.models.responses.PartnerBindHistoryResponse;
import com.velnetro.broker.models.responses.PartnerBindResponse;
import com.velnetro.broker.models.responses.RatingResponse;
import com.velnetro.broker.models.responses.ReferralsResponse;
import com.velnetro.broker.models.responses.WhaleResponse;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

@SuppressWarnings("KotlinInternalInJava")
public interface BrokerWebApi extends BrokerApi {

    /**
     * Sends a text-only message as the form field "message". Retrofit drops a field whose value is
     * null, so a null message posts an empty form.
     */
    @POST("openlines/lk/send")
    @FormUrlEncoded
    Object sendOpenlinesMessage(
        @Header("Authorization") String authorization,
        @Field("message") String message,
        Continuation<? super Response<SendMessageResponse>> continuation
    );

    /**
     * Uses the same path as sendOpenlinesMessage but as a multipart body. The message must already
     * be a RequestBody. fileUri is a complete MultipartBody.Part, so its form name, filename and
     * content type come from whoever builds it, not from this declaration.
     */
    @Multipart
    @POST("openlines/lk/send")
    Object sendOpenlinesMessageWithAttachment(
        @Header("Authorization") String authorization,
        @Part("message") RequestBody message,
        @Part MultipartBody.Part fileUri,
        Continuation<? super Response<SendMessageResponse>> continuation
    );

    /**
     * messageId is URL-encoded into the path. The Unit body type means only the Response status
     * tells the caller whether the mark succeeded.
     */
    @POST("openlines/lk/mark/{messageId}")
    Object markOpenlinesMessage(
        @Header("Authorization") String authorization,
        @Path("messageId") String messageId,
        Continuation<? super Response<Unit>> continuation
    );

    /**
     * Returns the whole message list in one call, with no paging parameters.
     */
    @GET("openlines/lk")
    Object getOpenlinesMessages(
        @Header("Authorization") String authorization,
        Continuation<? super Response<GetMessagesResponse>> continuation
    );

    @GET("partners/banners")
    Object getBanners(
        @Header("Authorization") String authorization,
        Continuation<? super Response<BannersResponse>> continuation
    );

    /**
     * sort1 is sent as the "order" query and sort2 as "sort", the reverse of their position in the
     * URL names. page and pageSize are primitives and are always sent; a null sort string is left
     * out of the query.
     */
    @GET("partners/commissions")
    Object getCommissions(
        @Header("Authorization") String authorization,
        @Query("order") String sort1,
        @Query("sort") String sort2,
        @Query("page") int page,
        @Query("page-size") int pageSize,
        Continuation<? super Response<CommissionResponse>> continuation
    );

    /**
     * Uses the same paging as getCommissions plus two optional filters that are omitted from the
     * URL when null. For example, searchAccount 12345 adds number=12345, while null adds nothing.
     */
    @GET("partners/referrals")
    Object getReferrals(
        @Header("Authorization") String authorization,
        @Query("order") String sort1,
        @Query("sort") String sort2,
        @Query("page") int page,
        @Query("page-size") int pageSize,
        @Query("email") String searchEmail,
        @Query("number") Integer searchAccount,
        Continuation<? super Response<ReferralsResponse>> continuation
    );

    /**
     * Sends the code as a query parameter on a GET, whereas bindPartner posts the same code as a
     * form field.
     */
    @GET("partners/bind/check")
    Object checkPartnerBind(
        @Header("Authorization") String authorization,
        @Query("code") String code,
        Continuation<? super Response<PartnerBindCheckResponse>> continuation
    );

    @FormUrlEncoded
    @POST("partners/bind")
    Object bindPartner(
        @Header("Authorization") String authorization,
        @Field("code") String code,
        Continuation<? super Response<PartnerBindResponse>> continuation
    );

    @GET("partners/bind/history")
    Object getPartnerBindHistory(
        @Header("Authorization") String authorization,
        Continuation<? super Response<PartnerBindHistoryResponse>> continuation
    );

    /* Funds */

    @GET("funds/accounts")
    Object getMyInvestments(
        @Header("Authorization") String authorization,
        @Query("sort") String sort,
        @Query("order") String order,
        @Query("page") int page,
        @Query("rows") int rows,
        Continuation<? super Response<MyInvestmentsResponse>> continuation
    );

    /**
     * Unlike getMyInvestments, this list takes no sort or paging values.
     */
    @GET("funds/list")
    Object getMyFunds(
        @Header("Authorization") String authorization,
        Continuation<? super Response<MyFundsResponse>> continuation
    );

    /**
     * Shares its fields and response type with investInFund; only the path differs. The amount is
     * a String, so it is sent exactly as the caller formatted it.
     */
    @FormUrlEncoded
    @POST("funds/activation")
    Object activateFund(
        @Header("Authorization") String authorization,
        @Field("id") String lkId,
        @Field("amount") String activationAmount,
        @Field("account") String tradingAccount,
        Continuation<? super Response<FundInvestResponse>> continuation
    );

    /**
     * The amount String is posted unchanged, so "250.50" goes out as 250.50. Any rounding or
     * locale formatting must happen before the call.
     */
    @FormUrlEncoded
    @POST("funds/invest")
    Object investInFund(
        @Header("Authorization") String authorization,
        @Field("id") String lkId,
        @Field("amount") String activationAmount,
        @Field("account") String tradingAccount,
        Continuation<? super Response<FundInvestResponse>> continuation
    );

    /**
     * Here the amount is a float, which Retrofit turns into its Java string form. For example,
     * 100f is sent as "100.0", not "100".
     */
    @FormUrlEncoded
    @POST("funds/withdraw")
    Object withdrawFund(
        @Header("Authorization") String authorization,
        @Field("id") String lkId,
        @Field("amount") float activationAmount,
        @Field("account") String tradingAccount,
        Continuation<? super Response<FundWithdrawResponse>> continuation
    );

    /**
     * lkId is substituted and URL-encoded into the path. deleteFund uses the same path with the
     * DELETE method.
     */
    @GET("funds/{lkId}")
    Object getFund(
        @Header("Authorization") String authorization,
        @Path("lkId") String lkId,
        Continuation<? super Response<FundResponse>> continuation
    );

    /**
     * lkId is posted as "fundId" and activationAmount as "investmentAmount". The boxed Integer
     * fields are left out of the form when null. The int fields are always sent, so a
     * managersReward of 0 is posted as "0".
     */
    @FormUrlEncoded
    @POST("funds/")
    Object saveFund(
        @Header("Authorization") String authorization,
        @Field("fundId") Integer lkId,
        @Field("fundName") String fundName,
        @Field("fundType") int fundType,
        @Field("fundDeclaration") String fundDeclaration,
        @Field("interestPaymentPeriod") int interestPaymentPeriod,
        @Field("accountType") int accountType,
        @Field("accountCurrency") String accountCurrency,
        @Field("managersReward") int managersReward,
        @Field("investmentAmount") int activationAmount,
        @Field("fundAccount") Integer fundAccount,
        @Field("leverage") Integer leverage,
        Continuation<? super Response<FundSaveResponse>> continuation
    );

    /**
     * Both lkId and period are URL-encoded path segments. The period string is inserted as given,
     * with no checking here.
     */
    @GET("funds/{lkId}/yield/{period}")
    Object getFundYield(
        @Header("Authorization") String authorization,
        @Path("lkId") String lkId,
        @Path("period") String period,
        Continuation<? super Response<FundsYieldDataResponse>> continuation
    );

    /**
     * Shares its path with getFund; only the HTTP method differs.
     */
    @DELETE("funds/{lkId}")
    Object deleteFund(
        @Header("Authorization") String authorization,
        @Path("lkId") String lkId,
        Continuation<? super Response<FundDeleteResponse>> continuation
    );

    /* Identity confirmation of a user (XchiefApiContr.confirmById; the app's sources name no path for it) */
    @POST("profile/verification/confirm")
    @FormUrlEncoded
    Object confirmIdentity(
        @Header("Authorization") String authorization,
        @Field("user_id") String userId,
        Continuation<? super Response<com.velnetro.broker.models.responses.ParentResponseModel>> continuation
    );

    /* Gold Whale */
    @GET("contests/whale")
    Object getWhale(
        @Header("Authorization") String authorization,
        Continuation<? super Response<WhaleResponse>> continuation
    );

    /**
     * whaleId fills the {id} segment, as it does in joinWhale and rejectWhale.
     */
    @GET("contests/whale/{id}/rating")
    Object getWhaleRating(
        @Header("Authorization") String authorization,
        @Path("id") String whaleId,
        Continuation<? super Response<RatingResponse>> continuation
    );

    /**
     * The trading account goes in the form body while the contest id goes in the path.
     */
    @FormUrlEncoded
    @POST("contests/whale/{id}/join")
    Object joinWhale(
        @Header("Authorization") String authorization,
        @Path("id") String whaleId,
        @Field("account") String tradingAccount,
        Continuation<? super Response<GwJoinResponse>> continuation
    );

    /**
     * Mirrors joinWhale with the same path id and account field, but posts to reject.
     */
    @FormUrlEncoded
    @POST("contests/whale/{id}/reject")
    Object rejectWhale(
        @Header("Authorization") String authorization,
        @Path("id") String whaleId,
        @Field("account") String tradingAccount,
        Continuation<? super Response<GwRejectResponse>> continuation
    );

    /**
     * The trading account is a path segment here, not a form field as in joinWhale.
     */
    @GET("contests/whale/accounts/{account}/check")
    Object checkWhaleAccount(
        @Header("Authorization") String authorization,
        @Path("account") String tradingAccount,
        Continuation<? super Response<GwCheckResponse>> continuation
    );

    /**
     * Needs nothing besides the Authorization header.
     */
    @GET("contests/tradersleague2/availability")
    Object getTradersLeagueAvailability(
        @Header("Authorization") String authorization,
        Continuation<? super Response<TradersLeagueAvailabilityDto>> continuation
    );

    /**
     * Nested in the interface, so it is implicitly public and static. Its helper takes the
     * interface instance explicitly as self rather than being called on it.
     */
    abstract class DefaultImpls {

        /**
         * Each bit of defaultMask marks one parameter, counted from authorization as 1, sort1 as 2
         * and sort2 as 4, as not supplied. For example, a mask of 24 (8 and 16) resets page and
         * pageSize but keeps the email and account passed in.
         */
        public static Object getReferrals$default(
            BrokerWebApi self,
            String authorization,
            String sort1,
            String sort2,
            int page,
            int pageSize,
            String searchEmail,
            Integer searchAccount,
            Continuation continuation,
            int defaultMask,
            Object working
        ) {
            // Any non-null last argument throws instead of calling the API, so callers must pass
            // null.
            if (working != null) {
                throw new UnsupportedOperationException(
                    "Super calls with default arguments not supported in this target, function: getReferrals"
                );
            } else {
                // Bit 8 is the page position. When it is set, page becomes 1 whatever value was
                // passed.
                if ((defaultMask & 8) != 0) {
                    page = 1;
                }
                // Bit 16 gives pageSize 10, so a mask of 24 requests the first page of 10 rows.
                if ((defaultMask & 16) != 0) {
                    pageSize = 10;
                }
                // A null email is left out of the query, which means no email filter.
                if ((defaultMask & 32) != 0) {
                    searchEmail = null;
                }
                // Bits 1, 2 and 4 are never tested, so authorization and both sort values are
                // always taken as passed.
                if ((defaultMask & 64) != 0) {
                    searchAccount = null;
                }
                // Passes the resolved values and the same continuation on, and returns whatever
                // getReferrals returns, including a suspension marker.
                return self.getReferrals(
                    authorization, sort1, sort2,
                    page, pageSize,
                    searchEmail, searchAccount,
                    continuation
                );
            }
        }

    }
}

/*
 * Declares the HTTP endpoints of the broker back end as a Retrofit service interface, so each
 * method describes one request rather than running code. Retrofit builds the implementation at
 * runtime: each call creates a Call that the caller must execute or enqueue, and a Call can run
 * only once, so retries need a clone. Paths are resolved against the base URL the Retrofit
 * instance was built with. No state is shared between methods; the Authorization and
 * Accept-Language values are passed as header strings on every call instead of being added
 * centrally.
 */
package com.velnetro.broker.data.web;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import kotlin.Unit;

import com.velnetro.broker.models.CartModel;
import com.velnetro.broker.models.GetStatusVerificationResponse;
import com.velnetro.broker.models.OldLoginEditResponse;
import com.velnetro.broker.models.PhoneCodesModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.models.innerExchangeRateCurrencies.InnerExchangeRateResponse;
import com.velnetro.broker.models.responses.APIVersionResponse;
import com.velnetro.broker.models.responses.AccChangeSwapFree;
import com.velnetro.broker.models.responses.AccountBalanceResponse;
import com.velnetro.broker.models.responses.AccountCurrencyResponse;
import com.velnetro.broker.models.responses.AccountTypeResponse;
import com.velnetro.broker.models.responses.AccountsReviewsResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.AddCardResponse;
import com.velnetro.broker.models.responses.ApplyNoDepositResponse;
import com.velnetro.broker.models.responses.BonusCurrencyLimitResponse;
import com.velnetro.broker.models.responses.CancelCreditResponse;
import com.velnetro.broker.models.responses.ChangeAccountPasswordResponse;
import com.velnetro.broker.models.responses.ChangeLeverageResponse;
import com.velnetro.broker.models.responses.ChangePasswordResponse;
import com.velnetro.broker.models.responses.CheckNoDepositResponse;
import com.velnetro.broker.models.responses.CheckWithdrawResponse;
import com.velnetro.broker.models.responses.CodeVerifyResponse;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.models.responses.CreateTicketResponse;
import com.velnetro.broker.models.responses.CurrencyLimitResponse;
import com.velnetro.broker.models.responses.DepositFundsResponse;
import com.velnetro.broker.models.responses.DomainListResponse;
import com.velnetro.broker.models.responses.ExchangeCurrenciesResponse;
import com.velnetro.broker.models.responses.ExchangeRateResponse;
import com.velnetro.broker.models.responses.GetRalsaLiaResponse;
import com.velnetro.broker.models.responses.GetProfileResponse;
import com.velnetro.broker.models.responses.GetSMSVerificationResponse;
import com.velnetro.broker.models.responses.InternalTransferResponse;
import com.velnetro.broker.models.responses.LeverageResponse;
import com.velnetro.broker.models.responses.LoginCheckResponse;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.models.responses.ManageTicketsResponse;
import com.velnetro.broker.models.responses.NBD2024Response;
import com.velnetro.broker.models.responses.NotificationSettingsResponse;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.models.responses.OpenPositionResponse;
import com.velnetro.broker.models.responses.PaymentConfirmationResponse;
import com.velnetro.broker.models.responses.PaymentHistoryResponse;
import com.velnetro.broker.models.responses.PaymentMethodsResponse;
import com.velnetro.broker.models.responses.PaymentStatusResponse;
import com.velnetro.broker.models.responses.PaymentTypesResponse;
import com.velnetro.broker.models.responses.PaymentWithDrawalCancelResponse;
import com.velnetro.broker.models.responses.PaymentWithDrawalLimitResponse;
import com.velnetro.broker.models.responses.PlatformResponse;
import com.velnetro.broker.models.responses.PositionAccountingSystemResponse;
import com.velnetro.broker.models.responses.ReportTaskResponse;
import com.velnetro.broker.models.responses.ReportTaskStatusResponse;
import com.velnetro.broker.models.responses.ResendChangeCodeResponse;
import com.velnetro.broker.models.responses.ResendCodeResponse;
import com.velnetro.broker.models.responses.SendInvoiceToEmailResponse;
import com.velnetro.broker.models.responses.SouvenirBalanceResponse;
import com.velnetro.broker.models.responses.SouvenirOrderResponse;
import com.velnetro.broker.models.responses.SouvenirResponse;
import com.velnetro.broker.models.responses.SupportDepartmentsResponse;
import com.velnetro.broker.models.responses.SupportDownloadResponse;
import com.velnetro.broker.models.responses.SupportMessengersResponse;
import com.velnetro.broker.models.responses.SupportStatusResponse;
import com.velnetro.broker.models.responses.SupportTypesResponse;
import com.velnetro.broker.models.responses.TicketDetailsResponse;
import com.velnetro.broker.models.responses.TradingCreditStatusResponse;
import com.velnetro.broker.models.responses.TradingCreditsResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.models.responses.TranslationResponseModel;
import com.velnetro.broker.models.responses.TurnoverBonusResponse;
import com.velnetro.broker.models.responses.TurnoverStatusResponse;
import com.velnetro.broker.models.responses.UpdateProfileResponse;
import com.velnetro.broker.models.responses.VerificationLinkResponse;
import com.velnetro.broker.models.responses.VerifyChangeCodeResponse;
import com.velnetro.broker.models.responses.WelcomeBonusResponse;
import com.velnetro.broker.models.responses.WithdrawalConfirmationResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Methods are grouped by verb: GET lookups and reads first, then the POST, PUT and DELETE calls
 * that change data. The header parameters come in different orders from method to method
 * (Accept-Language first in some, Authorization first in others). Both are plain Strings, so
 * swapping them still compiles, and callers must follow each signature exactly.
 */
public interface BrokerApi {

    /**
     * Every filter is a nullable String query, and Retrofit leaves out a query whose value is
     * null, so a null filter is simply not sent. page and pageSize are primitive ints and so are
     * always sent. For example, page 1 with pageSize 20 and every filter null gives
     * account/reviews?page=1&page-size=20.
     */
    @GET("account/reviews")
    Call<AccountsReviewsResponse> getAccountReviews(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Query("filter-types") String types,
            @Query("filter-currencies") String currency,
            @Query("filter-leverages") String leverage,
            @Query("date-start") String start,
            @Query("date-end") String end,
            @Query("order") String order,
            @Query("sort") String sort,
            @Query("page") int page,
            @Query("page-size") int pageSize
    );

    /**
     * The accountId is placed into the path and amount is sent as a query. Both are ints, so a
     * call always yields a full URL, for example account/7/check?amount=100.
     */
    @GET("account/{accountId}/check")
    Call<OpenPositionResponse> checkAccountAmount(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Path("accountId") int accountId,
            @Query("amount") int amount
    );

    /**
     * This and the following reference lookups take only the language header. When that value is
     * null Retrofit sends no Accept-Language header at all.
     */
    @GET("reference/support-types")
    Call<SupportTypesResponse> getSupportTypes(
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Returns the support status list in the language given by the header.
     */
    @GET("reference/support-statuses")
    Call<SupportStatusResponse> getSupportStatuses(
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Returns the payment status list in the language given by the header.
     */
    @GET("reference/payments-statuses")
    Call<PaymentStatusResponse> getPaymentStatuses(
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Takes no headers or parameters, so the response does not depend on the user or on a language
     * header.
     */
    @GET("reference/translations")
    Call<TranslationResponseModel> getTranslations();

    /**
     * Returns the credit status list in the language given by the header.
     */
    @GET("reference/credits-statuses")
    Call<TradingCreditStatusResponse> getCreditStatuses(
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Returns the support department list in the language given by the header.
     */
    @GET("reference/support-departments")
    Call<SupportDepartmentsResponse> getSupportDepartments(
            @Header("Accept-Language") String acceptLanguage
    );

    @GET("reference/countries?order=name&sort=asc")
    Call<CountryResponse> getCountries(
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Like getTranslations, this lookup sends no language or authorization header.
     */
    @GET("reference/phone-codes")
    Call<PhoneCodesModel> getPhoneCodes();

    /**
     * Returns the payment type list in the language given by the header.
     */
    @GET("reference/payments-types")
    Call<PaymentTypesResponse> getPaymentTypes(
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Returns the turnover bonus status list in the language given by the header.
     */
    @GET("reference/turnover-bonuses-statuses")
    Call<TurnoverStatusResponse> getTurnoverBonusStatuses(
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Unlike the lookups above, this group carries the language as a localization_code query
     * instead of an Accept-Language header. A null code removes the query from the URL.
     */
    @GET("reference/leverages")
    Call<LeverageResponse> getLeverages(
            @Query("localization_code") String localizationCode
    );

    /**
     * Same localization_code query pattern as getLeverages.
     */
    @GET("reference/position-accounting-systems")
    Call<PositionAccountingSystemResponse> getPositionAccountingSystems(
            @Query("localization_code") String localizationCode
    );

    /**
     * Same localization_code query pattern as getLeverages.
     */
    @GET("reference/platforms")
    Call<PlatformResponse> getPlatforms(
            @Query("localization_code") String localizationCode
    );

    /**
     * Same localization_code query pattern as getLeverages.
     */
    @GET("reference/account-types")
    Call<AccountTypeResponse> getAccountTypes(
            @Query("localization_code") String localizationCode
    );

    /**
     * Same localization_code query pattern as getLeverages.
     */
    @GET("reference/account-currencies")
    Call<AccountCurrencyResponse> getAccountCurrencies(
            @Query("localization_code") String localizationCode
    );

    /**
     * The leading slash makes the path resolve from the host root, not from the base URL path. For
     * example, with a base path of /v1/ the request goes to /api/version/ on the same host,
     * dropping /v1/.
     */
    @GET("/api/version/")
    Call<APIVersionResponse> getApiVersion();

    /**
     * The path is sent exactly as written, trailing slash included.
     */
    @GET("profile/")
    Call<GetProfileResponse> getProfile(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Reads the personal data verification state using the caller's authorization header.
     */
    @GET("profile/verification/")
    Call<UserPersonalDataVerificationModel> getPersonalDataVerification(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Declared as POST even though the method name reads as a getter. It sends no body fields,
     * only the two headers.
     */
    @POST("profile/verification/waiting")
    Call<GetStatusVerificationResponse> getVerificationWaitingStatus(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * GET on the same path that verifySmsCode posts to. The code and phone go in the query string,
     * and either one is dropped when null.
     */
    @GET("profile/verification/sms")
    Call<GetSMSVerificationResponse> getSmsVerificationStatus(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Query("code") String withCode,
            @Query("phone") String withPhone
    );

    /**
     * cache is a String query here, while getSupportTicketDetails declares it as an int. Paging
     * uses the order/sort and page-size names, which differ from the sort/direction/pageSize names
     * used by the bonus and credit lists.
     */
    @GET("payments/history")
    Call<PaymentHistoryResponse> getPaymentHistory(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Query("filter-status") String filterStatus,
            @Query("filter-accounts") String filterAccounts,
            @Query("filter-types") String filterTypes,
            @Query("cache") String cache,
            @Query("date-start") String dateStart,
            @Query("date-end") String dateEnd,
            @Query("order") String order,
            @Query("sort") String sort,
            @Query("page") int page,
            @Query("page-size") int pageSize
    );

    /**
     * The parameter named logoType is sent under the query name system.
     */
    @GET("payments/withdrawal/limits")
    Call<PaymentWithDrawalLimitResponse> getWithdrawalLimits(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Query("currency") String currency,
            @Query("system") String logoType
    );

    /**
     * The two currency codes are URL-encoded into the path segments. A null code makes Retrofit
     * throw IllegalArgumentException when it builds the request, because path values must not be
     * null.
     */
    @GET("payments/exchange-rates/{fromCurrency}/{toCurrency}")
    Call<ExchangeRateResponse> getExchangeRate(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Path("fromCurrency") String fromCurrency,
            @Path("toCurrency") String toCurrency
    );

    /**
     * The base currency USD is fixed in the path. The response maps into InnerExchangeRateResponse
     * rather than ExchangeRateResponse.
     */
    @GET("payments/exchange-rates/USD")
    Call<InnerExchangeRateResponse> getUsdExchangeRates(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    /**
     * Deposit and withdrawal methods both parse into PaymentMethodsResponse.
     */
    @GET("payments/deposit/methods")
    Call<PaymentMethodsResponse> getDepositMethods(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    /**
     * Uses the same response model as getDepositMethods but puts Authorization first in the
     * parameter order.
     */
    @GET("payments/withdrawal/methods")
    Call<PaymentMethodsResponse> getWithdrawalMethods(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * The account is sent as a String query, so a null account leaves the query off.
     */
    @GET("payments/withdrawal/check")
    Call<CheckWithdrawResponse> checkWithdrawal(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Query("account") String account
    );

    /**
     * Carries no Accept-Language header, only authorization and the currency query.
     */
    @GET("payments/internal-transfer/limits")
    Call<CurrencyLimitResponse> getInternalTransferLimits(
            @Header("Authorization") String authorization,
            @Query("currency") String currency
    );

    /**
     * The language goes in the localization_code query. The result maps into
     * TransitoryAccountResponse.
     */
    @GET("personal-accounts")
    Call<TransitoryAccountResponse> getPersonalAccounts(
            @Header("Authorization") String authorization,
            @Query("localization_code") String locCode
    );

    /**
     * These three availability checks send no authorization header and share LoginCheckResponse.
     * Each one sends a single query.
     */
    @GET("users/email-check")
    Call<LoginCheckResponse> checkEmailAvailability(
            @Query("email") String email
    );

    /**
     * Same pattern as checkEmailAvailability, keyed by account.
     */
    @GET("users/account-check")
    Call<LoginCheckResponse> checkAccountAvailability(
            @Query("account") String account
    );
    /**
     * Same pattern as checkEmailAvailability, keyed by phone.
     */
    @GET("users/phone-check")
    Call<LoginCheckResponse> checkPhoneAvailability(
            @Query("phone") String phone
    );

    /**
     * The query comes before the header in the parameter list. Retrofit ignores that order when it
     * builds the request.
     */
    @GET("users/resend-change-code")
    Call<ResendChangeCodeResponse> resendChangeCode(
            @Query("localization_code") String locCode,
            @Header("Authorization") String authorization
    );

    /**
     * Sends both headers and no parameters.
     */
    @GET("users/signup/send-email")
    Call<ResendCodeResponse> resendSignupEmail(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    /**
     * Reads the settings that updateNotificationSettings writes with PUT on the same path.
     */
    @GET("settings/")
    Call<NotificationSettingsResponse> getNotificationSettings(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    /**
     * The currency is sent under the upper-case query name ISO.
     */
    @GET("bonuses/wb500/amount")
    Call<BonusCurrencyLimitResponse> getWb500BonusAmount(
            @Header("Authorization") String authorization,
            @Query("ISO") String currency
    );

    /**
     * The int account id fills the path, so this path always resolves.
     */
    @GET("bonuses/wb500/{account_id}/check")
    Call<CheckNoDepositResponse> checkWb500Bonus(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Path("account_id") int accountId
    );

    /**
     * Lists the ndb2024 bonuses for the user identified by the authorization header.
     */
    @GET("bonuses/ndb2024/")
    Call<NBD2024Response> getNoDepositBonuses(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage
    );

    /**
     * Both the account and the code go into the path. Retrofit URL-encodes the code, so a slash in
     * it becomes %2F and cannot add a path segment. A null code throws when the request is built.
     */
    @GET("bonuses/ndb2024/{account}/check/{code}")
    Call<CheckNoDepositResponse> checkNoDepositBonus(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Path("account") int account,
            @Path("code") String code
    );

    /**
     * type is an optional query that is dropped when null. Same response model as
     * getWelcomeBonusList, which uses a different path.
     */
    @GET("bonuses/")
    Call<WelcomeBonusResponse> getWelcomeBonuses(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Query("type") String type
    );

    /**
     * The response is declared as Kotlin Unit, so the body is not meant to be read. Success shows
     * only in the response status.
     */
    @GET("profile/email/new/get-code")
    Call<Unit> getNewEmailCode(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Query("email") String newEmail
    );

    /**
     * Unlike getNewEmailCode, this sends no email query.
     */
    @GET("profile/email/old/get-code")
    Call<Unit> getOldEmailCode(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    /**
     * Same filter and paging scheme as getPaymentHistory. Null String filters are omitted, while
     * page and pageSize are always sent.
     */
    @GET("support/tickets")
    Call<ManageTicketsResponse> getSupportTickets(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Query("filter-status") String filterStatus,
            @Query("filter-types") String filterType,
            @Query("cache") String cache,
            @Query("date-start") String dateStart,
            @Query("date-end") String dateEnd,
            @Query("order") String order,
            @Query("sort") String sort,
            @Query("page") int page,
            @Query("page-size") int pageSize
    );
    /**
     * cache is a primitive int here, so it is always included in the query, unlike the String
     * cache of the list calls.
     */
    @GET("support/tickets/{ticketId}")
    Call<TicketDetailsResponse> getSupportTicketDetails(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Path("ticketId") int ticketId,
            @Query("cache") int cache
    );

    /**
     * Sends only the authorization header, with no language.
     */
    @GET("exchanges/currencies")
    Call<ExchangeCurrenciesResponse> getExchangeCurrencies(
            @Header("Authorization") String authorization
    );

    /**
     * Sends only the authorization header, with no language.
     */
    @GET("souvenirs/balance")
    Call<SouvenirBalanceResponse> getSouvenirBalance(
            @Header("Authorization") String authorization
    );

    /**
     * Lists the souvenirs in the language given by the header.
     */
    @GET("souvenirs/")
    Call<SouvenirResponse> getSouvenirs(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    /**
     * Lists the support downloads in the language given by the header.
     */
    @GET("support/download")
    Call<SupportDownloadResponse> getSupportDownloads(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    /**
     * Lists the support messengers in the language given by the header.
     */
    @GET("support/messengers")
    Call<SupportMessengersResponse> getSupportMessengers(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    @GET
    Call<DomainListResponse> getDomainList(
            @Url String dynamicUrl
    );

    @GET
    Call<GetRalsaLiaResponse> getRalsaLia(
            @Url String dynamicUrl,
            @Header("Authorization") String authorization
    );

    /**
     * Meant to be polled with the task id returned by createReportTask.
     */
    @GET("system/report-task/{taskId}/status")
    Call<ReportTaskStatusResponse> getReportTaskStatus(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Path("taskId") int taskId
    );

    /**
     * Pages with sort/direction/page/pageSize, a naming scheme different from the page-size style
     * used elsewhere, so the two must not be unified.
     */
    @GET("bonuses/welcome/")
    Call<WelcomeBonusResponse> getWelcomeBonusList(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Query("sort") String sort,
            @Query("direction") String direction,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * Adds status, accounts and a date range on top of the paging of getWelcomeBonusList. Each
     * String is dropped when null.
     */
    @GET("bonuses/turnover/")
    Call<TurnoverBonusResponse> getTurnoverBonuses(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Query("sort") String sort,
            @Query("direction") String direction,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("status") String status,
            @Query("accounts") String accounts,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate
    );

    /**
     * Same query set and order as getTurnoverBonuses, but against the credits path.
     */
    @GET("credits/")
    Call<TradingCreditsResponse> getTradingCredits(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Query("sort") String sort,
            @Query("direction") String direction,
            @Query("page") int page,
            @Query("pageSize") int pageSize,
            @Query("status") String status,
            @Query("accounts") String accounts,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate
    );

    @POST("profile/verification/link")
    @FormUrlEncoded
    Call<VerificationLinkResponse> submitVerificationLink(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Field("link") String link
    );

    /**
     * POST on the same path as getSmsVerificationStatus. The code goes in the form body instead of
     * the query.
     */
    @POST("profile/verification/sms")
    @FormUrlEncoded
    Call<GetSMSVerificationResponse> verifySmsCode(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Field("code") String code
    );

    /**
     * Sends the new email and the code together in one form body.
     */
    @POST("profile/verification/email")
    @FormUrlEncoded
    Call<UpdateProfileResponse> verifyProfileEmail(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Field("email") String newEmail,
            @Field("code") String code
    );

    /**
     * The int fields are primitive, so they are always encoded: demo, platform, type, currency and
     * leverage all appear, for example demo=1. balance and pas are Strings and are dropped when
     * null. The positionAccountSystem parameter is sent under the field name pas.
     */
    @POST("account/open")
    @FormUrlEncoded
    Call<OpenAccountResponse> openAccount(
            @Query("localization_code") String locCode,
            @Header("Authorization") String authorization,
            @Field("demo") int demo,
            @Field("platform") int platformId,
            @Field("type") int accountType,
            @Field("currency") int accCurrency,
            @Field("balance") String balance,
            @Field("pas") String positionAccountSystem,
            @Field("leverage") int leverage
    );

    @POST("users/change-password")
    Call<ChangePasswordResponse> changeUserPassword(
            @Query("localization_code") String locCode,
            @Header("Authorization") String authorization,
            @Query("current_password") String currentPassword,
            @Query("password") String password,
            @Query("confirm_password") String confirmPassword
    );

    /**
     * The password type is sent under the hyphenated field name password-type.
     */
    @POST("account/change-password")
    @FormUrlEncoded
    Call<ChangeAccountPasswordResponse> changeAccountPassword(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Field("account") int account,
            @Field("password") String password,
            @Field("confirm_password") String confirmPassword,
            @Field("password-type") String passwordType
    );

    /**
     * Sends no language header. Both ints are always present in the form body.
     */
    @POST("account/change-swap")
    @FormUrlEncoded
    Call<AccChangeSwapFree> changeAccountSwap(
            @Header("Authorization") String authorization,
            @Field("account") int account,
            @Field("swap") int swap
    );

    /**
     * The parameter names accountId and leverageId map to the fields account and leverage.
     */
    @POST("account/change-leverage")
    @FormUrlEncoded
    Call<ChangeLeverageResponse> changeAccountLeverage(
            @Query("localization_code") String locCode,
            @Header("Authorization") String authorization,
            @Field("account") int accountId,
            @Field("leverage") int leverageId
    );

    /**
     * The code is sent as a query on a POST with no body.
     */
    @POST("users/verify-change-code")
    Call<VerifyChangeCodeResponse> verifyChangeCode(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Query("code") String code
    );

    /**
     * Only the code travels in the form body. Localization stays in the query and no authorization
     * header is sent.
     */
    @POST("users/login")
    @FormUrlEncoded
    Call<LoginResponse> loginUser(
            @Query("localization_code") String loc,
            @Field("code") String code
    );

    /**
     * A signup without a form body: every value is a query. Optional values such as referralCode
     * are dropped when null, so name=A and email=B with everything else null give
     * users/signup?name=A&email=B.
     */
    @POST("users/signup")
    Call<LoginResponse> signUpUser(
            @Query("localization_code") String loc,
            @Query("name") String name,
            @Query("country") String country,
            @Query("mobile_number") String phone,
            @Query("email") String email,
            @Query("referral_code") String referralCode,
            @Query("adv") String type
    );

    /**
     * Sends email and code as queries, with no authorization header.
     */
    @POST("users/code-verify")
    Call<CodeVerifyResponse> verifyUserCode(
            @Query("email") String email,
            @Query("code") String code
    );

    /**
     * The parameter named code carries the value of the email field.
     */
    @POST("users/signup/validate/email")
    @FormUrlEncoded
    Call<LoginResponse> validateSignupEmail(
            @Header("Authorization") String authorization,
            @Field("email") String code
    );

    @POST("profile/email/old/verify-code")
    @FormUrlEncoded
    Call<OldLoginEditResponse> verifyOldEmailCode(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Field("code") String code
    );

    /**
     * Same structure as verifyOldEmailCode, for the new email step.
     */
    @POST("profile/email/new/verify-code")
    @FormUrlEncoded
    Call<OldLoginEditResponse> verifyNewEmailCode(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Content-Type") String contentType,
            @Header("Authorization") String authorization,
            @Field("code") String code
    );

    /**
     * A double field is encoded through its string form, so 100 becomes 100.0 and 12.5 stays 12.5.
     * accountId, targetId and taskCode are dropped when null.
     */
    @POST("payments/internal-transfer")
    @FormUrlEncoded
    Call<InternalTransferResponse> transferInternal(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Field("amount") double amount,
            @Field("accountId") String accountId,
            @Field("targetId") String targetId,
            @Field("taskCode") String taskCode
    );

    /**
     * Every primitive field is always sent. Only account, currency and processing can be left out,
     * by passing null.
     */
    @POST("payments/deposit/confirmation")
    @FormUrlEncoded
    Call<PaymentConfirmationResponse> confirmDeposit(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Field("account") String account,
            @Field("amount") double amount,
            @Field("currency") String currency,
            @Field("credit") int credit,
            @Field("credit_percent") int creditPercent,
            @Field("welcome_bonus") int welcomeBonus,
            @Field("system") int system,
            @Field("processing") String processing
    );

    @FormUrlEncoded
    @POST
    Call<DepositFundsResponse> submitDeposit(
            @Url String url,
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Field("account") String account,
            @Field("amount") double amount,
            @Field("currency") String currency,
            @Field("credit") int credit,
            @Field("credit_percent") int creditPercent,
            @Field("welcome_bonus") int welcomeBonus,
            @Field("rate") Double rate,
            @Field("system") int system
    );

    /**
     * Carries the same deposit fields as submitDeposit plus the card fields, all in one form body
     * to a caller-supplied URL. Each card field is a String and is dropped when null.
     */
    @FormUrlEncoded
    @POST
    Call<AddCardResponse> addCard(
            @Url String dynamicUrl,
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Field("account") String account,
            @Field("amount") double amount,
            @Field("currency") String currency,
            @Field("credit") int credit,
            @Field("credit_percent") int creditPercent,
            @Field("rate") Double rate,
            @Field("system") int system,
            @Field("welcome_bonus") int welcomeBonus,
            @Field("cardholder_name") String cardholderName,
            @Field("card_number") String cardNumber,
            @Field("card_expiration_month") String expirationMonth,
            @Field("card_expiration_year") String expirationYear,
            @Field("card_cvv") String cvv,
            @Field("card_address") String address,
            @Field("card_city") String city,
            @Field("card_country") String country,
            @Field("card_state") String state,
            @Field("card_zip") String zip
    );

    /**
     * Has no body, only the headers and the int payment id in the path.
     */
    @POST("payments/deposit/bank/{payment_id}/invoice")
    Call<SendInvoiceToEmailResponse> sendBankDepositInvoice(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Path("payment_id") int paymentId
    );

    /**
     * The path placeholder is named id while the parameter is paymentId. Binding follows the
     * annotation value, not the parameter name.
     */
    @POST("payments/deposit/bank-sepa/{id}/invoice")
    Call<SendInvoiceToEmailResponse> sendSepaDepositInvoice(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Path("id") int paymentId
    );

    /**
     * The payment id is a long here, unlike the int ids used elsewhere.
     */
    @POST("payments/withdrawal/{payment_id}/cancel")
    Call<PaymentWithDrawalCancelResponse> cancelWithdrawal(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Path("payment_id") long paymentId
    );

    /**
     * A DELETE whose response is parsed into the withdrawal-cancel model. The trailing slash after
     * the id is part of the path.
     */
    @DELETE("bonuses/wb500/{account_id}/")
    Call<PaymentWithDrawalCancelResponse> cancelWb500Bonus(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Path("account_id") int accountId
    );

    /**
     * Pairs with checkNoDepositBonus: the same account and code path segments, with apply in place
     * of check.
     */
    @POST("bonuses/ndb2024/{account}/apply/{code}")
    Call<ApplyNoDepositResponse> applyNoDepositBonus(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Path("account") int account,
            @Path("code") String code
    );

    /**
     * A PUT with a form body. Null fields are left out, so only the non-null profile values are
     * sent.
     */
    @FormUrlEncoded
    @PUT("profile/update")
    Call<UpdateProfileResponse> updateProfile(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Field("name") String name,
            @Field("email") String email,
            @Field("city") String city,
            @Field("country") String country,
            @Field("phoneCode") String phoneCode,
            @Field("phoneNumber") String phoneNumber
    );

    /**
     * Both settings are primitive ints, so each update sends both values even if only one changed.
     */
    @FormUrlEncoded
    @PUT("settings/")
    Call<NotificationSettingsResponse> updateNotificationSettings(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Field("newsSpam") int newsSpam,
            @Field("reports") int reports
    );

    /**
     * A POST with no body. Only the headers identify the request.
     */
    @POST("messages/resend/email-code")
    Call<UpdateProfileResponse> resendEmailCode(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage
    );

    @POST("payments/withdrawal/confirmation")
    @FormUrlEncoded
    Call<PaymentConfirmationResponse> confirmWithdrawal(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @FieldMap Map<String, Object> withdrawParams
    );

    /**
     * The paymentId parameter is sent as the id field, and type is sent as system.
     */
    @POST("payments/withdrawal/touch")
    @FormUrlEncoded
    Call<WithdrawalConfirmationResponse> confirmWithdrawalTouch(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Field("operation") String operation,
            @Field("id") String paymentId,
            @Field("system") String type
    );

    @POST("souvenirs/")
    Call<SouvenirOrderResponse> orderSouvenirs(
            @Header("Authorization") String authorization,
            @Body ArrayList<CartModel> cartItems
    );

    /**
     * Starts a report task with no body. The returned task id is then polled through
     * getReportTaskStatus.
     */
    @POST("system/report-task")
    Call<ReportTaskResponse> createReportTask(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

    @Multipart
    @POST("support/tickets")
    Call<CreateTicketResponse> createSupportTicket(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Part("message") RequestBody message,
            @Part("type") RequestBody type,
            @Part("department") RequestBody department,
            @Part("account") RequestBody account,
            @Part("pretense1") RequestBody pretense1,
            @Part("pretense2") RequestBody pretense2,
            @Part("pretense3") RequestBody pretense3,
            @Part("pretense4") RequestBody pretense4,
            @Part MultipartBody.Part file
    );

    /**
     * Posting to the ticket's own path adds a reply. The attachment is optional and skipped when
     * null.
     */
    @Multipart
    @POST("support/tickets/{ticketId}")
    Call<CreateTicketResponse> replySupportTicket(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization,
            @Path("ticketId") int ticketId,
            @Part("message") RequestBody message,
            @Part MultipartBody.Part file
    );

    /**
     * Sends a DELETE with the credit id in the path and no body.
     */
    @DELETE("credits/{id}")
    Call<CancelCreditResponse> cancelTradingCredit(
            @Header("Authorization") String authorization,
            @Header("Accept-Language") String acceptLanguage,
            @Path("id") int creditId
    );

    @POST("account/{accountId}/balance")
    @FormUrlEncoded()
    Call<AccountBalanceResponse> getAccountBalance(
            @Header("Authorization") String authorization,
            @Path("accountId") int accountId,
            @Field("operation") String operation,
            @Field("taskCode") String taskCode
    );

    /**
     * Requests the same account/reviews path as getAccountReviews but sends no queries, and parses
     * the reply into GetAccountsResponse.
     */
    @GET("account/reviews")
    Call<GetAccountsResponse> getAccounts(
            @Header("Accept-Language") String acceptLanguage,
            @Header("Authorization") String authorization
    );

}

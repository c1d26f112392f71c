/*
 * Wraps every backend request of the app in a static method that builds an asynchronous HTTP call
 * through the APIs Retrofit interface and hands the result to a caller-supplied Callback. One APIs
 * proxy is kept in a static field and created lazily by init, using an OkHttp client with
 * 60-second connect and read timeouts, Gson conversion for JSON, and WebConfig.URL as the base
 * address. Each request method first builds that proxy if the field is null, then calls the
 * matching APIs method, sometimes with reordered arguments or multipart parts, and enqueues the
 * returned Call before returning. resetApiInstance clears the proxy, so the next request builds it
 * again from the current configuration.
 */
package com.velnetro.broker.web;

import android.content.Context;

import com.velnetro.broker.models.AccountBonusCheckResponse;
import com.velnetro.broker.models.CartModel;
import com.velnetro.broker.models.GetStatusVerificationResponse;
import com.velnetro.broker.models.GallazaTokenRequest;
import com.velnetro.broker.models.PhoneCodesModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.models.responses.APIVersionResponse;
import com.velnetro.broker.models.responses.AccountBalanceResponse;
import com.velnetro.broker.models.responses.AccountCurrencyResponse;
import com.velnetro.broker.models.responses.AccountTypeResponse;
import com.velnetro.broker.models.responses.AccountsReviewsResponse;
import com.velnetro.broker.models.responses.AddCardResponse;
import com.velnetro.broker.models.responses.ApplyNoDepositResponse;
import com.velnetro.broker.models.responses.BonusCurrencyLimitResponse;
import com.velnetro.broker.models.responses.CancelCreditResponse;
import com.velnetro.broker.models.responses.ChangeAccountPasswordResponse;
import com.velnetro.broker.models.responses.ChangeLeverageResponse;
import com.velnetro.broker.models.responses.ChangePasswordResponse;
import com.velnetro.broker.models.responses.CheckNoDepositResponse;
import com.velnetro.broker.models.responses.CodeVerifyResponse;
import com.velnetro.broker.models.responses.CountryResponse;
import com.velnetro.broker.models.responses.CreateTicketResponse;
import com.velnetro.broker.models.responses.CurrencyLimitResponse;
import com.velnetro.broker.models.responses.DepositFundsResponse;
import com.velnetro.broker.models.responses.DomainListResponse;
import com.velnetro.broker.models.responses.ExchangeCurrenciesResponse;
import com.velnetro.broker.models.responses.ExchangeRateResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.GetRalsaLiaResponse;
import com.velnetro.broker.models.responses.GetProfileResponse;
import com.velnetro.broker.models.responses.GetSMSVerificationResponse;
import com.velnetro.broker.models.responses.GallazaTokenResponse;
import com.velnetro.broker.models.responses.InnerExchangeRatesResponse;
import com.velnetro.broker.models.responses.InternalTransferResponse;
import com.velnetro.broker.models.responses.LeverageResponse;
import com.velnetro.broker.models.responses.LoginCheckResponse;
import com.velnetro.broker.models.responses.LoginResponse;
import com.velnetro.broker.models.responses.ManageTicketsResponse;
import com.velnetro.broker.models.responses.NewDomainListResponse;
import com.velnetro.broker.models.responses.NotificationSettingsResponse;
import com.velnetro.broker.models.responses.OpenAccountResponse;
import com.velnetro.broker.models.responses.OpenPositionResponse;
import com.velnetro.broker.models.responses.ParentResponseModel;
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
import com.velnetro.broker.models.responses.RequestCallResponse;
import com.velnetro.broker.models.responses.ResendChangeCodeResponse;
import com.velnetro.broker.models.responses.ResendCodeResponse;
import com.velnetro.broker.models.responses.ResetPasswordResponse;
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
import com.velnetro.broker.utils.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Turns off the IDE's constant-conditions inspection for the whole class, which would otherwise
 * flag every dereference of the static, nullable apiInstance in the request methods below.
 */
@SuppressWarnings("ConstantConditions")
public class APIController {

    /**
     * Shared proxy used by every request method and by getApiInstance. It is null before the first
     * init, after an init that failed, and after resetApiInstance. Because the field is static,
     * all callers in the process share one client and its connection pool until it is reset.
     */
    private static APIs apiInstance;

    /**
     * Builds the OkHttp client and the Retrofit proxy and stores the proxy in apiInstance. With
     * both timeouts at 60 seconds, a connection attempt or a single socket read that stalls for a
     * minute fails the Call through the callback's onFailure instead of waiting forever.
     * Retrofit.Builder.build throws if the base URL is missing or cannot be parsed, and baseUrl
     * rejects a URL whose path does not end in a slash, so the value in WebConfig.URL has to meet
     * those rules.
     */
    private static void init(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);

        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .baseUrl(WebConfig.URL)
                    .build();

            // retrofit.create returns a dynamic proxy that implements APIs. Each method call on it
            // gives back a new Call that is not sent until execute or enqueue is called on it.
            apiInstance = retrofit.create(APIs.class);
        } catch (Throwable e) {
            // The failure is only printed and not rethrown, so apiInstance keeps the value it had
            // before. A request method that triggered this init continues straight on to its
            // apiInstance call, and the next request method sees null again and retries init.
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared proxy and builds it on first use, in the same way the request methods do.
     * This suits a caller that wants the Call object itself, to execute or cancel it, rather than
     * the enqueue-and-forget style of the methods below. The result is null only if init could not
     * build the proxy.
     */
    public static APIs getApiInstance(Context context) {
        if (apiInstance == null) {
            APIController.init(context);
        }
        return apiInstance;
    }

    /**
     * Drops the proxy without touching any Call already enqueued; those Calls keep their own
     * reference to the old client and complete on it. The next request method or getApiInstance
     * runs init again and reads WebConfig.URL afresh, so a base URL that has changed since the
     * first build takes effect only after this method is called.
     */
    public static void resetApiInstance() {
        apiInstance = null;
    }

    /**
     * Every request method below uses this pattern: build the proxy if needed, get a fresh Call
     * from APIs with the arguments, and enqueue it. enqueue returns at once, and the parsed
     * LoginResponse or the error later reaches callback.onResponse or onFailure, which Retrofit on
     * Android runs on the main thread. A new Call is created on each invocation, so calling this
     * twice sends two requests instead of failing with an already-executed Call.
     */
    public static void login_classic(Context context,
                                     String email,
                                     String password,
                                     String appVersion,
                                     Callback<LoginResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.login_classic(email, password, appVersion).enqueue(callback);
    }

    /**
     * Same flow as login_classic, but only a phone string and the app version are forwarded. The
     * result is parsed into the same LoginResponse type, so one callback implementation can handle
     * both login methods.
     */
    public static void login(Context context,
                             String phone,
                             String appVersion,
                             Callback<LoginResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.login(phone, appVersion).enqueue(callback);
    }

    /**
     * phone_check, email_check and account_check each forward one identifier string and all
     * produce a LoginCheckResponse. They differ only in which APIs method is called, so a screen
     * that checks several identifiers can share one Callback type.
     */
    public static void phone_check(Context context,
                                   String phone,
                                   Callback<LoginCheckResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.phone_check(phone).enqueue(callback);
    }

    public static void email_check(Context context,
                                   String email,
                                   Callback<LoginCheckResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.email_check(email).enqueue(callback);
    }

    /**
     * Forwards the caller's version string unchanged. Nothing here compares versions, so any
     * decision based on the APIVersionResponse is made in the callback.
     */
    public static void api_version(Context context,
                                   String versionCustom,
                                   Callback<APIVersionResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.api_version(versionCustom).enqueue(callback);
    }

    /**
     * Forwards token and then lang, in the same order as the signature. The body is parsed into
     * GetRalsaLiaResponse.
     */
    public static void get_personal_manager(Context context,
                                            String token,
                                            String lang,
                                            Callback<GetRalsaLiaResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.get_personal_manager(token, lang).enqueue(callback);
    }

    /**
     * Forwards the login string as the only argument. The result is the same LoginCheckResponse
     * type that phone_check and email_check produce.
     */
    public static void account_check(Context context,
                                   String login,
                                   Callback<LoginCheckResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.account_check(login).enqueue(callback);
    }

    /**
     * The five strings go to APIs.signUp in signature order, with no trimming, empty check or
     * password-strength check here. The result is a LoginResponse, the same type the login methods
     * give back, so a successful sign-up can be handled by the same code path as a login.
     */
    public static void signUp(final Context context,
                              final String firstName,
                              final String lastName,
                              final String email,
                              final String password,
                              final String phone,
                              Callback<LoginResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.signUp(firstName, lastName, email, password, phone).enqueue(callback);
    }

    /**
     * Forwards phone and code exactly as typed. No trimming or format check happens here, so stray
     * spaces or letters in the code reach the server unchanged.
     */
    public static void code_verify(final Context context,
                              final String phone,
                              final String code,
                              Callback<CodeVerifyResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.code_verify(phone, code).enqueue(callback);
    }

    /**
     * Forwards the user name with a language string. The response type is ResetPasswordResponse,
     * separate from the change-password flow below.
     */
    public static void resetPassword(Context context,
                                     String userName,
                                     String lang,
                                     Callback<ResetPasswordResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.resetPassword(userName, lang).enqueue(callback);
    }

    /**
     * Sends the current password, the new password, userName and a code together in one request,
     * with token first. None of the five strings is compared or validated here, so any check that
     * the new password matches a confirmation field has to be done by the caller before this call.
     */
    public static void changePassword(Context context,
                                      String token,
                                      String password,
                                      String newPassword,
                                      String userName,
                                      String code,
                                      Callback<ChangePasswordResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.changePassword(token, password, newPassword, userName, code).enqueue(callback);
    }

    /**
     * Forwards token, userName and code in signature order. This method and resendChangeCode each
     * return their own response type rather than the ChangePasswordResponse used above.
     */
    public static void verifyChangeCode(Context context,
                                        String token,
                                        String userName,
                                        String code,
                                        Callback<VerifyChangeCodeResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.verifyChangeCode(token, userName, code).enqueue(callback);
    }

    /**
     * Forwards only token and userName; no code is involved. The Call is enqueued at once, with no
     * rate limit here on repeated requests.
     */
    public static void resendChangeCode(Context context,
                                        String token, String userName, Callback<ResendChangeCodeResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.resendChangeCode(token, userName).enqueue(callback);
    }

    /**
     * Takes only a language string; the country list comes back parsed into CountryResponse.
     */
    public static void getCountries(Context context,
                                    String lang, Callback<CountryResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getCountries(lang).enqueue(callback);
    }

    /**
     * Sends no request values at all. The result is parsed into PhoneCodesModel, a type from the
     * models package rather than from models.responses like most other results here.
     */
    public static void getPhoneCodes(Context context, Callback<PhoneCodesModel> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getPhoneCodes().enqueue(callback);
    }

    /**
     * Like getPhoneCodes, this takes no arguments besides the context and callback. The whole
     * result is parsed into TranslationResponseModel by the Gson converter.
     */
    public static void getTranslations(Context context, Callback<TranslationResponseModel> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getTranslations().enqueue(callback);
    }

    public static void getExchangeCurrencies(Context context,
                                             String lang,
                                             Callback<ExchangeCurrenciesResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getExchangeCurrencies(lang).enqueue(callback);
    }

    /**
     * Takes only a language string and gives back SupportMessengersResponse.
     */
    public static void getSupportMessengers(Context context,
                                            String lang,
                                            Callback<SupportMessengersResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getSupportMessengers(lang).enqueue(callback);
    }

    /**
     * Forwards the caller-supplied string as the only argument and adds nothing to it.
     */
    public static void getDomainsList(Context context,
                                      String empty,
                                      Callback<DomainListResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getDomainsList(empty).enqueue(callback);
    }

    /**
     * The caller supplies no request value here. The argument is WebConfig.NEW_DOMAIN_LIST, read
     * each time the method runs, so changing that value in WebConfig changes what is requested
     * without touching any caller.
     */
    public static void getNewDomainsList(Context context,
                                         Callback<NewDomainListResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        String URL = WebConfig.NEW_DOMAIN_LIST;
        apiInstance.getNewDomainsList(URL).enqueue(callback);
    }

    /**
     * verifySignUpCode, verifyEmailCodeOnRegister and verifyPhoneCode all produce a LoginResponse.
     * This one also sends a language string, while the other two send only an identifier and a
     * code.
     */
    public static void verifySignUpCode(Context context,
                                        String phone,
                                        String code,
                                        String lang,
                                        Callback<LoginResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.verifySignUpCode(phone, code, lang).enqueue(callback);
    }

    /**
     * Calls APIs.getUserVerification, whose name differs from this wrapper's name. token and lang
     * keep their order, and the result is UserPersonalDataVerificationModel from the models
     * package.
     */
    public static void getUserVerificationDetails(Context context,
                                                    String token,
                                                    String lang,
                                                    Callback<UserPersonalDataVerificationModel> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getUserVerification(token, lang).enqueue(callback);
    }

    public static void verifyEmailCodeOnRegister(Context context,
                                                 String email,
                                                 String code,
                                                 Callback<LoginResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.verifyEmailCodeOnRegister(email, code).enqueue(callback);
    }

    /**
     * Same shape as verifyEmailCodeOnRegister, but the phone string is sent as the identifier.
     */
    public static void verifyPhoneCode(Context context,
                                        String phone,
                                        String code,
                                        Callback<LoginResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.verifyPhoneCode(phone, code).enqueue(callback);
    }

    /**
     * Forwards the token, nine filter and sort strings, and the paging values in signature order.
     * Null or empty filters go out as the caller passed them. page and pageSize are plain ints, so
     * page 2 with pageSize 20 is sent as 2 and 20, and no offset is worked out here.
     */
    public static void getAccountsReviews(Context context,
                                        String token,
                                        String from_date,
                                        String to_date,
                                        String orderBy,
                                        String orderType,
                                        String ids,
                                        String email,
                                        String accountId,
                                        String status,
                                        int page,
                                        int pageSize,
                                        Callback<AccountsReviewsResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getAccountsReviews(token, from_date, to_date, orderBy, orderType, ids, email, accountId, status, page, pageSize).
                enqueue(callback);
    }

    /**
     * The wrapper takes token before lang, but APIs.getAccounts receives lang first. Both are
     * Strings, so reordering these two arguments would still compile and send each value in the
     * other's place. This order has to match the APIs declaration.
     */
    public static void getAccounts(Context context,
                                    String token,
                                    String lang,
                                    Callback<GetAccountsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getAccounts(lang, token).enqueue(callback);
    }

    /**
     * Forwards token, the account id string and the two paging ints unchanged. The result is an
     * OpenPositionResponse.
     */
    public static void checkOpenPosition(Context context,
                                        String token,
                                        String accountId,
                                        int page,
                                        int pageSize,
                                        Callback<OpenPositionResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.checkOpenPosition(token, accountId, page, pageSize).enqueue(callback);
    }

    /**
     * Same swap as getAccounts: the signature has token first, but lang goes first to
     * APIs.getTransitoryAccounts.
     */
    public static void getTransitoryAccounts(Context context,
                                            String token,
                                            String lang,
                                            Callback<TransitoryAccountResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getTransitoryAccounts(lang, token).enqueue(callback);
    }

    /**
     * The account is identified by a String, while the leverage and the platform are sent as int
     * ids. All four values keep signature order.
     */
    public static void changeLeverage(Context context,
                                        String token,
                                        String accountId,
                                        int leverageId,
                                        int platformId,
                                        Callback<ChangeLeverageResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.changeLeverage(token, accountId, leverageId, platformId).enqueue(callback);
    }

    /**
     * Sends the main and the invest password in a single request, together with the platform id
     * and the account type. A null or empty password string is forwarded as given, because nothing
     * here checks it.
     */
    public static void changeAccountPassword(Context context,
                                    String token,
                                    String accountId,
                                    int platformId,
                                    String mainPassword,
                                    String investPassword,
                                    String accountType,
                                    Callback<ChangeAccountPasswordResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.changeAccountPassword(token, accountId, platformId, mainPassword, investPassword, accountType).enqueue(callback);
    }

    /**
     * Forwards a single account-type id string. getLeverages takes the same kind of string, so
     * both can be requested with one selected type.
     */
    public static void getPlatforms(Context context,
                                         String accountTypeId,
                                         Callback<PlatformResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getPlatforms(accountTypeId).enqueue(callback);
    }

    /**
     * Same single account-type string as getPlatforms, parsed into LeverageResponse instead.
     */
    public static void getLeverages(Context context,
                                    String accountTypeId,
                                    Callback<LeverageResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getLeverages(accountTypeId).enqueue(callback);
    }

    /**
     * Takes only a language string and returns the list of account types as AccountTypeResponse.
     */
    public static void getAccountType(Context context,
                                      String lang, Callback<AccountTypeResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getAccountType(lang).enqueue(callback);
    }

    /**
     * Calls APIs.getAccountCurrencies, whose name is plural, with the type string unchanged.
     */
    public static void getAccountCurrency(Context context,
                                           String type, Callback<AccountCurrencyResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getAccountCurrencies(type).enqueue(callback);
    }

    /**
     * Calls APIs.getPositionAccountSystem, whose name is shorter than this wrapper's, with the
     * account-type string unchanged.
     */
    public static void getPositionAccountingSystem(Context context,
                                                    String accountType,
                                                    Callback<PositionAccountingSystemResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getPositionAccountSystem(accountType).enqueue(callback);
    }

    /**
     * Forwards accountType and userName. The result is ResendCodeResponse, the same type
     * resendMobileVerificationCode produces.
     */
    public static void resendEmailVerificationCode(Context context,
                                          String accountType,
                                          String userName,
                                                   Callback<ResendCodeResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.resendEmailVerificationCode(accountType, userName).enqueue(callback);
    }

    /**
     * method is an int chosen by the caller and passed through. This class defines no named values
     * for it.
     */
    public static void resendMobileVerificationCode(Context context,
                                                   String phone,
                                                   String type,
                                                   int method,
                                                   Callback<ResendCodeResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.resendMobileVerificationCode(phone, type, method).enqueue(callback);
    }

    /**
     * Forwards phone and lang in signature order and gives back RequestCallResponse.
     */
    public static void requestCall(Context context,
                                            String phone,
                                            String lang,
                                            Callback<RequestCallResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.requestCall(phone, lang).enqueue(callback);
    }

    /**
     * Sends nine values to APIs.openAccount in signature order. demo and isCredit are Strings
     * rather than booleans, so the caller decides the exact text that is sent. The type, platform,
     * leverage and currency ids and userId are ints.
     */
    public static void openAccount(Context context,
                                    String comment,
                                    String token,
                                    int account_type_id,
                                    int platform_id,
                                    int leverage_id,
                                    int currency_code,
                                    String demo,
                                    String isCredit,
                                    int userId,
                                    Callback<OpenAccountResponse> callback){
        if (apiInstance == null) APIController.init(context);
        apiInstance.openAccount(comment, token, account_type_id, platform_id, leverage_id, currency_code, demo, isCredit, userId).enqueue(callback);
    }

    /**
     * limit and limitFrom are Strings, while page and pageSize are ints. Both pairs are always
     * forwarded, so whichever paging style the caller fills in, the other pair still goes out as
     * given.
     */
    public static void getPaymentHistory(Context context,
                                        String fromDate,
                                        String toDate,
                                        String orderBy,
                                        String orderType,
                                        String limit,
                                        String limitFrom,
                                        String statuses,
                                        String token,
                                        String defaultValue,
                                        String language,
                                        int page,
                                        int pageSize,
                                        Callback<PaymentHistoryResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getPaymentHistory(
                fromDate,
                toDate,
                orderBy,
                orderType,
                limit,
                limitFrom,
                statuses,
                token,
                defaultValue,
                language,
                page,
                pageSize
        ).enqueue(callback);
    }

    /**
     * There is no page argument here: paging is carried by pageSize together with the limit and
     * limitFrom strings. The ten values reach APIs.getTurnoverBonus in exactly the signature
     * order.
     */
    public static void getTurnoverBonus(Context context,
                                    String token,
                                    String fromDate,
                                    String toDate,
                                    String defaultValue,
                                    int statusId,
                                    int pageSize,
                                    String orderBy,
                                    String orderType,
                                    String limit,
                                    String limitFrom,
                                    Callback<TurnoverBonusResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getTurnoverBonus(
                token,
                fromDate,
                toDate,
                defaultValue,
                statusId,
                pageSize,
                orderBy,
                orderType,
                limit,
                limitFrom
        ).enqueue(callback);
    }

    /**
     * Same ten-value shape and order as getTurnoverBonus, with defaultStatus in the slot that
     * getTurnoverBonus calls defaultValue. The result is TradingCreditsResponse.
     */
    public static void getTradingCredits(Context context,
                                    String token,
                                    String fromDate,
                                    String toDate,
                                    String defaultStatus,
                                    int statusId,
                                    int pageSize,
                                    String orderBy,
                                    String orderType,
                                    String limit,
                                    String limitFrom,
                                    Callback<TradingCreditsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getTradingCredits(
                token,
                fromDate,
                toDate,
                defaultStatus,
                statusId,
                pageSize,
                orderBy,
                orderType,
                limit,
                limitFrom
        ).enqueue(callback);
    }

    /**
     * lang comes before token both in this signature and in the APIs call. This is the reverse of
     * most methods here, so a caller must not rely on the usual token-first order.
     */
    public static void cancelTradingCredit(Context context,
                                         String lang,
                                         String token,
                                         int id,
                                         Callback<CancelCreditResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.cancelTradingCredit(
                lang,
                token,
                id
        ).enqueue(callback);
    }

    /**
     * limit and limitFrom are ints here, while getTurnoverBonus and getTradingCredits take them as
     * Strings. Code reusing paging values across these lists has to convert between the two types.
     */
    public static void getWelcomeBonus(Context context,
                                        String token,
                                        String status,
                                        String fromDate,
                                        String toDate,
                                        int limit,
                                        int limitFrom,
                                        Callback<WelcomeBonusResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getWelcomeBonus(
                token,
                status,
                fromDate,
                toDate,
                limit,
                limitFrom
        ).enqueue(callback);
    }

    /**
     * Forwards token and lang in signature order and gives back SouvenirResponse.
     */
    public static void getSouvenirs(Context context,
                                        String token,
                                        String lang,
                                        Callback<SouvenirResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getSouvenirs(
                token,
                lang
        ).enqueue(callback);
    }

    /**
     * The cart is handed to APIs.souvenirOrder as the same ArrayList instance; this method makes
     * no copy of it.
     */
    public static void souvenirOrder(Context context,
                                    String token,
                                    ArrayList<CartModel> souvenirCart,
                                    Callback<SouvenirOrderResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.souvenirOrder(
                token,
                souvenirCart
        ).enqueue(callback);
    }

    /**
     * Sends only the token and parses the result into SouvenirBalanceResponse.
     */
    public static void getAvailablePts(Context context,
                                    String token,
                                    Callback<SouvenirBalanceResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getAvailablePts(
                token
        ).enqueue(callback);
    }

    /**
     * The signature order is type, lang, token, but APIs.getBonuses receives lang, type, token.
     * All three are Strings, so a wrong order compiles without complaint. The result is
     * WelcomeBonusResponse, the same type getWelcomeBonus produces.
     */
    public static void getBonuses(Context context,
                                      String type,
                                      String lang,
                                      String token,
                                      Callback<WelcomeBonusResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getBonuses(lang, type, token).enqueue(callback);
    }

    /**
     * Returns PaymentWithDrawalCancelResponse, the same type as cancelWithDrawalPayment. Here
     * paymentId is an int, while that method takes a long.
     */
    public static void cancelWelcomeBonus(Context context,
                                   String token,
                                   String language,
                                   int paymentId,
                                   Callback<PaymentWithDrawalCancelResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.cancelWelcomeBonus(token, language, paymentId).enqueue(callback);
    }

    /**
     * getPaymentTypes, getPaymentStatus, getTurnoverStatus, getTradingCreditStatus,
     * getSupportDepartments, getSupportTypes and getSupportStatus each take only a language
     * string, with no token. Each maps to its own response type.
     */
    public static void getPaymentTypes(Context context,
                                        String lang,
                                        Callback<PaymentTypesResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getPaymentTypes(lang).enqueue(callback);
    }

    public static void getPaymentStatus(Context context,
                                        String lang,
                                        Callback<PaymentStatusResponse> callback) {

        if (apiInstance == null) APIController.init(context);
        apiInstance.getPaymentStatus(lang).enqueue(callback);
    }

    public static void getTurnoverStatus(Context context,
                                        String language,
                                        Callback<TurnoverStatusResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getTurnoverStatus(language).enqueue(callback);
    }

    public static void getTradingCreditStatus(Context context,
                                         String language,
                                         Callback<TradingCreditStatusResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getTradingCreditStatus(language).enqueue(callback);
    }

    /**
     * Same language-only shape as the payment lookups above. It is used for the support
     * departments and produces SupportDepartmentsResponse.
     */
    public static void getSupportDepartments(Context context,
                                     String language,
                                     Callback<SupportDepartmentsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getSupportDepartments(language).enqueue(callback);
    }

    public static void getSupportTypes(Context context,
                                      String language,
                                      Callback<SupportTypesResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getSupportTypes(language).enqueue(callback);
    }

    public static void getSupportStatus(Context context,
                                       String language,
                                       Callback<SupportStatusResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getSupportStatus(language).enqueue(callback);
    }

    /**
     * Builds a multipart ticket. message, typeId and departmentId always become text/plain parts.
     * amount, phone, skype, purpose and accountId become parts only when TextUtils.isEmpty reports
     * them as not empty, and are passed as null otherwise. email and language go to
     * APIs.createTicket as plain Strings, not as parts.
     */
    public static void createTicket(Context context,
                                    String language,
                                    String email,
                                    String message,
                                    int typeId,
                                    int departmentId,
                                    String amount,
                                    String phone,
                                    String skype,
                                    String purpose,
                                    String accountId,
                                    String fileName,
                                    Callback<CreateTicketResponse> callback) {
        if (apiInstance == null) APIController.init(context);

        // A null or empty fileName means there is no attachment, and part stays null. Any other
        // value is treated as a local file path. The file is not opened here, because OkHttp reads
        // it when the request body is written. A missing or unreadable path therefore fails the
        // Call through onFailure rather than throwing from this method.
        MultipartBody.Part part;
        if (fileName != null && !fileName.equals("")){
            File file = new File(fileName);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The form field is named attachment, and its filename is only the last path segment,
            // so /files/docs/receipt.pdf is sent as receipt.pdf. The part is labelled
            // multipart/form-data whatever the file actually contains.
            part = MultipartBody.Part.createFormData("attachment", file.getName(), requestBody);
        } else part = null;

        RequestBody amountRequestBody = !TextUtils.isEmpty(amount) ?
                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(amount)) : null;
        // message is wrapped without a check, so it must not be null: RequestBody.create with a
        // String reads its bytes immediately and fails on null.
        RequestBody messageRequestBody = RequestBody.create(MediaType.parse("text/plain"), message);
        // The ints become their decimal text, so a typeId of 4 is sent as the part body "4".
        RequestBody typeIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(typeId));
        RequestBody departmentIDRequestBody = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(departmentId));
        RequestBody phoneRequestBody = !TextUtils.isEmpty(phone) ?
                RequestBody.create(MediaType.parse("text/plain"), phone) : null;
        RequestBody skypeRequestBody = !TextUtils.isEmpty(skype) ?
                RequestBody.create(MediaType.parse("text/plain"), skype) : null;
        RequestBody purposeRequestBody = !TextUtils.isEmpty(purpose) ?
                RequestBody.create(MediaType.parse("text/plain"), purpose) : null;
        RequestBody accountIdRequestBody = !TextUtils.isEmpty(accountId) ?
                RequestBody.create(MediaType.parse("text/plain"), accountId) : null;

        // APIs.createTicket takes the department part before the type part, which is the reverse
        // of this method's signature and of the order the bodies are built above. Both are
        // RequestBody, so swapping them here would compile and file the ticket under the wrong
        // ids.
        apiInstance.createTicket(
                email,
                language,
                messageRequestBody,
                departmentIDRequestBody,
                typeIDRequestBody,
                amountRequestBody,
                phoneRequestBody,
                skypeRequestBody,
                purposeRequestBody,
                accountIdRequestBody,
                part
                ).enqueue(callback);
    }

    /**
     * limit and offset are ints passed straight through, and there is no page number. A caller
     * stepping through pages works out the offset itself; for example, page 3 with 20 rows per
     * page is offset 40.
     */
    public static void getSupportTickets(Context context,
                                         String language,
                                         String email,
                                         String status,
                                         String statusUnseen,
                                         String dateFrom,
                                         String dateTo,
                                         String orderBy,
                                         String orderType,
                                         String searchQuery,
                                         int limit,
                                         int offset,
                                         Callback<ManageTicketsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getSupportTickets(
                language,
                email,
                status,
                statusUnseen,
                dateFrom,
                dateTo,
                orderBy,
                orderType,
                searchQuery,
                limit,
                offset
        ).enqueue(callback);
    }

    /**
     * Only language, userEmail and id come from the caller. The fourth APIs argument is always the
     * literal 0, so callers cannot change it through this method.
     */
    public static void getTicketById(Context context,
                                     String language,
                                     String userEmail,
                                     int id,
                                     Callback<TicketDetailsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getTicketById(language, userEmail, id, 0).enqueue(callback);
    }

    /**
     * The id is a String here, although getTicketById takes its id as an int.
     */
    public static void getSupportDownload(Context context,
                                     String language,
                                     String id,
                                     Callback<SupportDownloadResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getSupportDownload(language, id).enqueue(callback);
    }

    /**
     * The callback receives the raw ResponseBody without Gson conversion. By default Retrofit
     * buffers the whole body in memory before onResponse, and the handler must decode or save the
     * bytes itself.
     */
    public static void getAttachedFile(Context context,
                                          String language,
                                          String token,
                                          String id,
                                          Callback<ResponseBody> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getAttachedFile(language, token, id).enqueue(callback);
    }

    /**
     * Adds a reply to an existing ticket, with the same attachment handling as createTicket: a
     * null or empty fileName sends no file part, and any other path is uploaded in the attachment
     * field under its last path segment. message is the only text part and must not be null. id is
     * the ticket id as an int.
     */
    public static void createTicketMessage(Context context,
                                    String language,
                                    String token,
                                    int id,
                                    String message,
                                    String fileName,
                                    Callback<CreateTicketResponse> callback) {
        if (apiInstance == null) APIController.init(context);

        MultipartBody.Part part;
        if (fileName != null && !fileName.equals("")){
            File file = new File(fileName);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            part = MultipartBody.Part.createFormData("attachment", file.getName(), requestBody);
        } else part = null;

        RequestBody messageRequestBody = RequestBody.create(MediaType.parse("text/plain"), message);

        apiInstance.createTicketMessage(
                language,
                token,
                id,
                messageRequestBody,
                part
        ).enqueue(callback);
    }

    /**
     * Starts a report request with only language and token. Nothing here polls, so any follow-up
     * through getReportTaskStatus has to be scheduled by the caller.
     */
    public static void reportTask(Context context,
                                     String language,
                                     String token,
                                     Callback<ReportTaskResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.reportTask(
                language,
                token
        ).enqueue(callback);
    }

    /**
     * Asks once for the status of the given int task id. Each call sends one request and enqueues
     * it; calling it repeatedly is how a caller polls.
     */
    public static void getReportTaskStatus(Context context,
                                         String language,
                                         String token,
                                         int taskId,
                                         Callback<ReportTaskStatusResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getReportTaskStatus(
                language,
                token,
                taskId
        ).enqueue(callback);
    }

    /**
     * accountId is an int here, while most account methods in this class take the account id as a
     * String.
     */
    public static void getAccountBalance(Context context,
                                        String token,
                                        int accountId,
                                        String defaultValue,
                                        String language,
                                        Callback<AccountBalanceResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getAccountBalance(token, accountId, defaultValue, language).enqueue(callback);
    }

    /**
     * amount is a double and is forwarded without rounding, so 0.1 + 0.2 reaches the APIs method
     * as 0.30000000000000004. accountIdFrom and accountIdTo are both Strings, so passing them in
     * the wrong order would compile and reverse the transfer direction.
     */
    public static void internalTransfer(Context context,
                                            String token,
                                            String language,
                                            double amount,
                                            String accountIdFrom,
                                            String accountIdTo,
                                            String comment,
                                            Callback<InternalTransferResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.internalTransfer(token, language, amount, accountIdFrom, accountIdTo, comment).enqueue(callback);
    }

    /**
     * Takes token, language, subLanguage and a base string, and gives back ExchangeRateResponse.
     * This is a different result type from exchangeRates further down.
     */
    public static void getExchangeRates(Context context,
                                        String token,
                                        String language,
                                        String subLanguage,
                                        String base,
                                        Callback<ExchangeRateResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getExchangeRates(token, language, subLanguage, base).enqueue(callback);
    }

    /**
     * Forwards token then language and parses the result into CurrencyLimitResponse.
     * getBonusCurrencyLimit has the same arguments but a separate result type.
     */
    public static void getCurrencyLimit(Context context,
                                            String token,
                                            String language,
                                            Callback<CurrencyLimitResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getCurrencyLimit(token, language).enqueue(callback);
    }

    public static void getBonusCurrencyLimit(Context context,
                                        String token,
                                        String language,
                                        Callback<BonusCurrencyLimitResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getBonusCurrencyLimit(token, language).enqueue(callback);
    }

    /**
     * Returns PaymentMethodsResponse with token sent before language. getWithdrawMethods returns
     * the same type but sends lang before token.
     */
    public static void getPaymentMethods(Context context,
                                         String token,
                                         String language,
                                         Callback<PaymentMethodsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getPaymentMethods(token, language).enqueue(callback);
    }

    /**
     * Forwards the token and an int account id. The result type, AccountBonusCheckResponse, comes
     * from the models package.
     */
    public static void accountBonusCheck(Context context,
                                             String token,
                                             int accountId,
                                             Callback<AccountBonusCheckResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.accountBonusCheck(token, accountId).enqueue(callback);
    }

    /**
     * APIs.getPaymentConfirmation receives language before token, although the signature has token
     * first. isGift is an int here, while depositFunds and addCard take it as a Double. The client
     * IP string is forwarded as the caller gives it.
     */
    public static void getPaymentConfirmation(Context context,
                                              String token,
                                              String language,
                                              String account,
                                              double amount,
                                              String currency,
                                              int currencyId,
                                              int typeId,
                                              int providerId,
                                              int isGift,
                                              String clientIp,
                                              Callback<PaymentConfirmationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getPaymentConfirmation(
                language,
                token,
                account,
                amount,
                currency,
                currencyId,
                typeId,
                providerId,
                isGift,
                clientIp
        ).enqueue(callback);
    }

    /**
     * fileName must be a non-null path, because there is no null or empty check here, unlike
     * createTicket. new File(null) throws before any request exists, and an empty string gives a
     * File that fails when OkHttp tries to read it. The upload goes in the form field named file.
     */
    public static void postVerificationAddress(Context context,
                                              String token,
                                              String language,
                                              String fileName,
                                             Callback<ParentResponseModel> callback) {
        if (apiInstance == null) APIController.init(context);

        File file = new File(fileName);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        apiInstance.postVerificationAddress(
                language,
                token,
                part
        ).enqueue(callback);
    }

    /**
     * Same upload as postVerificationAddress, using the file field, but the part is sent to
     * APIs.postVerificationPersonal.
     */
    public static void postVerificationPersonal(Context context,
                                              String token,
                                              String language,
                                              String fileName,
                                              Callback<ParentResponseModel> callback) {
        if (apiInstance == null) APIController.init(context);

        File file = new File(fileName);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        apiInstance.postVerificationPersonal(
                language,
                token,
                part
        ).enqueue(callback);
    }

    /**
     * APIs.depositFunds receives language before token, although the signature has token first.
     * isGift is a boxed Double and is passed through without unboxing, so a null value reaches the
     * APIs method unchanged.
     */
    public static void depositFunds(Context context,
                                    String token,
                                    String language,
                                    String status,
                                    String account,
                                    double amount,
                                    String currency,
                                    int currencyId,
                                    int typeId,
                                    int providerId,
                                    Double isGift,
                                    int bonusId,
                                    Callback<DepositFundsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.depositFunds(
                language,
                token,
                status,
                account,
                amount,
                currency,
                currencyId,
                typeId,
                providerId,
                isGift,
                bonusId
        ).enqueue(callback);
    }

    /**
     * APIs.addCard receives providerId after isGift and bonusId, not right after typeId as in the
     * signature. Unlike depositFunds, token comes before language here. The billing fields and the
     * String year and month follow in signature order, unchanged.
     */
    public static void addCard(Context context,
                               String token,
                               String language,
                               String status,
                               String account,
                               double amount,
                               String currency,
                               int currencyId,
                               int typeId,
                               int providerId,
                               Double isGift,
                               int bonusId,
                               String firstName,
                               String lastName,
                               String country,
                               String city,
                               String zip,
                               String state,
                               String phone,
                               String street,
                               String year,
                               String month,
                               Callback<AddCardResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.addCard(
                token,
                language,
                status,
                account,
                amount,
                currency,
                currencyId,
                typeId,
                isGift,
                bonusId,
                providerId,
                firstName,
                lastName,
                country,
                city,
                zip,
                state,
                phone,
                street,
                year,
                month
        ).enqueue(callback);
    }

    /**
     * Identifies the user by userName rather than a token and gives back
     * InnerExchangeRatesResponse, a different type from getExchangeRates.
     */
    public static void exchangeRates(Context context,
                                     String userName,
                                     String lang,
                                     String base,
                                     Callback<InnerExchangeRatesResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.exchangeRates(userName, lang, base).enqueue(callback);
    }

    /**
     * Forwards email and lang; no token is sent.
     */
    public static void getProfile(Context context,
                                     String email,
                                     String lang,
                                     Callback<GetProfileResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getProfile(email, lang).enqueue(callback);
    }

    /**
     * Sends all eight profile values on every call, including both contactPhone and phone. The
     * result is UpdateProfileResponse, the same type verifyEmailCode and resendEmailCode produce.
     */
    public static void updateProfile(Context context,
                                  String language,
                                  String email, String firstName,
                                  String lastName, String country,
                                  String contactPhone, String phone,
                                  String state, Callback<UpdateProfileResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.updateProfile(
                language,
                email,
                firstName,
                lastName,
                country,
                contactPhone,
                phone,
                state
        ).enqueue(callback);
    }

    /**
     * Forwards language, email, userName and code in signature order. The result is typed as
     * UpdateProfileResponse.
     */
    public static void verifyEmailCode(Context context,
                                     String language,
                                     String email,
                                     String userName,
                                     String code,
                                     Callback<UpdateProfileResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.verifyEmailCode(
                language,
                email,
                userName,
                code
        ).enqueue(callback);
    }

    /**
     * Forwards email and lang only and reuses the UpdateProfileResponse type.
     */
    public static void resendEmailCode(Context context, String email, String lang, Callback<UpdateProfileResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.resendEmailCode(email, lang).enqueue(callback);
    }

    /**
     * method is a free-form String here, while resendMobileVerificationCode takes its method as an
     * int. getVerificationCode, getVerificationCodeForEmail, verifyPhoneNumber and
     * confirmEmailCode all produce GetSMSVerificationResponse.
     */
    public static void getVerificationCode(Context context,
                                           String email,
                                           String contactPhone,
                                           String userName,
                                           String method,
                                           Callback<GetSMSVerificationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getVerificationCode(
                email,
                contactPhone,
                userName,
                method
        ).enqueue(callback);
    }
    /**
     * Like getVerificationCode but without a phone or method, so only email and userName are sent.
     */
    public static void getVerificationCodeForEmail(Context context,
                                           String email,
                                           String userName,
                                           Callback<GetSMSVerificationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getVerificationCodeForEmail(
                email,
                userName
        ).enqueue(callback);
    }


    /**
     * Forwards the phone, the code the user entered and userName, in signature order.
     */
    public static void verifyPhoneNumber(Context context,
                                           String contactPhone,
                                           String smsVerificationCode,
                                           String userName,
                                           Callback<GetSMSVerificationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.verifyPhoneNumber(
                contactPhone,
                smsVerificationCode,
                userName
        ).enqueue(callback);
    }
    /**
     * The signature has userName before lang, but APIs receives lang first.
     * updateVerificationStatusToDecline uses the same swapped order.
     */
    public static void updateVerificationStatusToWaiting(Context context,
                                           String userName,
                                           String lang,
                                           Callback<GetStatusVerificationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.updateVerificationStatusToWaiting(
                lang,
                userName
        ).enqueue(callback);
    }

    /**
     * Same argument order as the waiting variant: lang then userName to the APIs method. Only the
     * target APIs method differs.
     */
    public static void updateVerificationStatusToDecline(Context context,
                                                         String userName,
                                                         String lang,
                                                         Callback<GetStatusVerificationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.updateVerificationStatusToDecline(
                lang,
                userName
        ).enqueue(callback);
    }

    /**
     * Unlike the two status updates above, lang is already first in the signature and keeps its
     * place.
     */
    public static void confirmEmailCode(Context context, String lang, String userName, String emailCode, Callback<GetSMSVerificationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.confirmEmailCode(
                lang,
                userName,
                emailCode
        ).enqueue(callback);
    }
    /**
     * Forwards lang, method and userName unchanged. The result is VerificationLinkResponse.
     */
    public static void verificationLink(Context context,
                                        String lang,
                                        String method,
                                        String userName,
                                        Callback<VerificationLinkResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.verificationLink(
                lang,
                method,
                userName
        ).enqueue(callback);
    }

    /**
     * Sends lang before token, the reverse of getPaymentMethods, although both return
     * PaymentMethodsResponse.
     */
    public static void getWithdrawMethods(Context context,
                                          String token,
                                          String lang,
                                          Callback<PaymentMethodsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getWithdrawMethods(lang, token).enqueue(callback);
    }

    /**
     * The params map is forwarded as the same instance, so its keys and value types are entirely
     * the caller's choice. lang goes before token. The result type is shared with
     * getPaymentConfirmation.
     */
    public static void getWithdrawConfirmation(Context context,
                                               String token,
                                               String lang,
                                               Map<String, Object> params,
                                               Callback<PaymentConfirmationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getWithdrawConfirmation(lang, token, params).enqueue(callback);
    }

    /**
     * Calls APIs.sendCode, whose name differs from this wrapper's name, with accountId first, then
     * token, language and method.
     */
    public static void withdrawalSendCode(Context context,
                                          String accountId,
                                          String token,
                                          String language,
                                          String method,
                                          Callback<WithdrawalConfirmationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.sendCode(accountId, token, language, method).enqueue(callback);
    }

    /**
     * Calls APIs.verifyPassword with the SMS code, account id, main password, account type, token
     * and language, in signature order.
     */
    public static void verifyAccountPassword(Context context,
                                            String smsCode,
                                            String accountId,
                                            String mainPassword,
                                            String accountType,
                                            String token,
                                            String language,
                                            Callback<WithdrawalConfirmationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.verifyPassword(
                smsCode,
                accountId,
                mainPassword,
                accountType,
                token,
                language
        ).enqueue(callback);
    }

    /**
     * amount is a String here and in the next two withdrawal methods, while internalTransfer takes
     * a double. The value is sent exactly as the caller formatted it.
     */
    public static void validateWithdrawal(Context context,
                                             String smsCode,
                                             String verificationId,
                                             String paymentSystemAccount,
                                             String amount,
                                             String token,
                                             String language,
                                             Callback<WithdrawalConfirmationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.validateWithdrawal(
                smsCode,
                verificationId,
                paymentSystemAccount,
                amount,
                token,
                language
        ).enqueue(callback);
    }

    /**
     * Like validateWithdrawal but without a verification id or payment-system account. It sends
     * the SMS code, account id, amount, token and language.
     */
    public static void validatePaymentWithdrawal(Context context,
                                              String smsCode,
                                              String accountId,
                                              String amount,
                                              String token,
                                              String language,
                                              Callback<WithdrawalConfirmationResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.validatePaymentWithdrawal(
                smsCode,
                accountId,
                amount,
                token,
                language
        ).enqueue(callback);
    }

    /**
     * paymentId is a long here, while cancelWelcomeBonus, which shares the response type, takes an
     * int.
     */
    public static void cancelWithDrawalPayment(Context context,
                                               String token,
                                               String language,
                                               long paymentId,
                                               Callback<PaymentWithDrawalCancelResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.cancelWithDrawalPayment(
                token,
                language,
                paymentId
        ).enqueue(callback);
    }

    /**
     * Calls APIs.paymentWithdrawalLimit, which has a lower-case w, with amount first and token and
     * language last.
     */
    public static void paymentWithDrawalLimit(Context context,
                                               String amount,
                                               String accountId,
                                               String token,
                                               String language,
                                               Callback<PaymentWithDrawalLimitResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.paymentWithdrawalLimit(
                amount,
                accountId,
                token,
                language
        ).enqueue(callback);
    }

    /**
     * The second value is a login id. sendSepaInvoiceToEmail puts a language string in that slot
     * instead, with the same int paymentId and response type.
     */
    public static void sendInvoiceToEmail(Context context,
                                        String token,
                                        String loginId,
                                        int paymentId,
                                        Callback<SendInvoiceToEmailResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.sendInvoiceToEmail(
                token,
                loginId,
                paymentId
        ).enqueue(callback);
    }

    public static void sendSepaInvoiceToEmail(Context context,
                                          String token,
                                          String lang,
                                          int paymentId,
                                          Callback<SendInvoiceToEmailResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.sendSepaInvoiceToEmail(
                token,
                lang,
                paymentId
        ).enqueue(callback);
    }

    /**
     * Forwards token and lang and gives back NotificationSettingsResponse, the same type the
     * update call returns.
     */
    public static void getNotificationSettings(Context context,
                                  String token,
                                  String lang,
                                  Callback<NotificationSettingsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getNotificationSettings(
                token,
                lang
        ).enqueue(callback);
    }

    /**
     * Both settings are ints and both are sent on every call, so one cannot be updated without
     * passing a value for the other.
     */
    public static void updateNotificationSettings(Context context,
                                  String token,
                                  String lang,
                                  int notVerificationReviews,
                                  int notBonusesSouvenirs,
                                  Callback<NotificationSettingsResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.updateNotificationSettings(
                token,
                lang,
                notVerificationReviews,
                notBonusesSouvenirs
        ).enqueue(callback);
    }


    /**
     * APIs.checkNoDeposit receives lang before token. The account id is an int and the campaign is
     * a String.
     */
    public static void CheckNoDepositBonus(Context context,
                                                   String token,
                                                   String lang,
                                                   int accountID,
                                                   String campaign,
                                                  Callback<CheckNoDepositResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.checkNoDeposit(
                lang,
                token,
                accountID,
                campaign
        ).enqueue(callback);
    }

    /**
     * The id types are reversed here compared with CheckNoDepositBonus: the campaign is an int and
     * the account id a String. lang again goes before token.
     */
    public static void ApplyNoDepositBonus(Context context,
                                           String token,
                                           String lang,
                                           int campaignID,
                                           String accountID,
                                           Callback<ApplyNoDepositResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.applyNoDeposit(
        		lang,
                token,
                campaignID,
                accountID
        ).enqueue(callback);
    }

    /**
     * Sends token and phone together with the GallazaTokenRequest object, which is passed as the
     * same instance.
     */
    public static void getGallazaToken(Context context,
                                      String token,
                                      String phone,
                                      String lang,
                                      GallazaTokenRequest request,
                                      Callback<GallazaTokenResponse> callback) {
        if (apiInstance == null) APIController.init(context);
        apiInstance.getGallazaToken(
                token,
                phone,
                request
        ).enqueue(callback);
    }
}

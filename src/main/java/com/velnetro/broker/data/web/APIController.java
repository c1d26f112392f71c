/*
 * Builds and caches Retrofit clients for two REST back ends, and exposes one static wrapper per
 * remote operation. Each wrapper enqueues an asynchronous call, and its result or failure reaches
 * the caller's callback. The first access through getMainService or getTranslationService runs
 * initServices. That method configures a shared OkHttp builder (timeouts, a header interceptor,
 * hostname check) and a Gson instance with custom adapters, then creates both service proxies in
 * one pass. Most wrappers read the token through getAuthToken on every call and place it where the
 * service method expects it. resetMainService clears the cached main proxy, and download sends a
 * single GET through its own default OkHttpClient.
 */
package com.velnetro.broker.data.web;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;


import com.velnetro.broker.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Declared abstract and holding only static members, so it is used through its static methods and
 * is never instantiated.
 */
public abstract class APIController {

    /**
     * Retrofit proxy for the API at ApiConfig.apiUrl. It is null until initServices first
     * succeeds, and resetMainService sets it back to null.
     */
    private static BrokerWebApi mainService;
    /**
     * Proxy for the API at ApiConfig.langUrl. It is created in the same initServices pass as
     * mainService, but resetMainService does not clear it.
     */
    private static TranslationApi translationService;

    /**
     * Hands hostname checking for the shared clients to the platform's default HttpsURLConnection
     * verifier, so a host and TLS session pass here exactly when they would pass for
     * HttpsURLConnection.
     */
    private static boolean verifyHost(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Reads the token from TokenHolder on every call instead of storing it. A token replaced later
     * is therefore used by the very next request, without rebuilding either proxy.
     */
    public static String getAuthToken() {
        String token = TokenHolder.INSTANCE.getToken();
        return token;
    }

    /**
     * Alias of getAuthToken that returns the same value.
     */
    public static String getToken() {
        return getAuthToken();
    }

    /**
     * Interceptor body that runs for every request made through the shared clients. It copies the
     * outgoing request, appends three fixed client-identification headers and passes the copy down
     * the chain. OkHttp's addHeader appends rather than replaces, so a same-named header set by a
     * service method is sent twice.
     */
    private static Response addClientHeaders(final Interceptor.Chain chain) throws IOException {

        return chain.proceed(
            chain.request().newBuilder()
                .addHeader("user-agent", "android")
                .addHeader("X-Platform", "android")
                .addHeader("x-market", "google").build()
        );
    }

    /**
     * Creates both service proxies in one pass and assigns both fields each time it runs. A
     * rebuild triggered by a null mainService therefore also replaces the existing
     * translationService with a fresh proxy.
     */
    private static void initServices() {
        // The builder sets a 30 s connect timeout, a 60 s read timeout and a 20 s write timeout.
        // Both proxies get these values because both of their clients are built from this one
        // builder.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().hostnameVerifier(APIController::verifyHost)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS);

        // Any failure while configuring Gson or Retrofit, such as a base URL that Retrofit
        // rejects, is caught and printed. The fields keep their previous values, so after a failed
        // first call the getters return null.
        try {
            // The interceptor is added before either client is built, so both built clients carry
            // the header interceptor.
            builder.addInterceptor(APIController::addClientHeaders);

            // custom deserializers for String-to-String maps and IntHolder values
            Type stringMap = new TypeToken<Map<String, String>>() {
            }.getType();

            // The map adapter is registered against the full parameterized type from the
            // TypeToken, because registerTypeAdapter matches the exact type and raw Map.class
            // would not cover Map<String, String>. IntHolder values go through
            // LenientIntDeserializer, and setLenient lets the parser accept JSON that deviates
            // from strict syntax.
            Gson gson = new GsonBuilder()
                .setLenient().registerTypeAdapter(stringMap, new StringMapDeserializer())
                .registerTypeAdapter(IntHolder.class, new LenientIntDeserializer())
                .create();

            // Each Retrofit instance calls builder.build(), so the two proxies get separate
            // OkHttpClient objects with identical settings. This proxy uses the Gson above for
            // every response body.
            mainService = (BrokerWebApi) new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .baseUrl(ApiConfig.apiUrl)
                .build()
                .create(BrokerWebApi.class);


            // Same converter and client settings as the main proxy; only the base URL differs.
            translationService = (TranslationApi) new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(builder.build())
                .baseUrl(ApiConfig.langUrl)
                .build()
                .create(TranslationApi.class);


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, the same lock resetMainService takes, so a reset cannot
     * interleave with this null check and the rebuild that follows. It returns null if
     * initServices failed.
     */
    public static synchronized BrokerWebApi getMainService() {
        if (mainService == null) {
            initServices();
        }

        return mainService;
    }

    /**
     * Shares initServices with getMainService. Because that method builds both proxies, whichever
     * getter runs first also initializes the other.
     */
    public static TranslationApi getTranslationService() {
        if (translationService == null) {
            initServices();
        }

        return translationService;
    }

    /**
     * Alias of getMainService.
     */
    public static BrokerWebApi getAuxiliaryApi() {
        return getMainService();
    }

    /**
     * Returns the same proxy as getTranslationService.
     */
    public static TranslationApi getBrokerApi() {
        return getTranslationService();
    }

    /*
    drops the cached main service so the next call rebuilds it
    */
    public static synchronized void resetMainService() {
        // Only mainService is cleared here. translationService keeps its old proxy until the
        // rebuild triggered by the next getMainService replaces it as well.
        mainService = null;
    }

    /**
     * Sends a plain GET to an absolute URL outside the Retrofit proxies. The client here is
     * created fresh with OkHttp defaults, so the timeouts, header interceptor and hostname
     * verifier from initServices do not apply. The raw token goes in the Authorization header. The
     * response, including its body stream, goes to the OkHttp callback, which is responsible for
     * closing it.
     */
    public static void download(String url, okhttp3.Callback callback) {

        new OkHttpClient.Builder()
            .build()
            .newCall(
                new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", getAuthToken())
                    .build())
            .enqueue(callback);
    }

    /**
     * Like the wrappers below, this resolves the proxy lazily, reads the current token at call
     * time and enqueues the call, returning at once. Success and failure both arrive only through
     * the callback.
     */
    public static void getExchangeCurrencies(Callback callback) {
        getMainService()
            .getExchangeCurrencies(getAuthToken())
            .enqueue(callback);
    }

    /**
     * The token comes first and value second, matching the parameter order of the service method.
     */
    public static void getProfile(String value, Callback callback) {
        getMainService()
            .getProfile(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void checkWithdrawal(String first, String second, Callback callback) {
        getMainService()
            .checkWithdrawal(getAuthToken(), first, second)
            .enqueue(callback);
    }

    /**
     * Here the token follows the value rather than leading it. Each wrapper mirrors its own
     * service method's parameter order, which differs from endpoint to endpoint.
     */
    public static void getUsdExchangeRates(String value, Callback callback) {
        getMainService()
            .getUsdExchangeRates(value, getAuthToken())
            .enqueue(callback);
    }

    /**
     * Passes the form-urlencoded content type as an explicit argument between first and the token;
     * verifyNewEmailCode does the same.
     */
    public static void verifyOldEmailCode(String first, String second, Callback callback) {
        getMainService()
            .verifyOldEmailCode(first, "application/x-www-form-urlencoded", getAuthToken(), second)
            .enqueue(callback);
    }

    /**
     * Sends no token, like the other single-value lookups such as getLeverages, getCountries and
     * getPaymentTypes.
     */
    public static void getAccountTypes(String value, Callback callback) {
        getMainService()
            .getAccountTypes(value)
            .enqueue(callback);
    }

    public static void getPersonalDataVerification(String value, Callback callback) {
        getMainService()
            .getPersonalDataVerification(getAuthToken(), value)
            .enqueue(callback);
    }

    /**
     * Sends the identical request to getPersonalDataVerification, same endpoint and same
     * arguments.
     */
    public static void getPersonalDataVerificationForNoDepositBonus(String value, Callback callback) {
        getMainService()
            .getPersonalDataVerification(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void getAccountCurrencies(String value, Callback callback) {
        getMainService()
            .getAccountCurrencies(value)
            .enqueue(callback);
    }

    public static void getSouvenirBalance(Callback callback) {
        getMainService()
            .getSouvenirBalance(getAuthToken())
            .enqueue(callback);
    }

    /**
     * Only first precedes the token; second and third follow it.
     */
    public static void getExchangeRate(String first, String second, String third, Callback callback) {
        getMainService()
            .getExchangeRate(first, getAuthToken(), second, third)
            .enqueue(callback);
    }

    public static void getDepositMethods(String value, Callback callback) {
        getMainService()
            .getDepositMethods(value, getAuthToken())
            .enqueue(callback);
    }

    public static void getLeverages(String value, Callback callback) {
        getMainService()
            .getLeverages(value)
            .enqueue(callback);
    }

    /**
     * The boolean is sent as an integer flag: true becomes 1 and false becomes 0, so
     * changeAccountSwap(5, true, cb) sends 5 and 1 after the token.
     */
    public static void changeAccountSwap(int number, boolean flag, Callback callback) {
        getMainService()
            .changeAccountSwap(getAuthToken(), number, flag ? 1 : 0)
            .enqueue(callback);
    }

    public static void getVerificationWaitingStatus(String value, Callback callback) {
        getMainService()
            .getVerificationWaitingStatus(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void getNewEmailCode(String first, String second, Callback callback) {
        getMainService()
            .getNewEmailCode(first, getAuthToken(), second)
            .enqueue(callback);
    }

    public static void resendChangeCode(String value, Callback callback) {
        getMainService()
            .resendChangeCode(value, getAuthToken())
            .enqueue(callback);
    }

    /**
     * The token leads, and all nine inputs follow in declared order, with the numeric flags passed
     * as plain ints.
     */
    public static void confirmDeposit(String value, String paymentType, double paymentAmount, String transferId, int mid, int isForm, int isTest, int needSandboxForDemo, String accessPoint, Callback callback) {
        getMainService()
            .confirmDeposit(getAuthToken(), value, paymentType, paymentAmount, transferId, mid, isForm, isTest, needSandboxForDemo, accessPoint)
            .enqueue(callback);
    }

    /**
     * Only first precedes the token. The remaining eight strings and the two ints follow it in
     * declared order.
     */
    public static void getPaymentHistory(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth, int number, int secondNumber, Callback callback) {
        getMainService()
            .getPaymentHistory(first, getAuthToken(), second, third, fourth, fifth, sixth, seventh, eighth, ninth, number, secondNumber)
            .enqueue(callback);
    }

    public static void getNotificationSettings(String value, Callback callback) {
        getMainService()
            .getNotificationSettings(value, getAuthToken())
            .enqueue(callback);
    }

    public static void getPaymentStatuses(String value, Callback callback) {
        getMainService()
            .getPaymentStatuses(value)
            .enqueue(callback);
    }

    public static void getPaymentTypes(String value, Callback callback) {
        getMainService()
            .getPaymentTypes(value)
            .enqueue(callback);
    }

    /**
     * Translation strings are requested through the main proxy, not the translation proxy, and the
     * request carries no token.
     */
    public static void getTranslations(Callback callback) {
        getMainService()
            .getTranslations()
            .enqueue(callback);
    }

    public static void getPlatforms(String value, Callback callback) {
        getMainService()
            .getPlatforms(value)
            .enqueue(callback);
    }

    public static void getPositionAccountingSystems(String value, Callback callback) {
        getMainService()
            .getPositionAccountingSystems(value)
            .enqueue(callback);
    }

    public static void getWithdrawalMethods(String value, Callback callback) {
        getMainService()
            .getWithdrawalMethods(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void checkNoDepositBonus(String first, int number, String second, Callback callback) {
        getMainService()
            .checkNoDepositBonus(getAuthToken(), first, number, second)
            .enqueue(callback);
    }

    /**
     * The int start is passed last, after value and the token.
     */
    public static void getReportTaskStatus(String value, int start, Callback callback) {
        getMainService()
            .getReportTaskStatus(value, getAuthToken(), start)
            .enqueue(callback);
    }

    /**
     * Sends the identical request to getReportTaskStatus.
     */
    public static void getReportTaskStatusForTransferConfirm(String value, int start, Callback callback) {
        getMainService()
            .getReportTaskStatus(value, getAuthToken(), start)
            .enqueue(callback);
    }

    /**
     * Sends the identical request to getReportTaskStatus.
     */
    public static void getReportTaskStatusForWithdraw(String value, int start, Callback callback) {
        getMainService()
            .getReportTaskStatus(value, getAuthToken(), start)
            .enqueue(callback);
    }

    public static void applyNoDepositBonus(String first, int number, String second, Callback callback) {
        getMainService()
            .applyNoDepositBonus(getAuthToken(), first, number, second)
            .enqueue(callback);
    }

    public static void getOldEmailCode(String value, Callback callback) {
        getMainService()
            .getOldEmailCode(value, getAuthToken())
            .enqueue(callback);
    }

    /**
     * The service method receives second before first, then the token, then the remaining
     * arguments in declared order. fee is a boxed Double, so a null fee is forwarded as is.
     */
    public static void submitDeposit(String first, String second, String third, double paymentAmount, String transferId, int mid, int isSuccess, int isTest, Double fee, int isPartner, Callback callback) {
        getMainService()
            .submitDeposit(second, first, getAuthToken(), third, paymentAmount, transferId, mid, isSuccess, isTest, fee, isPartner)
            .enqueue(callback);
    }

    public static void getSupportDepartments(String value, Callback callback) {
        getMainService()
            .getSupportDepartments(value)
            .enqueue(callback);
    }

    public static void checkWb500Bonus(String value, int number, Callback callback) {
        getMainService()
            .checkWb500Bonus(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void getSouvenirs(String value, Callback callback) {
        getMainService()
            .getSouvenirs(value, getAuthToken())
            .enqueue(callback);
    }

    public static void getSupportStatuses(String value, Callback callback) {
        getMainService()
            .getSupportStatuses(value)
            .enqueue(callback);
    }

    public static void getSupportMessengers(String value, Callback callback) {
        if (mainService == null) {
            mainService = getMainService();
        }
        getMainService()
            .getSupportMessengers(value, getAuthToken())
            .enqueue(callback);
    }

    /**
     * Arguments keep their declared order, except that isTest moves after fee and isPartner rather
     * than following isSuccess. The token sits third, after first and second.
     */
    public static void addCard(String first, String second, String third, double paymentAmount, String transferId
        , int mid, int isSuccess, int isTest, Double fee, int isPartner, String fourth, String fifth
        , String sixth, String seventh, String eighth, String ninth, String tenth, String accessPoint
        , String bankId, String isLocalization, Callback callback) {
        getMainService()
            .addCard(first, second, getAuthToken(), third, paymentAmount, transferId, mid, isSuccess, fee, isPartner, isTest, fourth
                , fifth, sixth, seventh, eighth, ninth, tenth, accessPoint, bankId, isLocalization)
            .enqueue(callback);
    }

    public static void getSupportTypes(String value, Callback callback) {
        getMainService()
            .getSupportTypes(value)
            .enqueue(callback);
    }

    public static void checkAccountAmount(String value, int number, int secondNumber, Callback callback) {
        getMainService()
            .checkAccountAmount(value, getAuthToken(), number, secondNumber)
            .enqueue(callback);
    }

    /**
     * Only first precedes the token; the other strings and both ints follow in declared order.
     */
    public static void getAccountReviews(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, int number, int secondNumber, Callback callback) {
        getMainService()
            .getAccountReviews(first, getAuthToken(), second, third, fourth, fifth, sixth, seventh, eighth, number, secondNumber)
            .enqueue(callback);
    }

    public static void cancelTradingCredit(String value, int number, Callback callback) {
        getMainService()
            .cancelTradingCredit(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void getCreditStatuses(String value, Callback callback) {
        getMainService()
            .getCreditStatuses(value)
            .enqueue(callback);
    }

    /**
     * The identifier here is a long, while the other cancel wrappers take an int.
     */
    public static void cancelWithdrawal(String value, long number, Callback callback) {
        getMainService()
            .cancelWithdrawal(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void getTurnoverBonusStatuses(String value, Callback callback) {
        getMainService()
            .getTurnoverBonusStatuses(value)
            .enqueue(callback);
    }

    /**
     * The int goes directly after the token, ahead of the remaining three strings.
     */
    public static void changeAccountPassword(String first, int number, String second, String third, String fourth, Callback callback) {
        getMainService()
            .changeAccountPassword(first, getAuthToken(), number, second, third, fourth)
            .enqueue(callback);
    }

    public static void getCountries(String value, Callback callback) {
        getMainService()
            .getCountries(value)
            .enqueue(callback);
    }

    public static void updateNotificationSettings(String value, int number, int secondNumber, Callback callback) {
        getMainService()
            .updateNotificationSettings(value, getAuthToken(), number, secondNumber)
            .enqueue(callback);
    }

    public static void changeUserPassword(String first, String second, String third, String fourth, Callback callback) {
        getMainService()
            .changeUserPassword(first, getAuthToken(), second, third, fourth)
            .enqueue(callback);
    }

    public static void getWb500BonusAmount(String value, Callback callback) {
        getMainService()
            .getWb500BonusAmount(getAuthToken(), value)
            .enqueue(callback);
    }

    /**
     * No token is attached; the seven values pass through in declared order.
     */
    public static void signUpUser(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, Callback callback) {
        getMainService()
            .signUpUser(first, second, third, fourth, fifth, sixth, seventh)
            .enqueue(callback);
    }

    public static void getPhoneCodes(Callback callback) {
        getMainService()
            .getPhoneCodes()
            .enqueue(callback);
    }

    /**
     * value leads, then the token, then both ints in declared order.
     */
    public static void changeAccountLeverage(String value, int number, int secondNumber, Callback callback) {
        getMainService()
            .changeAccountLeverage(value, getAuthToken(), number, secondNumber)
            .enqueue(callback);
    }

    /**
     * Only first precedes the token; the two ints sit between third and fourth, exactly as
     * declared.
     */
    public static void getTradingCredits(String first, String second, String third, int number, int secondNumber, String fourth, String fifth, String sixth, String seventh, Callback callback) {
        getMainService()
            .getTradingCredits(first, getAuthToken(), second, third, number, secondNumber, fourth, fifth, sixth, seventh)
            .enqueue(callback);
    }

    public static void sendBankDepositInvoice(String value, int number, Callback callback) {
        getMainService()
            .sendBankDepositInvoice(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void checkEmailAvailability(String value, Callback callback) {
        getMainService()
            .checkEmailAvailability(value)
            .enqueue(callback);
    }

    public static void getWelcomeBonuses(String first, String second, Callback callback) {
        getMainService()
            .getWelcomeBonuses(getAuthToken(), first, second)
            .enqueue(callback);
    }

    public static void getPersonalAccounts(String value, Callback callback) {
        getMainService()
            .getPersonalAccounts(getAuthToken(), value)
            .enqueue(callback);
    }

    /**
     * Uses the getAccounts endpoint with the token after the value, unlike the getPersonalAccounts
     * wrappers.
     */
    public static void getAccounts(String value, Callback callback) {
        getMainService()
            .getAccounts(value, getAuthToken())
            .enqueue(callback);
    }

    /**
     * Sends the identical request to getPersonalAccounts.
     */
    public static void getTransitoryAccounts(String value, Callback callback) {
        getMainService()
            .getPersonalAccounts(getAuthToken(), value)
            .enqueue(callback);
    }

    /**
     * Sends the identical request to getPersonalAccounts.
     */
    public static void getPersonalAccountsForSupportTicket(String value, Callback callback) {
        getMainService()
            .getPersonalAccounts(getAuthToken(), value)
            .enqueue(callback);
    }

    /**
     * Login sends only the two supplied values, with no token.
     */
    public static void loginUser(String first, String second, Callback callback) {
        getMainService()
            .loginUser(first, second)
            .enqueue(callback);
    }

    /**
     * Calls getSmsVerificationStatus on the proxy, with the token first and the three values after
     * it.
     */
    public static void requestSmsCode(String first, String second, String third, Callback callback) {
        getMainService()
            .getSmsVerificationStatus(getAuthToken(), first, second, third)
            .enqueue(callback);
    }

    /**
     * Builds a multipart request. first stays a plain argument, while the other fields are wrapped
     * as text/plain parts and the optional file becomes a form-data part.
     */
    public static void createSupportTicket(String first, String second, int number, int secondNumber, String third, String fourth, String fifth, String sixth, String seventh, FileDescriptor descriptor, String fileName, Callback callback) {
        // The attachment part is built only when a descriptor is given. Its form field is named
        // attachment and carries fileName as the file name; without a descriptor, null is passed.
        MultipartBody.Part attachment = descriptor != null ? MultipartBody.Part.createFormData("attachment", fileName, RequestBody.create(descriptor, MediaType.parse("multipart/form-data"))) : null;
        MediaType textType = MediaType.parse("text/plain");
        // Each optional text field becomes a part only when StringUtils.isEmpty reports it as
        // non-empty; otherwise null is passed for that slot.
        RequestBody thirdBody = !StringUtils.isEmpty(third) ? RequestBody.create(third, textType) : null;
        // second, number and secondNumber are always sent. The numbers are converted to decimal
        // text, so number 12 becomes the part body "12".
        RequestBody secondBody = RequestBody.create(second, textType);
        RequestBody numberBody = RequestBody.create(String.valueOf(number), textType);
        RequestBody secondNumberBody = RequestBody.create(String.valueOf(secondNumber), textType);
        RequestBody fourthBody = !StringUtils.isEmpty(fourth) ? RequestBody.create(fourth, textType) : null;
        RequestBody fifthBody = !StringUtils.isEmpty(fifth) ? RequestBody.create(fifth, textType) : null;
        RequestBody sixthBody = !StringUtils.isEmpty(sixth) ? RequestBody.create(sixth, textType) : null;
        RequestBody seventhBody = !StringUtils.isEmpty(seventh) ? RequestBody.create(seventh, textType) : null;
        // secondNumberBody is passed before numberBody, so the service method receives the two
        // numbers in the reverse of their declared order.
        getMainService()
            .createSupportTicket(getAuthToken(), first, secondBody, secondNumberBody, numberBody, thirdBody, fourthBody, fifthBody, sixthBody, seventhBody, attachment)
            .enqueue(callback);
    }

    public static void getNoDepositBonuses(String value, Callback callback) {
        getMainService()
            .getNoDepositBonuses(getAuthToken(), value)
            .enqueue(callback);
    }

    /**
     * Builds the same optional attachment part as createSupportTicket. The reply text is always
     * sent as a text/plain part, while value and number go as plain arguments around the token.
     */
    public static void replySupportTicket(String value, int number, String text, FileDescriptor descriptor, String fileName, Callback callback) {
        MultipartBody.Part attachment = descriptor != null ? MultipartBody.Part.createFormData("attachment", fileName, RequestBody.create(descriptor, MediaType.parse("multipart/form-data"))) : null;
        RequestBody textBody = RequestBody.create(text, MediaType.parse("text/plain"));
        getMainService()
            .replySupportTicket(value, getAuthToken(), number, textBody, attachment)
            .enqueue(callback);
    }

    public static void getRalsaLia(String value, Callback callback) {
        getMainService()
            .getRalsaLia(value, getAuthToken())
            .enqueue(callback);
    }

    public static void checkAccountAvailability(String value, Callback callback) {
        getMainService()
            .checkAccountAvailability(value)
            .enqueue(callback);
    }

    /**
     * The raw Map is forwarded unchanged after the token and value.
     */
    public static void confirmWithdrawal(String value, Map fields, Callback callback) {
        getMainService()
            .confirmWithdrawal(getAuthToken(), value, fields)
            .enqueue(callback);
    }

    /**
     * The int comes right after the token, ahead of first and second.
     */
    public static void getAccountBalance(int number, String first, String second, Callback callback) {
        getMainService()
            .getAccountBalance(getAuthToken(), number, first, second)
            .enqueue(callback);
    }

    /**
     * Sends the identical request to getAccountBalance.
     */
    public static void getAccountBalanceForTransferConfirmAndWithdraw(int number, String first, String second, Callback callback) {
        getMainService()
            .getAccountBalance(getAuthToken(), number, first, second)
            .enqueue(callback);
    }

    public static void submitVerificationLink(String first, String second, Callback callback) {
        getMainService()
            .submitVerificationLink(getAuthToken(), first, second)
            .enqueue(callback);
    }

    /**
     * paymentAmount is sent as a double directly after the token, followed by the three strings in
     * declared order.
     */
    public static void transferInternal(String value, double paymentAmount, String transferId, String ip, String userLanguage, Callback callback) {
        getMainService()
            .transferInternal(value, getAuthToken(), paymentAmount, transferId, ip, userLanguage)
            .enqueue(callback);
    }

    public static void checkPhoneAvailability(String value, Callback callback) {
        getMainService()
            .checkPhoneAvailability(value)
            .enqueue(callback);
    }

    /**
     * The two numbers are boxed Integer, so callers may pass null for either; both are forwarded
     * unchanged.
     */
    public static void getSupportTickets(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, Integer number, Integer secondNumber, Callback callback) {
        getMainService()
            .getSupportTickets(first, getAuthToken(), second, third, fourth, fifth, sixth, seventh, eighth, number, secondNumber)
            .enqueue(callback);
    }

    public static void verifyNewEmailCode(String first, String second, Callback callback) {
        getMainService()
            .verifyNewEmailCode(first, "application/x-www-form-urlencoded", getAuthToken(), second)
            .enqueue(callback);
    }

    public static void resendEmailCode(String value, Callback callback) {
        getMainService()
            .resendEmailCode(getAuthToken(), value)
            .enqueue(callback);
    }

    /**
     * Calls getWithdrawalLimits on the proxy, with the token first.
     */
    public static void fetchWithdrawalLimit(String first, String second, String third, Callback callback) {
        getMainService()
            .getWithdrawalLimits(getAuthToken(), first, second, third)
            .enqueue(callback);
    }

    public static void verifyUserCode(String first, String second, Callback callback) {
        getMainService()
            .verifyUserCode(first, second)
            .enqueue(callback);
    }

    /**
     * Only first precedes the token; the ints and strings follow in declared order, with
     * fifthNumber last.
     */
    public static void openAccount(String first, int number, int secondNumber, int thirdNumber, int fourthNumber, String second, String third, int fifthNumber, Callback callback) {
        getMainService()
            .openAccount(first, getAuthToken(), number, secondNumber, thirdNumber, fourthNumber, second, third, fifthNumber)
            .enqueue(callback);
    }

    public static void verifyProfileEmail(String first, String second, String third, Callback callback) {
        getMainService()
            .verifyProfileEmail(getAuthToken(), first, second, third)
            .enqueue(callback);
    }

    public static void getDomainList(String value, Callback callback) {
        getMainService()
            .getDomainList(value)
            .enqueue(callback);
    }

    public static void createReportTask(String value, Callback callback) {
        getMainService()
            .createReportTask(value, getAuthToken())
            .enqueue(callback);
    }

    /**
     * Sends the identical request to createReportTask.
     */
    public static void createReportTaskForTransferConfirm(String value, Callback callback) {
        getMainService()
            .createReportTask(value, getAuthToken())
            .enqueue(callback);
    }

    /**
     * Sends the identical request to createReportTask.
     */
    public static void createBalanceReport(String value, Callback callback) {
        getMainService()
            .createReportTask(value, getAuthToken())
            .enqueue(callback);
    }

    public static void getSupportDownloads(String value, Callback callback) {
        getMainService()
            .getSupportDownloads(value, getAuthToken())
            .enqueue(callback);
    }

    /**
     * Calls getInternalTransferLimits on the proxy, with the token first.
     */
    public static void getCurrencyLimits(String value, Callback callback) {
        getMainService()
            .getInternalTransferLimits(getAuthToken(), value)
            .enqueue(callback);
    }

    /**
     * Sends both values without a token.
     */
    public static void resendSignupEmail(String first, String second, Callback callback) {
        getMainService()
            .resendSignupEmail(first, second)
            .enqueue(callback);
    }

    public static void sendSepaDepositInvoice(String value, int number, Callback callback) {
        getMainService()
            .sendSepaDepositInvoice(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void cancelWb500Bonus(String value, int number, Callback callback) {
        getMainService()
            .cancelWb500Bonus(getAuthToken(), value, number)
            .enqueue(callback);
    }

    /**
     * The raw list is passed straight to the service method after the token.
     */
    public static void orderSouvenirs(ArrayList list, Callback callback) {
        getMainService()
            .orderSouvenirs(getAuthToken(), list)
            .enqueue(callback);
    }

    public static void updateProfile(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, Callback callback) {
        getMainService()
            .updateProfile(getAuthToken(), first, second, third, fourth, fifth, sixth, seventh)
            .enqueue(callback);
    }

    public static void validateSignupEmail(String value, Callback callback) {
        getMainService()
            .validateSignupEmail(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void confirmWithdrawalTouch(String first, String second, String third, String fourth, Callback callback) {
        getMainService()
            .confirmWithdrawalTouch(getAuthToken(), first, second, third, fourth)
            .enqueue(callback);
    }

    public static void verifySmsCode(String first, String second, Callback callback) {
        getMainService()
            .verifySmsCode(getAuthToken(), first, second)
            .enqueue(callback);
    }

    public static void verifyChangeCode(String first, String second, Callback callback) {
        getMainService()
            .verifyChangeCode(first, getAuthToken(), second)
            .enqueue(callback);
    }

    /**
     * The service method takes a fourth argument that is always 0 here.
     */
    public static void getSupportTicketDetails(String value, int number, Callback callback) {
        getMainService()
            .getSupportTicketDetails(value, getAuthToken(), number, 0)
            .enqueue(callback);
    }

    /**
     * Same argument layout as getTradingCredits: first, the token, then the rest in declared
     * order.
     */
    public static void getTurnoverBonuses(String first, String second, String third, int number, int secondNumber, String fourth, String fifth, String sixth, String seventh, Callback callback) {
        getMainService()
            .getTurnoverBonuses(first, getAuthToken(), second, third, number, secondNumber, fourth, fifth, sixth, seventh)
            .enqueue(callback);
    }

    /**
     * first leads, then the token, then the remaining strings and both ints in declared order.
     */
    public static void getWelcomeBonusList(String first, String second, String third, int number, int secondNumber, Callback callback) {
        getMainService()
            .getWelcomeBonusList(first, getAuthToken(), second, third, number, secondNumber)
            .enqueue(callback);
    }
}

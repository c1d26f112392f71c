package com.velnetro.broker.data.web;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import W3.a_2;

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

public abstract class APIController {

    private static BrokerWebApi mainService;
    private static TranslationApi translationService;

    private static boolean verifyHost(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static String getAuthToken() {
        String token = TokenHolder.Instance.getToken();
        return token;
    }

    private static Response addClientHeaders(final Interceptor.Chain chain) throws IOException {

        return chain.proceed(
            chain.request().newBuilder()
                .a("user-agent", "android")
                .a("X-Platform", "android")
                .a("x-market", "google").build()
        );
    }

    private static void initServices() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().hostnameVerifier(APIController::verifyHost)
            .d(30, TimeUnit.SECONDS)
            .X(60, TimeUnit.SECONDS)
            .b0(20, TimeUnit.SECONDS);

        try {
            builder.a(APIController::addClientHeaders);

            // custom deserializers for String-to-String maps and IntHolder values
            Type stringMap = new TypeToken<Map<String, String>>() {
            }.getType();

            Gson gson = new GsonBuilder()
                .d().c(stringMap, new a_2())
                .c(IntHolder.class, new LenientIntDeserializer())
                .create();

            mainService = (BrokerWebApi) new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .f(builder.build())
                .baseUrl(ApiConfig.apiUrl)
                .build()
                .create(BrokerWebApi.class);


            translationService = (TranslationApi) new Retrofit
                .Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .f(builder.build())
                .baseUrl(ApiConfig.langUrl)
                .build()
                .create(TranslationApi.class);


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static BrokerWebApi getMainService() {
        if (mainService == null) {
            initServices();
        }

        return mainService;
    }

    public static TranslationApi getTranslationService() {
        if (translationService == null) {
            initServices();
        }

        return translationService;
    }

    /*
    drops the cached main service so the next call rebuilds it
    */
    public static void resetMainService() {
        mainService = null;
    }

    public static void requestWithAuthorization(String url, okhttp3.Callback callback) {

        new OkHttpClient.Builder()
            .build()
            .newCall(
                new Request.Builder()
                    .url(url)
                    .a("Authorization", getAuthToken())
                    .build())
            .enqueue(callback);
    }

    public static void loadOverview(Callback callback) {
        getMainService()
            .fetchOverview(getAuthToken())
            .enqueue(callback);
    }

    public static void loadElement(String value, Callback callback) {
        getMainService()
            .fetchElement(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void loadRelation(String first, String second, Callback callback) {
        getMainService()
            .fetchRelation(getAuthToken(), first, second)
            .enqueue(callback);
    }

    public static void loadAttribute(String value, Callback callback) {
        getMainService()
            .fetchAttribute(value, getAuthToken())
            .enqueue(callback);
    }

    public static void sendForm(String first, String second, Callback callback) {
        getMainService()
            .submitForm(first, "application/x-www-form-urlencoded", getAuthToken(), second)
            .enqueue(callback);
    }

    public static void loadRecord(String value, Callback callback) {
        getMainService()
            .fetchRecord(value)
            .enqueue(callback);
    }

    public static void loadSection(String value, Callback callback) {
        getMainService()
            .fetchSection(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void loadItem(String value, Callback callback) {
        getMainService()
            .fetchItem(value)
            .enqueue(callback);
    }

    public static void loadStatus(Callback callback) {
        getMainService()
            .fetchStatus(getAuthToken())
            .enqueue(callback);
    }

    public static void loadConfiguration(String first, String second, String third, Callback callback) {
        getMainService()
            .fetchConfiguration(first, getAuthToken(), second, third)
            .enqueue(callback);
    }

    public static void loadParameter(String value, Callback callback) {
        getMainService()
            .fetchParameter(value, getAuthToken())
            .enqueue(callback);
    }

    public static void loadDetails(String value, Callback callback) {
        getMainService()
            .fetchDetails(value)
            .enqueue(callback);
    }

    public static void sendToggle(int number, boolean flag, Callback callback) {
        getMainService()
            .submitToggle(getAuthToken(), number, flag ? 1 : 0)
            .enqueue(callback);
    }

    public static void loadBundle(String value, Callback callback) {
        getMainService()
            .fetchBundle(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void loadAssociation(String first, String second, Callback callback) {
        getMainService()
            .fetchAssociation(first, getAuthToken(), second)
            .enqueue(callback);
    }

    public static void loadSetting(String value, Callback callback) {
        getMainService()
            .fetchSetting(value, getAuthToken())
            .enqueue(callback);
    }

    public static void sendPayment(String value, String paymentType, double paymentAmount, String transferId, int mid, int isForm, int isTest, int needSandboxForDemo, String accessPoint, Callback callback) {
        getMainService()
            .submitPayment(getAuthToken(), value, paymentType, paymentAmount, transferId, mid, isForm, isTest, needSandboxForDemo, accessPoint)
            .enqueue(callback);
    }

    public static void sendDossier(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, String ninth, int number, int secondNumber, Callback callback) {
        getMainService()
            .submitDossier(first, getAuthToken(), second, third, fourth, fifth, sixth, seventh, eighth, ninth, number, secondNumber)
            .enqueue(callback);
    }

    public static void loadPreference(String value, Callback callback) {
        getMainService()
            .fetchPreference(value, getAuthToken())
            .enqueue(callback);
    }

    public static void loadInfo(String value, Callback callback) {
        getMainService()
            .fetchInfo(value)
            .enqueue(callback);
    }

    public static void loadData(String value, Callback callback) {
        getMainService()
            .fetchData(value)
            .enqueue(callback);
    }

    public static void loadPublicOverview(Callback callback) {
        getMainService()
            .fetchPublicOverview()
            .enqueue(callback);
    }

    public static void loadEntity(String value, Callback callback) {
        getMainService()
            .fetchEntity(value)
            .enqueue(callback);
    }

    public static void loadResource(String value, Callback callback) {
        getMainService()
            .fetchResource(value)
            .enqueue(callback);
    }

    public static void loadResult(String value, Callback callback) {
        getMainService()
            .fetchResult(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void sendChoice(String first, int number, String second, Callback callback) {
        getMainService()
            .submitChoice(getAuthToken(), first, number, second)
            .enqueue(callback);
    }

    public static void loadRange(String value, int start, Callback callback) {
        getMainService()
            .fetchRange(value, getAuthToken(), start)
            .enqueue(callback);
    }

    public static void sendSelection(String first, int number, String second, Callback callback) {
        getMainService()
            .submitSelection(getAuthToken(), first, number, second)
            .enqueue(callback);
    }

    public static void loadFeature(String value, Callback callback) {
        getMainService()
            .fetchFeature(value, getAuthToken())
            .enqueue(callback);
    }

    public static void sendPaymentTransfer(String first, String second, String third, double paymentAmount, String transferId, int mid, int isSuccess, int isTest, Double fee, int isPartner, Callback callback) {
        getMainService()
            .submitPaymentTransfer(second, first, getAuthToken(), third, paymentAmount, transferId, mid, isSuccess, isTest, fee, isPartner)
            .enqueue(callback);
    }

    public static void loadDocument(String value, Callback callback) {
        getMainService()
            .fetchDocument(value)
            .enqueue(callback);
    }

    public static void loadLevel(String value, int number, Callback callback) {
        getMainService()
            .fetchLevel(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void loadComponent(String value, Callback callback) {
        getMainService()
            .fetchComponent(value, getAuthToken())
            .enqueue(callback);
    }

    public static void loadSummary(String value, Callback callback) {
        getMainService()
            .fetchSummary(value)
            .enqueue(callback);
    }

    public static void loadPortion(String value, Callback callback) {
        if (mainService == null) {
            mainService = getMainService();
        }
        getMainService()
            .fetchPortion(value, getAuthToken())
            .enqueue(callback);
    }

    public static void sendPaymentOrder(String first, String second, String third, double paymentAmount, String transferId
        , int mid, int isSuccess, int isTest, Double fee, int isPartner, String fourth, String fifth
        , String sixth, String seventh, String eighth, String ninth, String tenth, String accessPoint
        , String bankId, String isLocalization, Callback callback) {
        getMainService()
            .submitPaymentOrder(first, second, getAuthToken(), third, paymentAmount, transferId, mid, isSuccess, fee, isPartner, isTest, fourth
                , fifth, sixth, seventh, eighth, ninth, tenth, accessPoint, bankId, isLocalization)
            .enqueue(callback);
    }

    public static void loadContent(String value, Callback callback) {
        getMainService()
            .fetchContent(value)
            .enqueue(callback);
    }

    public static void loadSpan(String value, int number, int secondNumber, Callback callback) {
        getMainService()
            .fetchSpan(value, getAuthToken(), number, secondNumber)
            .enqueue(callback);
    }

    public static void sendSurvey(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, int number, int secondNumber, Callback callback) {
        getMainService()
            .submitSurvey(first, getAuthToken(), second, third, fourth, fifth, sixth, seventh, eighth, number, secondNumber)
            .enqueue(callback);
    }

    public static void loadRank(String value, int number, Callback callback) {
        getMainService()
            .fetchRank(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void loadListing(String value, Callback callback) {
        getMainService()
            .fetchListing(value)
            .enqueue(callback);
    }

    public static void loadMoment(String value, long number, Callback callback) {
        getMainService()
            .fetchMoment(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void loadMetadata(String value, Callback callback) {
        getMainService()
            .fetchMetadata(value)
            .enqueue(callback);
    }

    public static void sendVariant(String first, int number, String second, String third, String fourth, Callback callback) {
        getMainService()
            .submitVariant(first, getAuthToken(), number, second, third, fourth)
            .enqueue(callback);
    }

    public static void loadSnapshot(String value, Callback callback) {
        getMainService()
            .fetchSnapshot(value)
            .enqueue(callback);
    }

    public static void loadInterval(String value, int number, int secondNumber, Callback callback) {
        getMainService()
            .fetchInterval(value, getAuthToken(), number, secondNumber)
            .enqueue(callback);
    }

    public static void sendSpecification(String first, String second, String third, String fourth, Callback callback) {
        getMainService()
            .submitSpecification(first, getAuthToken(), second, third, fourth)
            .enqueue(callback);
    }

    public static void loadOutcome(String value, Callback callback) {
        getMainService()
            .fetchOutcome(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void sendRequest(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, Callback callback) {
        getMainService()
            .submitRequest(first, second, third, fourth, fifth, sixth, seventh)
            .enqueue(callback);
    }

    public static void loadPublicStatus(Callback callback) {
        getMainService()
            .fetchPublicStatus()
            .enqueue(callback);
    }

    public static void loadPeriod(String value, int number, int secondNumber, Callback callback) {
        getMainService()
            .fetchPeriod(value, getAuthToken(), number, secondNumber)
            .enqueue(callback);
    }

    public static void sendTicket(String first, String second, String third, int number, int secondNumber, String fourth, String fifth, String sixth, String seventh, Callback callback) {
        getMainService()
            .submitTicket(first, getAuthToken(), second, third, number, secondNumber, fourth, fifth, sixth, seventh)
            .enqueue(callback);
    }

    public static void loadStep(String value, int number, Callback callback) {
        getMainService()
            .fetchStep(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void loadReport(String value, Callback callback) {
        getMainService()
            .fetchReport(value)
            .enqueue(callback);
    }

    public static void loadAssignment(String first, String second, Callback callback) {
        getMainService()
            .fetchAssignment(getAuthToken(), first, second)
            .enqueue(callback);
    }

    public static void loadPayload(String value, Callback callback) {
        getMainService()
            .fetchPayload(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void loadLink(String first, String second, Callback callback) {
        getMainService()
            .fetchLink(first, second)
            .enqueue(callback);
    }

    public static void loadArrangement(String first, String second, String third, Callback callback) {
        getMainService()
            .fetchArrangement(getAuthToken(), first, second, third)
            .enqueue(callback);
    }

    public static void uploadAttachmentForm(String first, String second, int number, int secondNumber, String third, String fourth, String fifth, String sixth, String seventh, FileDescriptor descriptor, String fileName, Callback callback) {
        MultipartBody.Part attachment = descriptor != null ? MultipartBody.Part.createFormData("attachment", fileName, RequestBody.e(descriptor, MediaType.g("multipart/form-data"))) : null;
        MediaType textType = MediaType.g("text/plain");
        RequestBody thirdBody = !StringUtils.isEmpty(third) ? RequestBody.create(third, textType) : null;
        RequestBody secondBody = RequestBody.create(second, textType);
        RequestBody numberBody = RequestBody.create(String.valueOf(number), textType);
        RequestBody secondNumberBody = RequestBody.create(String.valueOf(secondNumber), textType);
        RequestBody fourthBody = !StringUtils.isEmpty(fourth) ? RequestBody.create(fourth, textType) : null;
        RequestBody fifthBody = !StringUtils.isEmpty(fifth) ? RequestBody.create(fifth, textType) : null;
        RequestBody sixthBody = !StringUtils.isEmpty(sixth) ? RequestBody.create(sixth, textType) : null;
        RequestBody seventhBody = !StringUtils.isEmpty(seventh) ? RequestBody.create(seventh, textType) : null;
        getMainService()
            .submitAttachmentForm(getAuthToken(), first, secondBody, secondNumberBody, numberBody, thirdBody, fourthBody, fifthBody, sixthBody, seventhBody, attachment)
            .enqueue(callback);
    }

    public static void loadMessage(String value, Callback callback) {
        getMainService()
            .fetchMessage(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void uploadAttachmentNote(String value, int number, String text, FileDescriptor descriptor, String fileName, Callback callback) {
        MultipartBody.Part attachment = descriptor != null ? MultipartBody.Part.createFormData("attachment", fileName, RequestBody.e(descriptor, MediaType.g("multipart/form-data"))) : null;
        RequestBody textBody = RequestBody.create(text, MediaType.g("text/plain"));
        getMainService()
            .submitAttachmentNote(value, getAuthToken(), number, textBody, attachment)
            .enqueue(callback);
    }

    public static void loadSegment(String value, Callback callback) {
        getMainService()
            .fetchSegment(value, getAuthToken())
            .enqueue(callback);
    }

    public static void loadReference(String value, Callback callback) {
        getMainService()
            .fetchReference(value)
            .enqueue(callback);
    }

    public static void sendFieldMap(String value, Map fields, Callback callback) {
        getMainService()
            .submitFieldMap(getAuthToken(), value, fields)
            .enqueue(callback);
    }

    public static void sendLabel(int number, String first, String second, Callback callback) {
        getMainService()
            .submitLabel(getAuthToken(), number, first, second)
            .enqueue(callback);
    }

    public static void loadBinding(String first, String second, Callback callback) {
        getMainService()
            .fetchBinding(getAuthToken(), first, second)
            .enqueue(callback);
    }

    public static void sendPaymentCheck(String value, double paymentAmount, String transferId, String ip, String userLanguage, Callback callback) {
        getMainService()
            .submitPaymentCheck(value, getAuthToken(), paymentAmount, transferId, ip, userLanguage)
            .enqueue(callback);
    }

    public static void loadDescriptor(String value, Callback callback) {
        getMainService()
            .fetchDescriptor(value)
            .enqueue(callback);
    }

    public static void sendFiling(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, String eighth, Integer number, Integer secondNumber, Callback callback) {
        getMainService()
            .submitFiling(first, getAuthToken(), second, third, fourth, fifth, sixth, seventh, eighth, number, secondNumber)
            .enqueue(callback);
    }

    public static void sendFormUpdate(String first, String second, Callback callback) {
        getMainService()
            .submitFormUpdate(first, "application/x-www-form-urlencoded", getAuthToken(), second)
            .enqueue(callback);
    }

    public static void loadCollection(String value, Callback callback) {
        getMainService()
            .fetchCollection(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void loadComposition(String first, String second, String third, Callback callback) {
        getMainService()
            .fetchComposition(getAuthToken(), first, second, third)
            .enqueue(callback);
    }

    public static void loadPair(String first, String second, Callback callback) {
        getMainService()
            .fetchPair(first, second)
            .enqueue(callback);
    }

    public static void sendQuery(String first, int number, int secondNumber, int thirdNumber, int fourthNumber, String second, String third, int fifthNumber, Callback callback) {
        getMainService()
            .submitQuery(first, getAuthToken(), number, secondNumber, thirdNumber, fourthNumber, second, third, fifthNumber)
            .enqueue(callback);
    }

    public static void loadCombination(String first, String second, String third, Callback callback) {
        getMainService()
            .fetchCombination(getAuthToken(), first, second, third)
            .enqueue(callback);
    }

    public static void loadEntry(String value, Callback callback) {
        getMainService()
            .fetchEntry(value)
            .enqueue(callback);
    }

    public static void loadProperty(String value, Callback callback) {
        getMainService()
            .fetchProperty(value, getAuthToken())
            .enqueue(callback);
    }

    public static void loadOption(String value, Callback callback) {
        getMainService()
            .fetchOption(value, getAuthToken())
            .enqueue(callback);
    }

    public static void loadNotice(String value, Callback callback) {
        getMainService()
            .fetchNotice(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void loadMatch(String first, String second, Callback callback) {
        getMainService()
            .fetchMatch(first, second)
            .enqueue(callback);
    }

    public static void loadPage(String value, int number, Callback callback) {
        getMainService()
            .fetchPage(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void loadPosition(String value, int number, Callback callback) {
        getMainService()
            .fetchPosition(getAuthToken(), value, number)
            .enqueue(callback);
    }

    public static void sendItemList(ArrayList list, Callback callback) {
        getMainService()
            .submitItemList(getAuthToken(), list)
            .enqueue(callback);
    }

    public static void sendStatement(String first, String second, String third, String fourth, String fifth, String sixth, String seventh, Callback callback) {
        getMainService()
            .submitStatement(getAuthToken(), first, second, third, fourth, fifth, sixth, seventh)
            .enqueue(callback);
    }

    public static void loadBatch(String value, Callback callback) {
        getMainService()
            .fetchBatch(getAuthToken(), value)
            .enqueue(callback);
    }

    public static void sendDeclaration(String first, String second, String third, String fourth, Callback callback) {
        getMainService()
            .submitDeclaration(getAuthToken(), first, second, third, fourth)
            .enqueue(callback);
    }

    public static void loadMapping(String first, String second, Callback callback) {
        getMainService()
            .fetchMapping(getAuthToken(), first, second)
            .enqueue(callback);
    }

    public static void loadConnection(String first, String second, Callback callback) {
        getMainService()
            .fetchConnection(first, getAuthToken(), second)
            .enqueue(callback);
    }

    public static void loadWindow(String value, int number, Callback callback) {
        getMainService()
            .fetchWindow(value, getAuthToken(), number, 0)
            .enqueue(callback);
    }

    public static void sendOrder(String first, String second, String third, int number, int secondNumber, String fourth, String fifth, String sixth, String seventh, Callback callback) {
        getMainService()
            .submitOrder(first, getAuthToken(), second, third, number, secondNumber, fourth, fifth, sixth, seventh)
            .enqueue(callback);
    }

    public static void sendSchedule(String first, String second, String third, int number, int secondNumber, Callback callback) {
        getMainService()
            .submitSchedule(first, getAuthToken(), second, third, number, secondNumber)
            .enqueue(callback);
    }
}

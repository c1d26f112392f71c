/*
 * Lazily created singleton that caches reference lists loaded from the broker API: platforms,
 * account types, leverages, currencies, payment and support lookups, turnover and trading-credit
 * statuses, symbols and base domains. Most fetch methods send one asynchronous request, store the
 * returned list, and then, when given a ResultCallback, start the next fetch, so a single entry
 * call loads a whole series. The last step reports "success"; a failed request or a rejected reply
 * reports "cancel" and stops the series. loadAccountData, loadPaymentData and loadSupportData
 * start that series at different points, and the getters and has* checks read whatever has been
 * stored so far.
 */
package app.accounts;

import android.content.Context;
import android.util.Log;

import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.BaseDomainModel;
import com.velnetro.broker.models.LeverageModel;
import com.velnetro.broker.models.TranslationDataModel;
import com.velnetro.broker.models.responses.AccountCurrencyResponse;
import com.velnetro.broker.models.responses.AccountTypeResponse;
import com.velnetro.broker.models.responses.LeverageResponse;
import com.velnetro.broker.models.responses.PaymentStatusResponse;
import com.velnetro.broker.models.responses.PaymentTypesResponse;
import com.velnetro.broker.models.responses.PlatformResponse;
import com.velnetro.broker.models.responses.PositionAccountingSystemResponse;
import com.velnetro.broker.models.responses.SupportDepartmentsResponse;
import com.velnetro.broker.models.responses.SupportStatusResponse;
import com.velnetro.broker.models.responses.SupportTypesResponse;
import com.velnetro.broker.models.responses.TradingCreditStatusResponse;
import com.velnetro.broker.models.responses.TranslationResponseModel;
import com.velnetro.broker.models.responses.TurnoverStatusResponse;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.ApiLogger;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import com.velnetro.broker.interfaces.ResultCallback;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

// Network callbacks: onFailure(call, error) on failure, onResponse(call, response) on reply;
// response.isSuccessful() tells whether the call succeeded and response.body() returns its body.
public class BrokerDataCache {
    /**
     * Shared instance that getInstance creates on its first call; the fetch handlers write their
     * results into it.
     */
    private static BrokerDataCache instance;
    /**
     * The three support lists start as null, while the other lists start empty, so their getters
     * return null until the first successful load.
     */
    private List supportDepartments;
    private List supportStatuses;
    private List supportTypes;
    private List leverages = new ArrayList();
    private List platforms = new ArrayList();
    private List currencies = new ArrayList();
    private List accountTypes = new ArrayList();
    private List paymentTypes = new ArrayList();
    private List paymentStatuses = new ArrayList();
    private List turnover = new ArrayList();
    private List tradingCredit = new ArrayList();
    /**
     * Only getItems reads this list; no method here assigns or fills it.
     */
    private List items = new ArrayList();
    /**
     * Passed as-is to DataFetcher.loadSymbols; getSymbols hands out a copy, and clearSymbols swaps
     * in a new empty list instead of emptying this one.
     */
    private List symbols = new ArrayList();
    private List positionAccountingSystems = new ArrayList();
   /**
    * Unlike the raw lists above, this one is typed; setBaseDomainModels replaces it wholesale.
    */
   private List<BaseDomainModel> baseDomainModels = new ArrayList<>();

    /**
     * Anything thrown synchronously by loadSymbols is logged and turned into "cancel", so the
     * caller still gets an answer in that case; results delivered later come from DataFetcher
     * itself.
     */
    private void fetchSymbols(ResultCallback resultCallback) {
        try {
            DataFetcher.INSTANCE.loadSymbols(symbols, resultCallback);
        } catch (Throwable th) {
            Log.e("FC_", "fta2", th);
            if (resultCallback != null) {
                resultCallback.onResult("cancel");
            }
        }
    }

    /**
     * Private so that getInstance is the only way to obtain the cache and every fetch writes to
     * the same object.
     */
    private BrokerDataCache() {
    }

    public List getItems() {
        return items;
    }

    public static BrokerDataCache getInstance() {
        if (instance == null) {
            instance = new BrokerDataCache();
        }
        return instance;
    }

    public List getAccountTypes() {
        return this.accountTypes;
    }

    /**
     * Returns new lists of copied models whose id is not in BrokerConstants.excludedErrorCodes and
     * whose platform equals i; when z is true, non-demo types are also dropped. Example: with z
     * false and i 2, every non-excluded type on platform 2 is kept, demo or not. The result is
     * null only when accountTypes is null.
     */
    public List getAccountTypesFiltered(boolean z, int i) {
        if (this.accountTypes == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = this.accountTypes.iterator();
        while (it.hasNext()) {
            AccountTypeModel accountTypeModel = (AccountTypeModel) it.next();
            // All three checks must pass; "!z ||" makes the demo test apply only when z is true.
            if (!BrokerConstants.excludedErrorCodes.contains(accountTypeModel.getId()) && i == accountTypeModel.getPlatform() && (!z || accountTypeModel.isDemo())) {
                arrayList.add(accountTypeModel.copy());
            }
        }
        return arrayList;
    }

    /**
     * Sorts the given list in place, ascending by getSort, and returns that same list; null in
     * gives null out. Collections.sort is stable, so types with equal sort values keep their input
     * order.
     */
    public List sortAccountTypes(List list) {
        if (list == null) {
            return null;
        }
        Collections.sort(list, new Comparator() {

            public int compareTypes(AccountTypeModel accountTypeModel, AccountTypeModel accountTypeModel2) {
                return Integer.compare(accountTypeModel.getSort(), accountTypeModel2.getSort());
            }

            // The raw Comparator receives Object, so elements are cast here; a list holding
            // anything other than AccountTypeModel throws ClassCastException.
            @Override
            public int compare(Object o, Object o2) {
                return compareTypes((AccountTypeModel) o, (AccountTypeModel) o2);
            }
        });
        return list;
    }

    public List getTurnover() {
        return this.turnover;
    }

    public List getTradingCredit() {
        return this.tradingCredit;
    }

    public List getCurrencies() {
        return this.currencies;
    }

    /**
     * Linear search of the cached leverages for a model whose value equals i, returning its
     * display name. If nothing matches, or the list is null, it falls back to "1:" plus i, so a
     * value of 100 that is missing from the list gives "1:100".
     */
    public String getLeverageName(int i) {
        List list = this.leverages;
        if (list == null) {
            return "1:" + i;
        }
        // The first match wins when several models share a value.
        for (LeverageModel leverageModel : (List<LeverageModel>) list) {
            if (leverageModel.getValue() == i) {
                return leverageModel.getName();
            }
        }
        return "1:" + i;
    }

    public List getLeverages() {
        return this.leverages;
    }

    public List getPaymentStatuses() {
        return this.paymentStatuses;
    }

    public List getPaymentTypes() {
        return this.paymentTypes;
    }

    public List getPlatforms() {
        return this.platforms;
    }

    public List getPositionAccountingSystems() {
        return this.positionAccountingSystems;
    }

    public List getSupportDepartments() {
        return this.supportDepartments;
    }

    public List getSupportStatuses() {
        return this.supportStatuses;
    }

    public List getSupportTypes() {
        return this.supportTypes;
    }

    /**
     * A copy, so callers can't change the cached symbols through it; the other getters return the
     * live list.
     */
    public List getSymbols() {
        return new ArrayList(this.symbols);
    }

    /**
     * This and the other has* checks are true only for a list that is non-null and non-empty; the
     * fetchers use them nowhere, so they serve callers that want to skip a reload.
     */
    public boolean hasLeverages() {
        List list = this.leverages;
        return list != null && list.size() > 0;
    }

    public boolean hasPaymentStatuses() {
        List list = this.paymentStatuses;
        return list != null && list.size() > 0;
    }

    public boolean hasPaymentTypes() {
        List list = this.paymentTypes;
        return list != null && list.size() > 0;
    }

    public boolean hasPlatforms() {
        List list = this.platforms;
        return list != null && list.size() > 0;
    }

    public boolean hasPositionAccountingSystems() {
        List list = this.positionAccountingSystems;
        return list != null && list.size() > 0;
    }

    /**
     * Setters replace the stored reference without copying; passing null makes the matching has*
     * false and the getter return null.
     */
    public void setCurrencies(List list) {
        this.currencies = list;
    }

    public void setAccountTypes(List list) {
        this.accountTypes = list;
    }

    public void setTurnover(List list) {
        this.turnover = list;
    }

    public void setTradingCredit(List list) {
        this.tradingCredit = list;
    }

    public void setLeverages(List list) {
        this.leverages = list;
    }

    public void setPaymentStatuses(List list) {
        this.paymentStatuses = list;
    }

    public void setPaymentTypes(List list) {
        this.paymentTypes = list;
    }

    public void setPlatforms(List list) {
        this.platforms = list;
    }

    public void setPositionAccountingSystems(List list) {
        this.positionAccountingSystems = list;
    }

    public boolean hasAccountTypes() {
        List list = this.accountTypes;
        return list != null && list.size() > 0;
    }

    public boolean hasTurnover() {
        List list = this.turnover;
        return list != null && list.size() > 0;
    }

    /**
     * Leaves symbols empty, so the next ensureSymbols call loads them again.
     */
    public void clearSymbols() {
        this.symbols = new ArrayList();
    }

    public boolean hasTradingCredit() {
        List list = this.tradingCredit;
        return list != null && list.size() > 0;
    }

    public boolean hasSupportDepartments() {
        List list = this.supportDepartments;
        return list != null && list.size() > 0;
    }

    public boolean hasCurrencies() {
        List list = this.currencies;
        return list != null && list.size() > 0;
    }

    public boolean hasSupportStatuses() {
        List list = this.supportStatuses;
        return list != null && list.size() > 0;
    }

    public boolean hasSupportTypes() {
        List list = this.supportTypes;
        return list != null && list.size() > 0;
    }

    /**
     * Account-type step of the series started by loadAccountData; on success it continues with
     * leverages.
     */
    public void fetchAccountTypes(final Context context, final ResultCallback resultCallback) {
        // Without a network connection this and the other fetchers return at once and never call
        // resultCallback.
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getAccountTypes(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                // A non-2xx HTTP status stops the series with "cancel".
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                AccountTypeResponse accountTypeResponse = (AccountTypeResponse) apiResponse.body();
                // This step also needs the body's own response code to be 200; a 2xx reply that
                // carries another code counts as failure.
                if (accountTypeResponse != null && accountTypeResponse.getResponseCode() == 200) {
                    BrokerDataCache instance2 = BrokerDataCache.getInstance();
                    instance2.setAccountTypes(accountTypeResponse.getTypes());
                    if (resultCallback != null) {
                        // The next step runs only when a callback exists, so a call with null
                        // stores the account types and stops.
                        BrokerDataCache.this.fetchLeverages(context, resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Currency step; on success it moves on to payment types with a null str.
     */
    public void fetchCurrencies(final Context context, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getAccountCurrencies(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                AccountCurrencyResponse accountCurrencyResponse = (AccountCurrencyResponse) apiResponse.body();
                if (accountCurrencyResponse != null && accountCurrencyResponse.getResponseCode() == 200) {
                    BrokerDataCache.getInstance().setCurrencies(accountCurrencyResponse.getCurrencies());
                    if (resultCallback != null) {
                        // The null str passed here means fetchTurnover later reports "success"
                        // straight away and never loads trading credit.
                        BrokerDataCache.this.fetchPaymentTypes(context, null, resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Leverage step between account types and currencies; it also checks the response code for
     * 200.
     */
    public void fetchLeverages(final Context context, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getLeverages(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                LeverageResponse leverageResponse = (LeverageResponse) apiResponse.body();
                if (leverageResponse != null && leverageResponse.getResponseCode() == 200) {
                    BrokerDataCache.getInstance().setLeverages(leverageResponse.getLeverages());
                    if (resultCallback != null) {
                        BrokerDataCache.this.fetchCurrencies(context, resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Payment-status step; on success it passes str on to the support-department step.
     */
    public void fetchPaymentStatuses(final Context context, final String str, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getPaymentStatuses(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                PaymentStatusResponse paymentStatusResponse = (PaymentStatusResponse) apiResponse.body();
                // Unlike the account-related steps, this and the later steps accept any non-null
                // body without checking its response code.
                if (paymentStatusResponse != null) {
                    BrokerDataCache.getInstance().setPaymentStatuses(paymentStatusResponse.getPaymentReferenceModels());
                    if (resultCallback != null) {
                        BrokerDataCache.this.fetchSupportDepartments(context, str, resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Payment-type step, the start of the series that loadPaymentData runs and the one reached
     * after currencies; on success it continues with payment statuses.
     */
    public void fetchPaymentTypes(final Context context, final String str, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getPaymentTypes(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                PaymentTypesResponse paymentTypesResponse = (PaymentTypesResponse) apiResponse.body();
                if (paymentTypesResponse != null) {
                    BrokerDataCache.getInstance().setPaymentTypes(paymentTypesResponse.getPaymentReferenceModels());
                    if (resultCallback != null) {
                        BrokerDataCache.this.fetchPaymentStatuses(context, str, resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Runs payment types, payment statuses, support departments, support types, support statuses
     * and turnover in that order, and trading credit too when str is non-null.
     */
    public void loadPaymentData(Context context, String str, ResultCallback resultCallback) {
        fetchPaymentTypes(context, str, resultCallback);
    }

    /**
     * Platform step and the start of loadAccountData; on success it sets off two branches.
     */
    public void fetchPlatforms(final Context context, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getPlatforms(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                PlatformResponse platformResponse = (PlatformResponse) apiResponse.body();
                if (platformResponse != null && platformResponse.getResponseCode() == 200) {
                    BrokerDataCache.getInstance().setPlatforms(platformResponse.getPlatforms());
                    if (resultCallback != null) {
                        // These two requests run side by side. Account types continue the long
                        // series, while position accounting systems stop after one request, so the
                        // callback may also get a separate "cancel" from that second branch.
                        BrokerDataCache.this.fetchAccountTypes(context, resultCallback);
                        BrokerDataCache.this.fetchPositionAccountingSystems(resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Runs platforms, then account types, leverages, currencies and the payment, support and
     * turnover steps, with position accounting systems loaded next to them.
     */
    public void loadAccountData(Context context, ResultCallback resultCallback) {
        fetchPlatforms(context, resultCallback);
    }

    /**
     * Unlike the other fetchers, this one neither checks the network nor logs failures, and it is
     * an end point of its branch.
     */
    public void fetchPositionAccountingSystems(final ResultCallback resultCallback) {
        APIController.getPositionAccountingSystems(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                PositionAccountingSystemResponse positionAccountingSystemResponse = (PositionAccountingSystemResponse) apiResponse.body();
                if (positionAccountingSystemResponse != null && positionAccountingSystemResponse.getResponseCode() == 200) {
                    BrokerDataCache.getInstance().setPositionAccountingSystems(positionAccountingSystemResponse.getData());
                    // Success only stores the data; the callback hears nothing from this branch,
                    // and the "success" comes from the other branch.
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Support-department step, the start of loadSupportData and the step reached after payment
     * statuses; it continues with support types.
     */
    public void fetchSupportDepartments(final Context context, final String str, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getSupportDepartments(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                SupportDepartmentsResponse supportDepartmentsResponse = (SupportDepartmentsResponse) apiResponse.body();
                if (supportDepartmentsResponse != null) {
                    // Writes the field directly rather than through a setter; since only one
                    // instance exists, it is the same object that getInstance returns.
                    BrokerDataCache.this.supportDepartments = supportDepartmentsResponse.getSupportReferenceModels();
                    if (resultCallback != null) {
                        BrokerDataCache.this.fetchSupportTypes(context, str, resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Runs support departments, types and statuses, then turnover, and trading credit too when str
     * is non-null.
     */
    public void loadSupportData(Context context, String str, ResultCallback resultCallback) {
        fetchSupportDepartments(context, str, resultCallback);
    }

    /**
     * Support-status step; on success it continues with turnover and passes str along.
     */
    public void fetchSupportStatuses(final Context context, final String str, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getSupportStatuses(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                SupportStatusResponse supportStatusResponse = (SupportStatusResponse) apiResponse.body();
                if (supportStatusResponse != null) {
                    BrokerDataCache.this.supportStatuses = supportStatusResponse.getSupportReferenceModels();
                    if (resultCallback != null) {
                        BrokerDataCache.this.fetchTurnover(context, str, resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Support-type step between departments and statuses.
     */
    public void fetchSupportTypes(final Context context, final String str, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getSupportTypes(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                SupportTypesResponse supportTypesResponse = (SupportTypesResponse) apiResponse.body();
                if (supportTypesResponse != null) {
                    BrokerDataCache.this.supportTypes = supportTypesResponse.getSupportReferenceModels();
                    if (resultCallback != null) {
                        BrokerDataCache.this.fetchSupportStatuses(context, str, resultCallback);
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Loads symbols only while the cached list is empty; otherwise it reports "success" at once
     * without a request. resultCallback must be non-null here, because unlike the fetchers this
     * branch calls it unchecked.
     */
    public void ensureSymbols(ResultCallback resultCallback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (symbols.isEmpty()) {
            fetchSymbols(resultCallback);
        } else {
            resultCallback.onResult("success");
        }
    }

    /**
     * Trading-credit step, the last in the series when str is non-null; success ends it with
     * "success".
     */
    public void fetchTradingCredit(final Context context, final String str, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getCreditStatuses(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                TradingCreditStatusResponse tradingCreditStatusResponse = (TradingCreditStatusResponse) apiResponse.body();
                if (tradingCreditStatusResponse != null) {
                    // Uses the static instance directly, which is the same object as
                    // BrokerDataCache.this.
                    instance.setTradingCredit(tradingCreditStatusResponse.getData());
                    if (resultCallback != null) {
                        resultCallback.onResult("success");
                        return;
                    }
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

    /**
     * Loads translated texts with no callback; failures and unsuccessful replies are ignored.
     */
    public void fetchTranslations(final Context context) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getTranslations(new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    return;
                }
                TranslationResponseModel translationResponseModel = (TranslationResponseModel) apiResponse.body();
                if (translationResponseModel != null) {
                    TranslationDataModel data = translationResponseModel.getData();
                    // Stores two error messages in preferences under fixed keys, where other code
                    // can read them later without a network call.
                    PreferenceHelper.putStringPref(context, "reg_email_code_error_msg", data.getFalseCode());
                    PreferenceHelper.putStringPref(context, "reg_mobile_code_error_msg", data.getFalseOnePass());
                }
            }
        });
    }

    /**
     * Turnover step, reached after support statuses; it either ends the series or continues with
     * trading credit.
     */
    public void fetchTurnover(final Context context, final String str, final ResultCallback resultCallback) {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        APIController.getTurnoverBonusStatuses(AppUtils.getApiKey(), new Callback() {

            @Override
            public void onFailure(Call apiCall, Throwable th) {
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
                ApiLogger.logError(th);
            }

            @Override
            public void onResponse(Call apiCall, Response apiResponse) {
                if (!apiResponse.isSuccessful()) {
                    if (resultCallback != null) {
                        resultCallback.onResult("cancel");
                        return;
                    }
                    return;
                }
                TurnoverStatusResponse turnoverStatusResponse = (TurnoverStatusResponse) apiResponse.body();
                if (turnoverStatusResponse != null) {
                    instance.setTurnover(turnoverStatusResponse.getData());
                    // "success" is sent here only when a callback exists and str is null. The else
                    // branch runs in every other case, including a null callback with a null str,
                    // so trading credit is then loaded with no one to notify.
                    if (resultCallback != null && str == null) {
                        resultCallback.onResult("success");
                        return;
                    } else {
                        BrokerDataCache.this.fetchTradingCredit(context, str, resultCallback);
                        return;
                    }
                }
                if (resultCallback != null) {
                    resultCallback.onResult("cancel");
                }
            }
        });
    }

   /**
    * Same rule as the has* checks: true only for a non-null, non-empty list.
    */
   public boolean newBaseDomainListAvailable() {
      return baseDomainModels != null && baseDomainModels.size() > 0;
   }

   public List<BaseDomainModel> getBaseDomainModels() {
      return baseDomainModels;
   }

   public void setBaseDomainModels(List<BaseDomainModel> baseDomainModels) {
      this.baseDomainModels = baseDomainModels;
   }
}

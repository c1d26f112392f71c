/*
 * Keeps one app-wide cache of broker reference lists and account lists, and refills it from the
 * server through APIController using Retrofit callbacks. The fetch methods form a chain. Each step
 * stores its list and, only when a CallbackListener was passed, starts the next request, so the
 * listener hears "success" at the end of the chain, or "cancel" or "token_expired" from whichever
 * step stops it. fetchAll enters at platforms, which also starts position accounting in parallel.
 * The payment and support entry points enter midway, and a non-null callingFrom extends the chain
 * through credit statuses into the two account lists. Getters, setters and the DataAvailable
 * checks let screens read the cached lists afterwards.
 */
package com.velnetro.broker.utils.cacheUtilities;

import android.content.Context;
import android.util.Log;

import com.velnetro.broker.interfaces.CallbackListener;
import com.velnetro.broker.models.AccountCurrencyModel;
import com.velnetro.broker.models.AccountParentModel;
import com.velnetro.broker.models.AccountTypeModel;
import com.velnetro.broker.models.BaseDomainModel;
import com.velnetro.broker.models.LeverageModel;
import com.velnetro.broker.models.PaymentReferenceModel;
import com.velnetro.broker.models.PlatformModel;
import com.velnetro.broker.models.PositionAccountingModel;
import com.velnetro.broker.models.SupportReferenceModel;
import com.velnetro.broker.models.TradingCreditStatusModel;
import com.velnetro.broker.models.TranslationDataModel;
import com.velnetro.broker.models.TurnoverStatusModel;
import com.velnetro.broker.models.responses.AccountCurrencyResponse;
import com.velnetro.broker.models.responses.AccountTypeResponse;
import com.velnetro.broker.models.responses.GetAccountsResponse;
import com.velnetro.broker.models.responses.LeverageResponse;
import com.velnetro.broker.models.responses.NewDomainListResponse;
import com.velnetro.broker.models.responses.PaymentStatusResponse;
import com.velnetro.broker.models.responses.PaymentTypesResponse;
import com.velnetro.broker.models.responses.PlatformResponse;
import com.velnetro.broker.models.responses.PositionAccountingSystemResponse;
import com.velnetro.broker.models.responses.SupportDepartmentsResponse;
import com.velnetro.broker.models.responses.SupportStatusResponse;
import com.velnetro.broker.models.responses.SupportTypesResponse;
import com.velnetro.broker.models.responses.TradingCreditStatusResponse;
import com.velnetro.broker.models.responses.TransitoryAccountResponse;
import com.velnetro.broker.models.responses.TranslationResponseModel;
import com.velnetro.broker.models.responses.TurnoverStatusResponse;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.FCUtils;
import com.velnetro.broker.utils.Logger;
import com.velnetro.broker.utils.StorageUtils;
import com.velnetro.broker.web.APIController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferenceCacheUtility {

   /**
    * Most lists start as empty lists, so their getters return an empty list before any fetch. The
    * setters store whatever a response supplied, which may be null, and that is why the
    * DataAvailable checks test for both null and empty.
    */
   private List<LeverageModel> leverageModels = new ArrayList<>();
   private List<PlatformModel> platformModels = new ArrayList<>();
   private List<AccountCurrencyModel> currencyModels = new ArrayList<>();
   private List<AccountTypeModel> accountTypeModels = new ArrayList<>();
   private List<PaymentReferenceModel> paymentTypeModels = new ArrayList<>();
   private List<PaymentReferenceModel> paymentStatusModels = new ArrayList<>();
   /**
    * The three support lists have no initializer, so their getters return null until the support
    * part of the chain has stored a response.
    */
   private List<SupportReferenceModel> supportDepartmentsModels;
   private List<SupportReferenceModel> supportTypesModels;
   private List<SupportReferenceModel> supportStatusModels;
   private List<TurnoverStatusModel> bonusStatusModels = new ArrayList<>();
   private List<TradingCreditStatusModel> creditsStatusModels = new ArrayList<>();
   /**
    * accountParentModels ends up holding transitory and trading accounts together, while
    * tradingAccountModels holds only the getAccounts result. Both are cleared and refilled in
    * place rather than reassigned, so a list already handed out by a getter sees later updates.
    */
   private List<AccountParentModel> accountParentModels = new ArrayList<>();
   private List<AccountParentModel> tradingAccountModels = new ArrayList<>();
   private List<PositionAccountingModel> positionAccountingModels = new ArrayList<>();
   private List<BaseDomainModel> baseDomainModels = new ArrayList<>();

   /**
    * The constructor is private, so this is the only instance, and getInstance() calls inside the
    * fetch callbacks reach the same object as this.
    */
   private static ReferenceCacheUtility cacheUtility;

   private ReferenceCacheUtility() {

   }

   public static ReferenceCacheUtility getInstance() {
      // Created lazily on the first call and returned unchanged after that.
      if (cacheUtility == null) {
         cacheUtility = new ReferenceCacheUtility();
      }

      return cacheUtility;
   }

   /*Caching account leverages*/
   public void setLeverageModels(List<LeverageModel> leverageModels) {
      // Stores the caller's list reference itself, so later changes the caller makes to that list
      // show up in the cache.
      this.leverageModels = leverageModels;
   }

   /*Caching platform list*/
   public void setPlatformModels(List<PlatformModel> platformModels) {
      this.platformModels = platformModels;
   }

   /*Caching account currency list*/
   public void setAccountCurrency(List<AccountCurrencyModel> currencies) {
      this.currencyModels = currencies;
   }

   /*Retrieve leverage list*/
   public List<LeverageModel> getLeverageModels() {
      return leverageModels;
   }

   /*Retrieve platform list*/
   public List<PlatformModel> getPlatformModels() {
      return platformModels;
   }

   /*Retrieve account currency list*/
   public List<AccountCurrencyModel> getCurrencyModels() {
      return currencyModels;
   }

   /*Caching account types*/
   private void setAccountTypeModels(List<AccountTypeModel> typeModels) {
      this.accountTypeModels = typeModels;
   }

   /*Retrieve account types*/
   public List<AccountTypeModel> getAccountTypeModel() {
      return accountTypeModels;
   }

   /*Account types of a platform; demo types only when isDemo, otherwise all of them*/
   public List<AccountTypeModel> getAccountTypeModel(boolean isDemo, int platformId) {
      // Returns null rather than an empty list when the account types were set to null, so callers
      // must handle both.
      if (accountTypeModels == null)
         return null;
      List<AccountTypeModel> accountTypeModelList = new ArrayList<>();
      for (AccountTypeModel accountTypeModel : accountTypeModels) {
         // Types belonging to another platform are skipped before the demo rule is applied.
         if (platformId != accountTypeModel.getPlatform())
            continue;
         // With isDemo true, only demo types pass. With isDemo false, every type of the platform
         // passes, demo or live. For example, take cached A (platform 1, demo), B (platform 1,
         // live) and C (platform 2, demo): (true, 1) gives [A], and (false, 1) gives [A, B].
         if (isDemo && accountTypeModel.isDemo() == isDemo) {
            // Each match is rebuilt as a new AccountTypeModel from its fields, so the caller gets
            // separate objects in a new list rather than the cached instances.
            accountTypeModelList.add(
                  (new AccountTypeModel(accountTypeModel.getId(), accountTypeModel.getName(), accountTypeModel.isCent(),
                                        accountTypeModel.getPlatform(), accountTypeModel.isActive(), accountTypeModel.isDemo(),
                                        accountTypeModel.getSort())));
         } else if (!isDemo) {
            accountTypeModelList.add(
                  (new AccountTypeModel(accountTypeModel.getId(), accountTypeModel.getName(), accountTypeModel.isCent(),
                                        accountTypeModel.getPlatform(), accountTypeModel.isActive(), accountTypeModel.isDemo(),
                                        accountTypeModel.getSort())));
         }
      }
      return accountTypeModelList;
   }

   /**
    * Sorts the given list in place by getSort() ascending and returns that same list; a null
    * argument returns null. For example, types with sort values 3, 1, 2 come back ordered 1, 2, 3,
    * and the caller's own list is reordered too.
    */
   public List<AccountTypeModel> getTradingAccountTypes(List<AccountTypeModel> liveAccountType) {
      if (liveAccountType == null)
         return null;

      Collections.sort(liveAccountType, new Comparator<AccountTypeModel>() {
         @Override
         public int compare(AccountTypeModel lhs, AccountTypeModel rhs) {
            // Integer.compare gives the sign without subtracting, so very large or very negative
            // sort values cannot overflow into a wrong order.
            return Integer.compare(lhs.getSort(), rhs.getSort());
         }
      });

      return liveAccountType;
   }

   /*Fetching platform data*/
   public void fetchPlatformsFromServer(final Context context, final CallbackListener onCompleteCallback) {
      // With no network this returns without calling the listener, so a caller waiting for a
      // result hears nothing.
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getPlatforms(context, currentLanguage, new Callback<PlatformResponse>() {
         @Override
         public void onResponse(Call<PlatformResponse> call, Response<PlatformResponse> response) {

            // A non-2xx HTTP status ends the chain here with "cancel".
            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            PlatformResponse platformResponse = response.body();

            // A null body and a body whose own response code is not 200 both fall through to the
            // "cancel" below.
            if (platformResponse != null && platformResponse.getResponseCode() == 200) {
               ReferenceCacheUtility.getInstance().setPlatformModels(platformResponse.getPlatforms());
               // Two requests start with the same listener. The account-type branch carries the
               // chain on to "success", while position accounting stops quietly on success and
               // only reports "cancel" on failure. The listener can therefore receive a "cancel"
               // from one branch as well as an outcome from the other.
               if (onCompleteCallback != null) {
                  fetchAccountTypeFromServer(context, onCompleteCallback);
                  fetchPositionAccountingFromServer(context, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
         }

         @Override
         public void onFailure(Call<PlatformResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            // The listener is told before the error is logged.
            Logger.e(t);
         }
      });
   }

    /**
     * Full refresh entry point. The callingFrom value is null down this path, so the chain ends
     * after turnover statuses with "success" and does not fetch credit statuses or accounts.
     */
    public void fetchAll(Context context, CallbackListener onCompleteCallback) {
        fetchPlatformsFromServer(context, onCompleteCallback);
    }

   public void fetchAccountTypeFromServer(final Context context, final CallbackListener onCompleteCallback) {
      // Like the platform step, this returns without calling the listener when offline.
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getAccountType(context, currentLanguage, new Callback<AccountTypeResponse>() {
         @Override
         public void onResponse(Call<AccountTypeResponse> call, Response<AccountTypeResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            AccountTypeResponse accountTypeResponse = response.body();

            if (accountTypeResponse != null && accountTypeResponse.getResponseCode() == 200) {
               // setAccountTypeModels is private, so this response handler is the only writer of
               // the account type cache.
               ReferenceCacheUtility.getInstance().setAccountTypeModels(accountTypeResponse.getTypes());
               if (onCompleteCallback != null) {
                  // Continues to leverages. Without a listener the chain stops here after caching.
                  fetchLeverageFromServer(context, onCompleteCallback);
               }


               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<AccountTypeResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchLeverageFromServer(final Context context, final CallbackListener onCompleteCallback) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getLeverages(context, currentLanguage, new Callback<LeverageResponse>() {
         @Override
         public void onResponse(Call<LeverageResponse> call, Response<LeverageResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            LeverageResponse leverageResponse = response.body();

            if (leverageResponse != null && leverageResponse.getResponseCode() == 200) {
               // Replaces the leverage cache that getLeverageFromCode reads.
               ReferenceCacheUtility.getInstance().setLeverageModels(leverageResponse.getLeverages());
               if (onCompleteCallback != null) {
                  // Next step is account currencies.
                  fetchAccountCurrencyFromServer(context, onCompleteCallback);
               }


               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<LeverageResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchAccountCurrencyFromServer(final Context context, final CallbackListener onCompleteCallback) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getAccountCurrency(context, currentLanguage, new Callback<AccountCurrencyResponse>() {
         @Override
         public void onResponse(Call<AccountCurrencyResponse> call, Response<AccountCurrencyResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            AccountCurrencyResponse currencyResponse = response.body();

            if (currencyResponse != null && currencyResponse.getResponseCode() == 200) {
               ReferenceCacheUtility.getInstance().setAccountCurrency(currencyResponse.getCurrencies());
               if (onCompleteCallback != null) {
                  // Passes null as callingFrom, which makes the turnover step finish the chain
                  // with "success" instead of going on to credit statuses.
                  fetchPaymentTypeFromServer(context, null, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
         }

         @Override
         public void onFailure(Call<AccountCurrencyResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchPositionAccountingFromServer(final Context context, final CallbackListener onCompleteCallback) {
      // Unlike the other fetchers, this method does not check connectivity before making its
      // request.
      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getPositionAccountingSystem(context, currentLanguage, new Callback<PositionAccountingSystemResponse>() {
         @Override
         public void onResponse(Call<PositionAccountingSystemResponse> call, Response<PositionAccountingSystemResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            PositionAccountingSystemResponse accountingResponse = response.body();

            if (accountingResponse != null && accountingResponse.getResponseCode() == 200) {
               // Success ends here without calling the listener; only failures report "cancel".
               ReferenceCacheUtility.getInstance().setPositionAccountingModels(accountingResponse.getData());
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
         }

         @Override
         public void onFailure(Call<PositionAccountingSystemResponse> call, Throwable t) {
            // This failure path reports "cancel" but does not log the throwable.
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
         }
      });
   }

   public void fetchPaymentTypeFromServer(final Context context, final String callingFrom, final CallbackListener onCompleteCallback) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getPaymentTypes(context, currentLanguage, new Callback<PaymentTypesResponse>() {
         @Override
         public void onResponse(Call<PaymentTypesResponse> call, Response<PaymentTypesResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            PaymentTypesResponse paymentTypesResponse = response.body();

            // Only a null body is rejected here; the body's response code is not checked, unlike
            // the platform through currency steps.
            if (paymentTypesResponse != null) {
               ReferenceCacheUtility.getInstance().setPaymentTypeModels(paymentTypesResponse.getPaymentReferenceModels());
               if (onCompleteCallback != null) {
                  // callingFrom is passed along unchanged so that the turnover step can decide
                  // where the chain ends.
                  fetchPaymentStatusFromServer(context, callingFrom, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<PaymentTypesResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchPaymentStatusFromServer(final Context context, final String callingFrom, final CallbackListener onCompleteCallback) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getPaymentStatus(context, currentLanguage, new Callback<PaymentStatusResponse>() {
         @Override
         public void onResponse(Call<PaymentStatusResponse> call, Response<PaymentStatusResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            PaymentStatusResponse paymentStatusResponse = response.body();

            if (paymentStatusResponse != null) {
               ReferenceCacheUtility.getInstance().setPaymentStatusModels(paymentStatusResponse.getPaymentReferenceModels());
               if (onCompleteCallback != null) {
                  // Next come the three support lists.
                  fetchSupportDepartmentsFromServer(context, callingFrom, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<PaymentStatusResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchSupportDepartmentsFromServer(final Context context, final String callingFrom, final CallbackListener onCompleteCallback) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getSupportDepartments(context, currentLanguage, new Callback<SupportDepartmentsResponse>() {
         @Override
         public void onResponse(Call<SupportDepartmentsResponse> call, Response<SupportDepartmentsResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            SupportDepartmentsResponse departmentsResponse = response.body();

            if (departmentsResponse != null) {
               // Assigned straight to the field; as shown under the support fields, this is what
               // turns their getters from null to a list.
               supportDepartmentsModels = departmentsResponse.getSupportReferenceModels();
               if (onCompleteCallback != null) {
                  // Next step is support types, then support statuses.
                  fetchSupportTypesFromServer(context, callingFrom, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<SupportDepartmentsResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchSupportTypesFromServer(final Context context, final String callingFrom, final CallbackListener onCompleteCallback) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getSupportTypes(context, currentLanguage, new Callback<SupportTypesResponse>() {
         @Override
         public void onResponse(Call<SupportTypesResponse> call, Response<SupportTypesResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            SupportTypesResponse supportTypesResponse = response.body();

            if (supportTypesResponse != null) {
               supportTypesModels = supportTypesResponse.getSupportReferenceModels();
               if (onCompleteCallback != null) {
                  // Next step is support statuses.
                  fetchSupportStatusFromServer(context, callingFrom, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<SupportTypesResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchSupportStatusFromServer(final Context context, final String callingFrom, final CallbackListener onCompleteCallback) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getSupportStatus(context, currentLanguage, new Callback<SupportStatusResponse>() {
         @Override
         public void onResponse(Call<SupportStatusResponse> call, Response<SupportStatusResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            SupportStatusResponse supportStatusResponse = response.body();

            if (supportStatusResponse != null) {
               supportStatusModels = supportStatusResponse.getSupportReferenceModels();
               if (onCompleteCallback != null) {
                  // Next step is turnover statuses, which decides how the chain ends.
                  fetchTurnoverStatusFromServer(context, callingFrom, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<SupportStatusResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchTurnoverStatusFromServer(final Context context, final String callingFrom, final CallbackListener onCompleteCallback) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getTurnoverStatus(context, currentLanguage, new Callback<TurnoverStatusResponse>() {
         @Override
         public void onResponse(Call<TurnoverStatusResponse> call, Response<TurnoverStatusResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            TurnoverStatusResponse turnoverStatusResponse = response.body();

            if (turnoverStatusResponse != null) {
               ReferenceCacheUtility.getInstance().setBonusStatusModels(turnoverStatusResponse.getData());
               // Returns "success" only when a listener exists and callingFrom is null. Every
               // other case takes the else branch, including a null listener. For example,
               // callingFrom "x" with a listener continues to credit statuses, and a null listener
               // with null callingFrom continues there too without anyone being told.
               if (onCompleteCallback != null && callingFrom == null) {
                  onCompleteCallback.callback("success");
               } else {
                  fetchTradingStatusFromServer(context, callingFrom, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<TurnoverStatusResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchTradingStatusFromServer(final Context context, final String callingFrom, final CallbackListener onCompleteCallback) {
      // Offline returns silently, as in the other steps.
      if (!FCUtils.isNetworkAvailable(context)) {
         return;
      }

      String currentLanguage = FCUtils.getCurrentLanguage(context);

      APIController.getTradingCreditStatus(context, currentLanguage, new Callback<TradingCreditStatusResponse>() {
         @Override
         public void onResponse(Call<TradingCreditStatusResponse> call, Response<TradingCreditStatusResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  onCompleteCallback.callback("cancel");
               }

               return;
            }

            TradingCreditStatusResponse accountStatusResponse = response.body();

            if (accountStatusResponse != null) {
               ReferenceCacheUtility.getInstance().setCreditsStatusModels(accountStatusResponse.getData());
               // Applies the same rule as the turnover step: a listener with null callingFrom ends
               // the chain here, and any other case goes on to load accounts.
               if (onCompleteCallback != null && callingFrom == null) {
                  onCompleteCallback.callback("success");
               } else {
                  // fetchAccounts is private and reached only from here, so accounts load only
                  // after credit statuses were stored.
                  fetchAccounts(context, onCompleteCallback);
               }
               return;
            }
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<TradingCreditStatusResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   private void fetchAccounts(final Context context, final CallbackListener onCompleteCallback) {
      // The auth token comes from the auth_token preference and is sent with the account request.
      String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

      String currentLanguage = FCUtils.getCurrentLanguage(context);
      // No connectivity check is made before this request.
      APIController.getTransitoryAccounts(context, currentLanguage, authToken, new Callback<TransitoryAccountResponse>() {
         @Override
         public void onResponse(Call<TransitoryAccountResponse> call, Response<TransitoryAccountResponse> response) {

            if (!response.isSuccessful()) {
               if (onCompleteCallback != null) {
                  // A 418 code read from the error body is reported as "token_expired" so the
                  // listener can tell it apart from other failures; any other error becomes
                  // "cancel".
                  if (FCUtils.getResponseCode(context, response.errorBody()) == 418) {
                     onCompleteCallback.callback("token_expired");
                  } else {
                     onCompleteCallback.callback("cancel");
                  }

               }

               return;
            }

            TransitoryAccountResponse transitoryAccountResponse = response.body();

            // Here the body must exist and carry response code 200.
            if (transitoryAccountResponse != null && transitoryAccountResponse.getResponseCode() == 200) {

               // The cache is only updated when a listener exists, so a call without one leaves
               // the account lists untouched.
               if (onCompleteCallback != null) {

                  // Clearing first and then adding keeps the same list object that
                  // getAccountModels already handed out. The transitory accounts become the base
                  // that fetchTradingAccounts appends to.
                  accountParentModels.clear();
                  accountParentModels.addAll(transitoryAccountResponse.getData());
                  FCUtils.sortAccountList(accountParentModels);

                  // The trading account request is made only after the transitory accounts are
                  // stored, because the next step adds to this same list.
                  fetchTradingAccounts(context, onCompleteCallback);

               }

            } else if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<TransitoryAccountResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }
            Logger.e(t);
         }
      });
   }

   public void fetchTradingAccounts(final Context context, final CallbackListener onCompleteCallback) {
      // Uses the same auth_token preference as fetchAccounts.
      String authToken = StorageUtils.getDataFromPreferences(context, "auth_token", "");

      String currentLanguage = FCUtils.getCurrentLanguage(context);
      APIController.getAccounts(context, currentLanguage, authToken, new Callback<GetAccountsResponse>() {
         @Override
         public void onResponse(Call<GetAccountsResponse> call, Response<GetAccountsResponse> response) {

            // The dialog is dismissed before the status checks, so it is closed for error
            // responses as well as successful ones.
            DialogUtils.dismiss();

            if (!response.isSuccessful()) {

               if (onCompleteCallback != null) {
                  // Same 418 to "token_expired" mapping as in fetchAccounts.
                  if (FCUtils.getResponseCode(context, response.errorBody()) == 418) {
                     onCompleteCallback.callback("token_expired");
                  } else {
                     onCompleteCallback.callback("cancel");
                  }
               }

               return;
            }

            GetAccountsResponse getAccountsResponse = response.body();

            if (getAccountsResponse != null && getAccountsResponse.getResponseCode() == 200) {

               // As in fetchAccounts, the lists change only when a listener was given.
               if (onCompleteCallback != null) {

                  // accountParentModels is not cleared here, so this append relies on
                  // fetchAccounts having just cleared it and loaded transitory accounts, which
                  // makes the list their union. tradingAccountModels is cleared and holds only
                  // this response.
                  accountParentModels.addAll(getAccountsResponse.getAccountList());
                  tradingAccountModels.clear();
                  tradingAccountModels.addAll(getAccountsResponse.getAccountList());

                  // The combined list is sorted again because the appended trading accounts came
                  // after the already sorted transitory ones.
                  FCUtils.sortAccountList(accountParentModels);
                  FCUtils.sortAccountList(tradingAccountModels);

                  // Final "success" of the chain that ran with a non-null callingFrom.
                  onCompleteCallback.callback("success");

               }

            } else if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

         }

         @Override
         public void onFailure(Call<GetAccountsResponse> call, Throwable t) {
            if (onCompleteCallback != null) {
               onCompleteCallback.callback("cancel");
            }

            Logger.e(t);
         }
      });
   }

   /**
    * Runs on its own with no listener. A successful body saves two translated messages into
    * preferences, and failures are only logged.
    */
   public void fetchTranslationsFromServer(final Context context) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      APIController.getTranslations(context, new Callback<TranslationResponseModel>() {
         @Override
         public void onResponse(Call<TranslationResponseModel> call, Response<TranslationResponseModel> response) {

            if (!response.isSuccessful()) {
               return;
            }

            TranslationResponseModel responseModel = response.body();

            if (responseModel != null) {
               TranslationDataModel dataModel = responseModel.getData();

               // The email and mobile code error messages are stored under fixed preference keys
               // for later reads.
               StorageUtils.saveDataInPreferences(context, "reg_email_code_error_msg", dataModel.getFalseCode());
               StorageUtils.saveDataInPreferences(context, "reg_mobile_code_error_msg", dataModel.getFalseOnePass());
            }
         }

         @Override
         public void onFailure(Call<TranslationResponseModel> call, Throwable t) {
            Log.d("Error", "On Failure");
         }
      });
   }

   /**
    * Runs on its own with no listener and updates the domain list in the cache.
    */
   public void fetchNewDomainList(final Context context) {
      if (!FCUtils.isNetworkAvailable(context))
         return;

      APIController.getNewDomainsList(context, new Callback<NewDomainListResponse>() {
         @Override
         public void onResponse(Call<NewDomainListResponse> call, Response<NewDomainListResponse> response) {
            if (!response.isSuccessful()) {
               return;
            }

            NewDomainListResponse domainListResponse = response.body();
            if (domainListResponse != null) {
               // This local variable shadows the field of the same name; the cache changes only
               // through the setter below.
               ArrayList<BaseDomainModel> baseDomainModels = domainListResponse.getDomainsList();
               // An empty or missing list keeps the previously cached domains instead of wiping
               // them.
               if (baseDomainModels != null && baseDomainModels.size() > 0) {
                  setBaseDomainModels(baseDomainModels);
               }
            }
         }

         @Override
         public void onFailure(Call<NewDomainListResponse> call, Throwable t) {
            Log.d("Error", "On Failure");
         }
      });
   }

   /**
    * Returns the cached leverage name whose value equals code, or the text "1:" followed by the
    * code when the cache is null or nothing matches. For example, with cached values 100 and 200,
    * code 200 gives the second model's name and code 50 gives "1:50".
    */
   public String getLeverageFromCode(int code) {
      String flag = "1:" + String.valueOf(code);

      if (leverageModels == null) {
         return "1:" + String.valueOf(code);
      }

      // A non-match resets flag to the default and a match breaks out of the loop, so the result
      // is the first matching name or the default.
      for (LeverageModel leverageModel : leverageModels) {
         if (leverageModel.getValue() == code) {
            flag = leverageModel.getName();
            break;
         } else {
            flag = "1:" + String.valueOf(code);
         }
      }

      return flag;
   }

   /**
    * Looks up an account type name by id and returns the first match. It returns an empty string
    * when either the platform or the account type cache is null, or when no id matches.
    */
   public String getAccountType(int code) {
      String flag = "";

      if (platformModels == null || accountTypeModels == null) {
         return flag;
      }

      for (AccountTypeModel accountType : accountTypeModels) {
         if (accountType.getId() == code) {
            flag = accountType.getName();
            break;
         }
      }

      return flag;
   }

   /**
    * Each DataAvailable check is true only for a non-null, non-empty list, so an empty server
    * result counts the same as no data.
    */
   public boolean leverageDataAvailable() {
      return leverageModels != null && leverageModels.size() > 0;
   }

   public boolean accountTypeDataAvailable() {
      return accountTypeModels != null && accountTypeModels.size() > 0;
   }

   public boolean currencyDataAvailable() {
      return currencyModels != null && currencyModels.size() > 0;
   }

   public boolean platformsDataAvailable() {
      return platformModels != null && platformModels.size() > 0;

   }

   public boolean paymentTypeDataAvailable() {
      return paymentTypeModels != null && paymentTypeModels.size() > 0;
   }

   public boolean paymentStatusDataAvailable() {
      return paymentStatusModels != null && paymentStatusModels.size() > 0;
   }

   public boolean bonusStatusDataAvailable() {
      return bonusStatusModels != null && bonusStatusModels.size() > 0;
   }

   public boolean creditsStatusDataAvailable() {
      return creditsStatusModels != null && creditsStatusModels.size() > 0;
   }

   public boolean supportDepartmentsDataAvailable() {
      return supportDepartmentsModels != null && supportDepartmentsModels.size() > 0;
   }

   public boolean supportTypesDataAvailable() {
      return supportTypesModels != null && supportTypesModels.size() > 0;
   }

   public boolean supportStatusDataAvailable() {
      return supportStatusModels != null && supportStatusModels.size() > 0;
   }

   public boolean positionAccountingDataAvailable() {
      return positionAccountingModels != null && positionAccountingModels.size() > 0;
   }

   public boolean newBaseDomainListAvailable() {
      return baseDomainModels != null && baseDomainModels.size() > 0;
   }

   /*Cache Payment Type and Payment Status*/
   public void setPaymentTypeModels(List<PaymentReferenceModel> paymentTypeModels) {
      // Stored by reference from the payment type response; a null from the server leaves
      // paymentTypeDataAvailable false.
      this.paymentTypeModels = paymentTypeModels;
   }

   public List<PaymentReferenceModel> getPaymentTypeModels() {
      return paymentTypeModels;
   }

   public void setPaymentStatusModels(List<PaymentReferenceModel> paymentStatusModels) {
      // Stored by reference from the payment status response and read by the payment status getter
      // and availability check.
      this.paymentStatusModels = paymentStatusModels;
   }

   public List<PaymentReferenceModel> getPaymentStatusModels() {
      return paymentStatusModels;
   }

   /**
    * Starts the chain at payment types, so it also refreshes the support lists and turnover
    * statuses. A non-null callingFrom goes further into credit statuses and accounts.
    */
   public void fetchPaymentHistoryReferenceData(Context context, String callingFrom, CallbackListener onCompleteCallback) {
      fetchPaymentTypeFromServer(context, callingFrom, onCompleteCallback);
   }

   /*Support data*/
   public void fetchSupportReferenceData(Context context, String callingFrom, CallbackListener onCompleteCallback) {
      // Starts the chain at support departments and follows the same callingFrom rule at the
      // turnover step.
      fetchSupportDepartmentsFromServer(context, callingFrom, onCompleteCallback);
   }

   public List<SupportReferenceModel> getSupportDepartmentsModels() {
      return supportDepartmentsModels;
   }

   public List<SupportReferenceModel> getSupportTypesModels() {
      return supportTypesModels;
   }

   public List<SupportReferenceModel> getSupportStatusModels() {
      return supportStatusModels;
   }

   /*Bonus Status*/
   public void setBonusStatusModels(List<TurnoverStatusModel> bonusStatusModels) {
      // Written by the turnover step of the chain; the value may be null if the response carried
      // none.
      this.bonusStatusModels = bonusStatusModels;
   }

   public List<TurnoverStatusModel> getBonusStatusModels() {
      return bonusStatusModels;
   }

   /*Credits Status*/
   public List<TradingCreditStatusModel> getCreditsStatusModels() {
      return creditsStatusModels;
   }

   public void setCreditsStatusModels(List<TradingCreditStatusModel> creditsStatusModels) {
      // Written by the credit status step, which only runs when the turnover step did not end the
      // chain.
      this.creditsStatusModels = creditsStatusModels;
   }

   public List<AccountParentModel> getAccountModels() {
      // Returns the live combined list, which fetchAccounts clears and refills in place.
      return accountParentModels;
   }

   public List<AccountParentModel> getTradingAccountModels() {
      // Returns the live list of trading accounts only, refilled in place by fetchTradingAccounts.
      return tradingAccountModels;
   }

   public List<PositionAccountingModel> getPositionAccountingModels() {
      return positionAccountingModels;
   }

   public void setPositionAccountingModels(List<PositionAccountingModel> positionAccountingModels) {
      // Written only by the position accounting request that runs alongside the account-type
      // chain.
      this.positionAccountingModels = positionAccountingModels;
   }

   public List<BaseDomainModel> getBaseDomainModels() {
      return baseDomainModels;
   }

   public void setBaseDomainModels(List<BaseDomainModel> baseDomainModels) {
      // fetchNewDomainList calls this only with a non-empty list, but a direct caller may pass
      // anything.
      this.baseDomainModels = baseDomainModels;
   }
}

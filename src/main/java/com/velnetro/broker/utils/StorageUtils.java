/*
 * Persists the signed-in user's profile, verification flags and per-account access codes in the
 * app's default SharedPreferences, and reads them back. Each typed save overload writes one key
 * with its own editor and apply(), which updates the in-memory preferences at once and writes to
 * disk in the background. saveUserModel fans a user object out into flat keys, and getUserModel
 * rebuilds a plain UserModel from them. Access codes live as one JSON object string, which is read
 * in full, changed and written back on each save.
 */
package com.velnetro.broker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velnetro.broker.models.LoginUserModel;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.ProfileVerificationModel;
import com.velnetro.broker.models.UserDataVerificationModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.models.VerificationDetailModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class StorageUtils {

    /**
     * These three mutable statics are shared process-wide and start at 0.00 and -1; no method in
     * this class reads or writes them.
     */
    public static Double INTERNAL_TRANSFER_AMOUNT = 0.00;
    public static int INTERNAL_TRANSFER_TO_POSITION = -1;
    public static int INTERNAL_TRANSFER_FROM_POSITION = -1;

    /**
     * The primitive and String overloads below share one name, so the Java type of the data
     * argument picks which typed put or get runs.
     */
    public static void saveDataInPreferences(Context context, String key, String data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, data);
        editor.apply();

    }

    public static void saveDataInPreferences(Context context, String key, int data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, data);
        editor.apply();
    }

    public static void saveDataInPreferences(Context context, String key, boolean data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, data);
        editor.apply();
    }

    public static void saveDataInPreferences(Context context, String key, long data) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, data);
        editor.apply();
    }

    public static boolean getDataFromPreferences(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static long getDataFromPreferences(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    /**
     * Only this String getter checks for a null context and then hands back the default; the other
     * getters pass the context straight to PreferenceManager.
     */
    public static String getDataFromPreferences(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static int getDataFromPreferences(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * The map is stored as a Gson JSON string under the key, so it shares the String key space and
     * is read back only by the HashMap getter below.
     */
    public static void saveDataInPreferences(Context context, String key, HashMap<String, String> data) {
        Gson gson = new Gson();
        String json = gson.toJson(data);
        saveDataInPreferences(context, key, json);
    }

    public static HashMap<String, String> getDataFromPreferences(Context context, String key, HashMap<String, String> defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        // A missing key yields an empty string, which Gson parses to null, so the caller's
        // defaultValue is returned in that case.
        String json = pref.getString(key, "");
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> obj = gson.fromJson(json, type);
        return obj != null ? obj : defaultValue;
    }


    /**
     * Removes every key in the default preferences, including the user fields, the verification
     * flags and the access-code map, not only the keys this class writes.
     */
    public static void clearAllPreferences(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.apply();

    }

    public static void saveUserModel(Context context, UserModel userModel) {
        // A null model writes nothing, so values from an earlier user stay in place.
        if (userModel == null)
            return;

        String userName = userModel.getName();
        String email = userModel.getEmail();
        String phone = userModel.getPhone();
        String rawPhone = userModel.getRawPhone();
        String country = userModel.getCountry();
        String city = userModel.getCity();
        boolean isWelcomeBonusTaken = userModel.isWelcomeBonusTaken();
        UserModel.VerificationStatus verificationStatus = userModel.getVerificationStatus();
        boolean isDepositBonusEnable = userModel.isNoDepositBonusEnable();

        saveDataInPreferences(context, "user_email", email);
        saveDataInPreferences(context, "user_phone", phone);
        saveDataInPreferences(context, "user_raw_phone", rawPhone);
        saveDataInPreferences(context, "user_country", country);
        saveDataInPreferences(context, "user_city", city);
        saveDataInPreferences(context, "user_accounts", String.valueOf(userModel.getAccounts()));
        saveDataInPreferences(context, "user_id", String.valueOf(userModel.getId()));
        saveDataInPreferences(context, "user_name", userName);
        saveDataInPreferences(context, "is_welcome_bonus_taken", isWelcomeBonusTaken);
        // The status is saved as its toString() text; getUserModel does not read this key back,
        // and it does not read the verification flags either.
        saveDataInPreferences(context, "verification_status", verificationStatus.toString());
        saveDataInPreferences(context, "is_deposit_bonus_enable", isDepositBonusEnable);

        // The subtype decides the verification data: a profile user writes three prefixed detail
        // groups, and a login user writes the three document, phone and selfie booleans. A plain
        // UserModel writes neither.
        if (userModel instanceof ProfileUserModel) {
            ProfileVerificationModel model = ((ProfileUserModel) userModel).getVerificationModel();
            // When the profile has no verification model, the method returns after the base fields
            // are saved, so none of the three detail groups are written.
            if (model == null)
                return;

            saveVerificationDetailModel(context, BrokerConstants.VerificationCategory.PHONE.getValue(), model.getPhone());
            saveVerificationDetailModel(context, BrokerConstants.VerificationCategory.PERSONAL.getValue(), model.getPersonal());
            saveVerificationDetailModel(context, BrokerConstants.VerificationCategory.ADDRESS.getValue(), model.getAddress());
        } else if (userModel instanceof LoginUserModel){
            saveDataInPreferences(context, BrokerConstants.VerificationDocType.USER_VERIFICATION_DOCUMENT.getValue(), ((LoginUserModel) userModel).getVerification().isDocumentVerified());
            saveDataInPreferences(context, BrokerConstants.VerificationDocType.USER_VERIFICATION_PHONE.getValue(), ((LoginUserModel) userModel).getVerification().isPhoneVerified());
            saveDataInPreferences(context, BrokerConstants.VerificationDocType.USER_VERIFICATION_SELFIE.getValue(), ((LoginUserModel) userModel).getVerification().isSelfieVerified());
        }
    }

    /**
     * This writes the same three boolean keys as the LoginUserModel branch, so whichever of the
     * two methods runs last decides the stored flags.
     */
    public static void saveUserVerificationDetails(Context context, UserPersonalDataVerificationModel userModel) {

        UserDataVerificationModel model = userModel.getVerificationModel();
        if (model == null)
            return;

        //Save User Verification Details
        saveDataInPreferences(context, BrokerConstants.VerificationDocType.USER_VERIFICATION_DOCUMENT.getValue(), model.getDocument().getVerified());
        saveDataInPreferences(context, BrokerConstants.VerificationDocType.USER_VERIFICATION_PHONE.getValue(), model.getPhone().getVerified());
        saveDataInPreferences(context, BrokerConstants.VerificationDocType.USER_VERIFICATION_SELFIE.getValue(), model.getSelfie().getVerified());
    }

    /**
     * Every field falls back to an empty string or false when its key is absent, so a fresh
     * install gives an empty user rather than null. Id and account count are stored as strings and
     * turned back into ints through TextUtils.getIntValue.
     */
    public static UserModel getUserModel(Context context) {
        UserModel userModel = new UserModel();
        userModel.setEmail(getDataFromPreferences(context, "user_email", ""));
        userModel.setPhone(getDataFromPreferences(context, "user_phone", ""));
        userModel.setRawPhone(getDataFromPreferences(context, "user_raw_phone", ""));
        userModel.setCountry(getDataFromPreferences(context, "user_country", ""));
        userModel.setCity(getDataFromPreferences(context, "user_city", ""));
        userModel.setId(TextUtils.getIntValue(getDataFromPreferences(context, "user_id", "")));
        userModel.setAccounts(TextUtils.getIntValue(getDataFromPreferences(context, "user_accounts", "")));
        userModel.setName(getDataFromPreferences(context, "user_name", ""));
        userModel.setWelcomeBonusTaken(getDataFromPreferences(context, "is_welcome_bonus_taken", false));
        userModel.setNoDepositBonusEnable(getDataFromPreferences(context, "is_deposit_bonus_enable", false));
        return userModel;
    }

    /**
     * The keys are formed by concatenating the prefix and a suffix, so prefix "p" writes
     * "pverification_status", "pverification_label" and "pverification_value". A null detail model
     * leaves that group's earlier values alone.
     */
    private static void saveVerificationDetailModel(Context context, String prefix, VerificationDetailModel model) {
        if (model == null)
            return;

        saveDataInPreferences(context, prefix + "verification_status", model.isStatus());
        saveDataInPreferences(context, prefix + "verification_label", model.getLabel());
        saveDataInPreferences(context, prefix + "verification_value", model.getValue());
    }

    /**
     * This reads back what saveVerificationDetailModel wrote under the same prefix, with false and
     * empty-string defaults, and it always returns a new non-null model.
     */
    public static VerificationDetailModel getVerificationModel(Context context, String prefix) {
        VerificationDetailModel model = new VerificationDetailModel();
        model.setStatus(getDataFromPreferences(context, prefix + "verification_status", false));
        model.setLabel(getDataFromPreferences(context, prefix + "verification_label", ""));
        model.setValue(getDataFromPreferences(context, prefix + "verification_value", ""));
        return model;
    }

    /**
     * The user counts as verified only when both the document flag and the selfie flag are true;
     * the phone flag is not checked, and missing keys count as false.
     */
    public static boolean isVerifiedUser(Context context) {
        boolean isDocumentVerified = getDataFromPreferences(context, BrokerConstants.VerificationDocType.USER_VERIFICATION_DOCUMENT.getValue(), false);
        boolean isSelfieVerified = getDataFromPreferences(context, BrokerConstants.VerificationDocType.USER_VERIFICATION_SELFIE.getValue(), false);
        return (isDocumentVerified && isSelfieVerified);
    }

    public static void saveUserAccessCodesHashMap(Context context, HashMap<String, String> dataMap) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // JSONObject built from the map writes each account id as a key with its code as the
        // value, for example {"12":"abc"}, and overwrites the whole stored map.
        editor.putString("access_code_hashmap", new JSONObject(dataMap).toString());
        editor.apply();
    }

    public static HashMap<String, String> getAccessCodeHashMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonString;
        try {
            // When nothing has been stored yet the default is "{}", which parses to an empty map.
            jsonString = prefs.getString("access_code_hashmap", (new JSONObject()).toString());
            JSONObject jsonObject = new JSONObject(jsonString);

            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                // Each JSON key is copied with its value cast to String, so {"12":"abc"} gives a
                // map holding 12 mapped to abc.
                String key = (String) keys.next();
                map.put(key, (String) jsonObject.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    public static void saveAccessCode(Context context, String accountId, String accessCode) {
        if(context == null)
            return;

        // This is a read-modify-write of the whole map: it loads every code, replaces or adds the
        // one for this account, then saves the full map again.
        HashMap<String, String> hashMap = getAccessCodeHashMap(context);
        if (hashMap == null)
            hashMap = new HashMap<>();

        hashMap.put(accountId, accessCode);
        saveUserAccessCodesHashMap(context, hashMap);
    }

    /**
     * A null context gives an empty string, while a known context with no entry for the account
     * gives null from the map lookup.
     */
    public static String getAccessCode(Context context, String accountId) {
        if (context == null)
            return "";

        String value = null;
        HashMap<String, String> hashMap = getAccessCodeHashMap(context);
        if (hashMap == null)
            hashMap = new HashMap<>();
        value = hashMap.get(accountId);

        return value;
    }
}

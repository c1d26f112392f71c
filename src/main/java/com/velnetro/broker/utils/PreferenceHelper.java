/*
 * Wraps the app's default SharedPreferences as a static key-value store for user profile fields,
 * verification flags and a per-account map of access codes, plus a helper that copies an input
 * stream into a file. Typed getters and putters underlie everything else. saveUser writes a user
 * through putStringPref and putBooleanPref, and getSavedUser reads the same keys back into a fresh
 * UserModel. isUserFullyVerified reads flags that saveUser and saveVerificationStatus write.
 * Access codes are kept as one JSON object string, so every change reads, edits and rewrites the
 * whole map, and all writes use apply, which commits asynchronously.
 */
package com.velnetro.broker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.velnetro.broker.models.LoginUserModel;
import com.velnetro.broker.models.ProfileUserModel;
import com.velnetro.broker.models.ProfileVerificationModel;
import com.velnetro.broker.models.UserDataVerificationModel;
import com.velnetro.broker.models.UserModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.models.VerificationDetailModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class PreferenceHelper {

    public static Double zeroAmount = 0.0;

    public static int unsetIndex = -1;

    public static int unsetCount = -1;

    /**
     * Removes every key in the default preferences, including the access-code map and the saved
     * user, so getSavedUser afterwards returns a user built entirely from empty defaults.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Copies the stream through a 4096-byte buffer until read returns 0 or -1. The
     * try-with-resources closes the output before the catch runs, so a file left half-written by a
     * failure can be deleted there; the error is only logged, never rethrown.
     */
    public static void saveStreamToFile(InputStream inputStream, File file) {
        try {
            byte[] fileReader = new byte[4096];
            try (OutputStream outputStream = new FileOutputStream(file)) {
                int read;
                while ((read = inputStream.read(fileReader)) > 0) {
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
            }
        } catch (Exception e) {
            Log.e("Save File", "Could not save stream to file", e);
            if (file.exists() && !file.delete()) {
                Log.e("Save File", "Could not delete incomplete file");
            }
        }
    }

    /**
     * Returns an empty string for a null context, but null when the account has no stored code, so
     * callers must handle both.
     */
    public static String getAccessCode(Context context, String account) {
        if(null == context)
            return "";

        HashMap<String, String> accessCodes = getAccessCodeMap(context);

        if(accessCodes == null)
            accessCodes = new HashMap<>();

        return accessCodes.get(account);
    }

    /**
     * Reads the whole map, edits it and writes it back: an existing code for the same account is
     * replaced, and the rewritten JSON is saved asynchronously.
     */
    public static void putAccessCode(Context context, String account, String token) {
        if(null == context)
            return;

        HashMap<String, String> token_list = getAccessCodeMap(context);

        if(token_list == null)
            token_list = new HashMap<>();

        token_list.put(account, token);
        saveAccessCodeMap(context, token_list);
    }

    /**
     * Parses the JSON object stored under access_code_hashmap into a String-to-String map; a
     * missing key falls back to an empty JSON object and yields an empty map. If parsing fails or
     * a value is not a String, the map keeps only the entries copied before the failure, so the
     * result is never null.
     */
    public static HashMap getAccessCodeMap(Context context) {
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            String json = sp.getString("access_code_hashmap", new JSONObject().toString());
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = (String) jsonObject.get(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Serialises the whole map as one JSON object, replacing whatever was stored under that key
     * before.
     */
    public static void saveAccessCodeMap(Context context, HashMap list) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        JSONObject jsonObject = new JSONObject(list);
        String jsonString = jsonObject.toString();
        editor.putString("access_code_hashmap", jsonString);
        editor.apply();
    }

    /**
     * A null context yields the default instead of throwing, here and in getBooleanPref.
     */
    public static String getStringPref(Context context, String key, String default_val) {
        if(null == context)
            return default_val;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key, default_val);
    }

    public static boolean getBooleanPref(Context context, String key, boolean default_val) {
        if(null == context)
            return default_val;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getBoolean(key, default_val);
    }

    /**
     * Unlike the getters, the writers have no null-context guard, so the context passed here must
     * be non-null.
     */
    public static void putStringPref(Context context, String key, String val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public static void putBooleanPref(Context context, String key, boolean val) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public static void saveUser(Context context, UserModel user) {

        if(null == user)
            return;

        String prefix = "https://";

        String public_domain = prefix + user.getPublicDomain();
        String private_domain = prefix + user.getPrivateDomain();

        putStringPref(context, "user_email", user.getEmail());
        putStringPref(context, "user_phone", user.getPhone());
        putStringPref(context, "user_raw_phone", user.getRawPhone());
        putStringPref(context, "user_country", user.getCountry());
        putStringPref(context, "user_city", user.getCity());
        putStringPref(context, "user_accounts", String.valueOf(user.getAccounts()));
        putStringPref(context, "user_id", String.valueOf(user.getId()));
        putStringPref(context, "user_name", user.getName());
        putBooleanPref(context, "is_welcome_bonus_taken", user.isWelcomeBonusTaken());
        putStringPref(context, "verification_status", user.getVerificationStatus().toString());
        putBooleanPref(context, "is_deposit_bonus_enable", user.isNoDepositBonusEnable());
        putBooleanPref(context, "is_souvenirs_enable", user.isSouvenirsEnable());
        putStringPref(context, "user_public_domain", public_domain);
        putStringPref(context, "user_private_domain", private_domain);
        putStringPref(context, "partner_level", user.getPartnerLevel());
        putStringPref(context, "referral_code", user.getReferralCode());

        // For a ProfileUserModel, a null verification model returns early after the common fields
        // are already written; otherwise phone, personal and address details go under keys
        // prefixed by each category value.
        if(user instanceof ProfileUserModel) {
            ProfileVerificationModel v = ((ProfileUserModel)user).getVerificationModel();

            if(null == v)
                return;

            saveVerificationDetail(context, Constants.VerificationCategory.PHONE.getValue(), v.getPhone());
            saveVerificationDetail(context, Constants.VerificationCategory.PERSONAL.getValue(), v.getPersonal());
            saveVerificationDetail(context, Constants.VerificationCategory.ADDRESS.getValue(), v.getAddress());
        }
        else if(user instanceof LoginUserModel) {
            putBooleanPref(context, Constants.VerificationDocType.USER_VERIFICATION_DOCUMENT.getValue(), ((LoginUserModel) user).getVerification().isDocumentVerified());
            putBooleanPref(context, Constants.VerificationDocType.USER_VERIFICATION_PHONE.getValue(), ((LoginUserModel) user).getVerification().isPhoneVerified());
            putBooleanPref(context, Constants.VerificationDocType.USER_VERIFICATION_SELFIE.getValue(), ((LoginUserModel) user).getVerification().isSelfieVerified());
        }
    }

    /**
     * model itself must be non-null, because the checks cover only its verification model and the
     * context; document, phone and selfie must each be non-null too.
     */
    public static void saveVerificationStatus(Context context, UserPersonalDataVerificationModel model) {
        UserDataVerificationModel v = model.getVerificationModel();
        if (v == null || context == null) return;

        putBooleanPref(context, Constants.VerificationDocType.USER_VERIFICATION_DOCUMENT.getValue(), v.getDocument().getVerified());
        putBooleanPref(context, Constants.VerificationDocType.USER_VERIFICATION_PHONE.getValue(), v.getPhone().getVerified());
        putBooleanPref(context, Constants.VerificationDocType.USER_VERIFICATION_SELFIE.getValue(), v.getSelfie().getVerified());
    }

    /**
     * Keys are the category value followed by a fixed suffix, e.g. category C gives
     * Cverification_status. A null detail leaves that category's earlier values in place.
     */
    private static void saveVerificationDetail(Context context, String category, VerificationDetailModel model) {

        if (null == model)
            return;

        putBooleanPref(context, category + "verification_status", model.isStatus());
        putStringPref(context, category + "verification_label", model.getLabel());
        putStringPref(context, category + "verification_value", model.getValue());
    }

    /**
     * Rebuilds only the common fields, falling back to empty strings, false and 0 when nothing was
     * saved. Verification status and the per-category details are not copied into the returned
     * model.
     */
    public static UserModel getSavedUser(Context context) {
        UserModel savedUser = new UserModel();

        savedUser.setEmail(getStringPref(context, "user_email", ""));
        savedUser.setPhone(getStringPref(context, "user_phone", ""));
        savedUser.setRawPhone(getStringPref(context, "user_raw_phone", ""));
        savedUser.setCountry(getStringPref(context, "user_country", ""));
        savedUser.setCity(getStringPref(context, "user_city", ""));
        String tmpUserId = getStringPref(context, "user_id", "");
        savedUser.setId(StringUtils.parseIntOrZero(tmpUserId));
        tmpUserId = getStringPref(context, "user_accounts", "");
        savedUser.setAccounts(StringUtils.parseIntOrZero(tmpUserId));
        savedUser.setName(getStringPref(context, "user_name", ""));
        savedUser.setWelcomeBonusTaken(getBooleanPref(context, "is_welcome_bonus_taken", false));
        savedUser.setNoDepositBonusEnable(getBooleanPref(context, "is_deposit_bonus_enable", false));
        savedUser.setSouvenirsEnable(getBooleanPref(context, "is_souvenirs_enable", false));
        savedUser.setPublicDomain(getStringPref(context, "user_public_domain", ""));
        savedUser.setPrivateDomain(getStringPref(context, "user_private_domain", ""));
        savedUser.setPartnerLevel(getStringPref(context, "partner_level", ""));
        savedUser.setReferralCode(getStringPref(context, "referral_code", ""));

        return savedUser;
    }

    /**
     * True only when both the document and selfie flags are stored as true; the phone flag is not
     * consulted, and a missing flag counts as false.
     */
    public static boolean isUserFullyVerified(Context context) {
        boolean userVerificationDocument = PreferenceHelper.getBooleanPref(context, Constants.VerificationDocType.USER_VERIFICATION_DOCUMENT.getValue(), false);
        boolean userVerificationSelfie = PreferenceHelper.getBooleanPref(context, Constants.VerificationDocType.USER_VERIFICATION_SELFIE.getValue(), false);

        return userVerificationDocument && userVerificationSelfie;
    }
}

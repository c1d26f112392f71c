/*
 * Turns pamm account type codes into Android string resource ids for display, with a fixed list
 * holding the four known codes. getBitrixTypeStrResource first maps external ids onto those codes
 * and then delegates to getTypeStrResource, so both paths share one lookup and one fallback.
 */
package com.velnetro.broker.models;

import android.util.Log;

import kotlin.collections.CollectionsKt;

import com.velnetro.broker.R;

import java.util.List;

public final class PammAccountType {
    public static final PammAccountType INSTANCE = new PammAccountType();
    public static final List<Integer> listOfPammAccType = CollectionsKt.listOf(new Integer[]{15001, 15002, 15003, 15004});
    private PammAccountType() {
    }

    // Maps Bitrix account type ids to the internal pamm type codes
    public final int getBitrixTypeStrResource(int bitrixTypeId) {
        // Any id not listed becomes 0, which getTypeStrResource does not recognize, so the result
        // is R.string.no_type plus an error log. For example, 311184 becomes 15003 and then
        // R.string.account_standart.
        int typeCode;
        switch (bitrixTypeId) {
            case 311184:
            case 1291582:
                typeCode = 15003;
                break;
            case 311185:
            case 1291585:
                typeCode = 15004;
                break;
            case 1251581:
                typeCode = 15002;
                break;
            case 1291579:
                typeCode = 15001;
                break;
            default:
                typeCode = 0;
                break;
        }
        return getTypeStrResource(typeCode);
    }

    public final List<Integer> getListOfPammAccType() {
        return listOfPammAccType;
    }

    /**
     * This method is static, unlike the others, so it can be called without INSTANCE. An unknown
     * code never throws: it logs under the tag FC_ and returns R.string.no_type.
     */
    public static int getTypeStrResource(int typeCode) {
        int resId;
        if (typeCode == 15001) {
            resId = R.string.account_investor;
        } else if (typeCode == 15002) {
            resId = R.string.account_light;
        } else if (typeCode == 15003) {
            resId = R.string.account_standart;
        } else if (typeCode == 15004) {
            resId = R.string.account_pro;
        } else {
            Log.e("FC_", "No such pamm's type code: " + typeCode);
            resId = R.string.no_type;
        }
        return resId;
    }
}

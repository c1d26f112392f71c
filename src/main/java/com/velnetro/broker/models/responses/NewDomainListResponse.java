/*
 * Standalone Gson target, outside the shared response base, that reads the domains key into a list
 * of BaseDomainModel entries.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import com.velnetro.broker.models.BaseDomainModel;

import java.util.ArrayList;

public class NewDomainListResponse {

    @SerializedName("domains")
    ArrayList<BaseDomainModel> domainsList;

    public ArrayList<BaseDomainModel> getDomainsList() {
        return domainsList;
    }
}

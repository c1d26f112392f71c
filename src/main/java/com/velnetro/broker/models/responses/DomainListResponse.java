/*
 * Standalone Gson target, outside the shared response base, that reads the JSON key private into a
 * list of domain strings; a Java keyword cannot be a field name, hence the SerializedName mapping.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DomainListResponse {

    @SerializedName("private")
    ArrayList<String> privateDomainList;

    public ArrayList<String> getPrivateDomainList() {
        return privateDomainList;
    }

    public void setPrivateDomainList(ArrayList<String> privateDomainList) {
        this.privateDomainList = privateDomainList;
    }
}

/*
 * Holds a domain's public and private URLs and language, which Gson fills from the JSON keys
 * public, private and lang.
 */
package com.velnetro.broker.models;

import com.google.gson.annotations.SerializedName;

public class BaseDomainModel {

    /**
     * These JSON keys are Java keywords, so they are mapped onto other field names.
     */
    @SerializedName("public")
    String publicUrl;
    @SerializedName("private")
    String privateUrl;
    @SerializedName("lang")
    String language;

    public String getLanguage() {
        return language;
    }

    public String getPrivateUrl() {
        return privateUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

}

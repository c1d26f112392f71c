/*
 * Fallback shape for a form deposit whose fields is an object holding only a Token entry;
 * getFormData converts it into the full form model.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

public class FormDepositResultModelReduced {
    public static final String JSON_TOKEN = "Token";

    String url;

    static class Fields {
        @SerializedName(JSON_TOKEN)
        String token;
    }

    Fields fields;

}

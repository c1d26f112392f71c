/*
 * Deserialized reply to a deposit request: Gson fills paymentId, type and the raw data tree, and
 * type names which kind of payload data holds. Form, redirect and crypto results are bound
 * straight from data with the shared Gson instance. Action, invoice and page results, footer and
 * annotation are pulled out of data by re-serializing it and parsing it again as an org.json
 * object. The data getters re-read data on each call; the only parsed value kept between calls is
 * action, which getAction overwrites and copy carries over.
 */
package com.velnetro.broker.models.responses;

import com.google.gson.annotations.SerializedName;

import android.util.Log;

import com.velnetro.broker.models.CryptoDepositResultModel;
import com.velnetro.broker.models.FormFieldsModel;
import com.velnetro.broker.models.PaymentConfirmationModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DepositFundsResponse extends ParentResponseModel {
    /**
     * Values to compare getType() against; the class itself never checks type, so choosing the
     * getter that matches the payload is up to the caller.
     */
    public static final String RESPONSE_TYPE_FORM = "form";
    public static final String RESPONSE_TYPE_REDIRECT = "redirect";
    public static final String RESPONSE_TYPE_INSTANT = "instant";
    public static final String RESPONSE_TYPE_CRYPTO = "crypto";
    public static final String RESPONSE_TYPE_PAGE = "page";
    public static final String RESPONSE_TYPE_INVOICE = "invoice";

    @SerializedName("paymentId")
    private int paymentId;
    @SerializedName("type")
    private String type;
    // raw JSON, parsed on demand by the getters below
    @SerializedName("data")
    JsonElement data;

    @SerializedName("fields")
    JsonElement fields;
    /**
     * With no SerializedName, Gson fills this from a top-level action key; getAction later
     * replaces it with data.action whenever that parses.
     */
    private PaymentConfirmationModel action;


    // the server may send the literal string "null" instead of a JSON null
    private String filterNullAsString(String attributeValue) {
        // equalsIgnoreCase also maps NULL or Null to null, and a Java null argument makes it
        // return false, so null passes straight through.
        if ("null".equalsIgnoreCase(attributeValue))
            return null;
        else
            return attributeValue;
    }

    /**
     * Returns data[paramName] as text, or null when data is not a JSON object, the key is missing
     * or the value is the string null; errors are printed and swallowed. Example: data
     * {"footer":"Fee 1%"} with paramName footer gives "Fee 1%".
     */
    private String getDataStringParam(String paramName) {
        String rc = null;
        // Keeps getAsJsonObject from being called on a JSON array, primitive or JsonNull, which
        // would throw.
        if (!data.isJsonObject()) return rc;
        try {
            // The Gson tree is turned back into text because org.json cannot read Gson's object
            // model directly.
            String s = data.getAsJsonObject().toString();
            JSONObject json_spec = new JSONObject(s);
            // On Android's org.json, getString turns a JSON null into the text null, and
            // filterNullAsString maps that back to Java null.
            rc = json_spec.getString(paramName);
            rc = filterNullAsString(rc);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rc;
    }

    /**
     * One static Gson instance is reused by all the decoding getters instead of building one per
     * call.
     */
    public static Gson gson = new Gson();


    /**
     * Builds a new response holding the same paymentId, type, data and action; data and action are
     * shared references, so changes made through one response show in the other.
     */
    public DepositFundsResponse copy() {
        DepositFundsResponse backup = new DepositFundsResponse();
        backup.paymentId = paymentId;
        backup.type = type;
        backup.data = data;
        backup.action = action;
        return backup;
    }

    // Reads data["action"]; keeps the previous value if it is missing
    public PaymentConfirmationModel getAction() {
        // Returns null without touching the stored action when data is not an object, even if
        // action was set earlier.
        if (!data.isJsonObject()) return null;
        try {
            String cashedData = data.getAsJsonObject().toString();
            JSONObject dataItem = new JSONObject(cashedData);
            // getString yields the action value as JSON text, the serialized form for an object,
            // which Gson then decodes into a PaymentConfirmationModel.
            String actionAsGsonString = dataItem.getString("action");
            action = gson.fromJson
                    (actionAsGsonString, new com.google.gson.reflect.TypeToken<PaymentConfirmationModel>() {
                    }.getType());
        } catch (Exception ex) {
            // A parse error in action is handled like a missing key: it is logged at warning level
            // under tag FC_ and the stored action is returned.
            Log.w("FC_", "No value 'action' in JSON= " + data.toString());
        }
        return action;
    }


    public String getType() {
        return type;
    }

    public int getPaymentId() {
        return paymentId;
    }

    /**
     * Decodes data as a FormDepositResultModel and, if that fails or yields null, rebuilds one
     * from the reduced shape. Example: data {"url":"u","fields":{"Token":"abc"}} cannot fill the
     * full model's field list from an object, so the reduced model is read and becomes url u with
     * one field named Token valued abc.
     */
    public FormDepositResultModel getFormData() {
        FormDepositResultModel form = null;
        try {
            // Gson returns null for a JsonNull tree and throws JsonSyntaxException when the shape
            // does not match; both lead to the fallback below.
            form = gson.fromJson(data, FormDepositResultModel.class);
        } catch (JsonSyntaxException ignore) {
        }

        // fall back to the reduced form that carries only a token field
        if (form == null) {
            // This second decode is outside the try, so a JsonSyntaxException here reaches the
            // caller.
            FormDepositResultModelReduced reduced = gson.fromJson(data, FormDepositResultModelReduced.class);
            form = new FormDepositResultModel();
            form.url = reduced.url;
            form.fields = new ArrayList<>(1);
            FormFieldsModel field = new FormFieldsModel();
            // The single field is named with JSON_TOKEN, the same key the reduced model reads, so
            // the rebuilt list mirrors the original token entry.
            field.setName(FormDepositResultModelReduced.JSON_TOKEN);
            field.setValue(reduced.fields.token);
            form.fields.add(field);
        }
        return form;
    }

    /**
     * Reads data as a JSON string; a number or boolean comes back as its text, and JSON null gives
     * null.
     */
    public String getRedirectData() {
        return gson.fromJson(data, String.class);
    }

    /**
     * Binds data directly to CryptoDepositResultModel using that model's own field names and
     * annotations.
     */
    public CryptoDepositResultModel getCryptoData() {
        return gson.fromJson(data, CryptoDepositResultModel.class);
    }

    // Reads data["fields"] as a list of field models
    public ArrayList<PaymentConfirmationModel> getInvoiceData() {
        // Unlike getFormData, this path needs data to be an object, and it reads the fields key
        // nested inside data.
        if (!data.isJsonObject()) return null;
        ArrayList<PaymentConfirmationModel> invoices = null;
        try {
            String cashedData = data.getAsJsonObject().toString();
            JSONObject dataItem = new JSONObject(cashedData);
            // As in getAction, getString hands back the list as JSON text for Gson to decode with
            // the generic list type.
            String dataAsGsonString = dataItem.getString("fields");
            invoices = gson.fromJson
                    (dataAsGsonString, new com.google.gson.reflect.TypeToken<ArrayList<PaymentConfirmationModel>>() {
                    }.getType());

        } catch (JSONException | JsonParseException ex) {
            ex.printStackTrace();
        }

        // for right-to-left pages, split known labels that carry their value after a colon
        String pageDirection = (invoices != null) ? getDataStringParam("direction") : null;

        // Only the exact lowercase value rtl triggers the rewrite; a null, missing or different
        // direction leaves the list as decoded.
        if ("rtl".equals(pageDirection)) {
            for (PaymentConfirmationModel fieldModel : invoices) {
                // Two fixed labels are checked, each compared whole; on a match the text before
                // the colon stays as the label, the text after it becomes the value, and the list
                // entry is edited in place.
                if ("\u0645\u0645 \u0635\u0627\u062d\u0628 \u062d\u0633\u0627\u0628: \u06a9\u0627\u0631\u0628\u0631 \u0646\u0645\u0648\u0646\u0647".equals(fieldModel.getLabel())) {
                    fieldModel.setLabel("\u0645\u0645 \u0635\u0627\u062d\u0628 \u062d\u0633\u0627\u0628");
                    fieldModel.setValue("\u06a9\u0627\u0631\u0628\u0631 \u0646\u0645\u0648\u0646\u0647");
                }

                if ("\u0646\u0627\u0645 \u0635\u0627\u062d\u0628 \u062d\u0633\u0627\u0628: \u06a9\u0627\u0631\u0628\u0631 \u0646\u0645\u0648\u0646\u0647".equals(fieldModel.getLabel())) {
                    fieldModel.setLabel("\u0646\u0627\u0645 \u0635\u0627\u062d\u0628 \u062d\u0633\u0627\u0628");
                    fieldModel.setValue("\u06a9\u0627\u0631\u0628\u0631 \u0646\u0645\u0648\u0646\u0647");
                }
            }
        }
        return invoices;

    }

    /**
     * Decodes page results exactly as invoice results, through getInvoiceData and its rtl label
     * rewrite.
     */
    public ArrayList<PaymentConfirmationModel> getPageData() {
        return getInvoiceData();
    }


    /**
     * Returns data.footer as text, following getDataStringParam's rules for non-object data,
     * missing keys and the string null.
     */
    public String getFooter() {
        return getDataStringParam("footer");
    }

    public String getAnnotation() {
        return getDataStringParam("annotation");
    }
}

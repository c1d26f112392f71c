/*
 * A country that Room stores and Gson parses, keyed by countryId. getId returns the same value as
 * getCountryId, so callers using either name see one key.
 */
package com.velnetro.broker.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.velnetro.broker.models.responses.ParentResponseModel;

@Entity
public class CountryModel extends ParentResponseModel {

    /**
     * Gson fills this from JSON field countryId, or from id when the alternate name appears. Room
     * uses it as the primary key, so two countries with the same id map to one row key.
     */
    @PrimaryKey
    @SerializedName(value = "countryId", alternate = {"id"})
    private int countryId;
    /**
     * Starts as the empty string and is marked NonNull, so Room declares the column NOT NULL and
     * setName accepts only non-null names.
     */
    @NonNull
    private String name = "";
    private int codeId;
    private String code;
    private String identification;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getId() {
        return countryId;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public int getCodeId() {
        return codeId;
    }

    public void setCodeId(int codeId) {
        this.codeId = codeId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}

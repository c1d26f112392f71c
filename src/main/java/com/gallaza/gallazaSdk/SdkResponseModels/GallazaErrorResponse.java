/*
 * Holds an error identifier and message that Gson fills from the "identifier" and "message" JSON
 * keys, with setters to change them later and Parcelable support for passing between Android
 * components. The Parcel form stores message before identifier, the reverse of the constructor's
 * argument order.
 */
package com.gallaza.gallazaSdk.SdkResponseModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GallazaErrorResponse implements Parcelable {


    @SerializedName("identifier")
    @Expose
    private String identifier;
    @SerializedName("message")
    @Expose
    private String message;

    public GallazaErrorResponse(String identifier, String message)
    {
        this.identifier = identifier;
        this.message = message;
    }

    /**
     * Reads message first and identifier second, matching writeToParcel; reading them in
     * constructor-argument order would swap the two strings.
     */
    protected GallazaErrorResponse(Parcel in) {
        message = in.readString();
        identifier = in.readString();
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Lists message before identifier, following the parcel order rather than the declaration
        // order.
        return "GallazaErrorResponse{" +
                "message='" + message + '\'' +
                ", identifier='" + identifier + '\'' +
                '}';
    }


    @Override
    public int describeContents()
    {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(message);
        dest.writeString(identifier);
    }

    public static final Creator<GallazaErrorResponse> CREATOR = new Creator<GallazaErrorResponse>() {
        @Override
        public GallazaErrorResponse createFromParcel(Parcel in) {
            return new GallazaErrorResponse(in);
        }

        @Override
        public GallazaErrorResponse[] newArray(int size) {
            return new GallazaErrorResponse[size];
        }
    };

}

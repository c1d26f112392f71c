/*
 * Holds the outcome of an authentication: a raw status string, an optional error message and a
 * status enum. Gson fills it from the JSON keys named in the annotations, or the constructor fills
 * it directly. It can be passed between Android components as a Parcelable. The Parcel constructor
 * must read the three fields in the same order that writeToParcel writes them, or later fields
 * would be read from the wrong bytes.
 */
package com.gallaza.gallazaSdk.SdkResponseModels.AutenticationResult;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaIdentificationStatus;

public class AuthenticationResultResponse implements Parcelable
{
    @SerializedName("identificationStatus")
    @Expose
    private String identificationStatus;

    @SerializedName("errorMessage")
    @Expose
    private ErrorMessage errorMessage;

    @SerializedName("gallazaIdentificationStatus")
    @Expose
    private GallazaIdentificationStatus gallazaIdentificationStatus;


    public AuthenticationResultResponse(String identificationStatus,
                                        ErrorMessage errorMessage,
                                        GallazaIdentificationStatus gallazaIdentificationStatus)
    {
        this.identificationStatus = identificationStatus;
        this.errorMessage = errorMessage;
        this.gallazaIdentificationStatus = gallazaIdentificationStatus;
    }

    protected AuthenticationResultResponse(Parcel in)
    {
        identificationStatus = in.readString();
        errorMessage = in.readParcelable(ErrorMessage.class.getClassLoader());
        String statusName = in.readString();
        // The enum is carried as its constant name. A null name means no status was set. valueOf
        // throws IllegalArgumentException for a name that matches no constant.
        gallazaIdentificationStatus = statusName == null ? null : GallazaIdentificationStatus.valueOf(statusName);
    }


    public ErrorMessage getErrorMessage()
    {
        return errorMessage;
    }

    public GallazaIdentificationStatus getGallazaIdentificationStatus()
    {
        return gallazaIdentificationStatus;
    }

    public String getIdentificationStatus()
    {
        return identificationStatus;
    }


    @Override
    public String toString()
    {
        return "AuthenticationResultResponse{" +
                "identificationStatus='" + identificationStatus + '\'' +
                ", errorMessage=" + errorMessage +
                ", gallazaIdentificationStatus=" + gallazaIdentificationStatus +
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
        dest.writeString(identificationStatus);
        dest.writeParcelable(errorMessage, flags);
        dest.writeString(gallazaIdentificationStatus == null ? null : gallazaIdentificationStatus.name());
    }

    /**
     * Android uses this factory to rebuild instances from a Parcel and to create typed arrays.
     */
    public static final Creator<AuthenticationResultResponse> CREATOR = new Creator<AuthenticationResultResponse>() {
        @Override
        public AuthenticationResultResponse createFromParcel(Parcel in) {
            return new AuthenticationResultResponse(in);
        }

        @Override
        public AuthenticationResultResponse[] newArray(int size) {
            return new AuthenticationResultResponse[size];
        }
    };
}

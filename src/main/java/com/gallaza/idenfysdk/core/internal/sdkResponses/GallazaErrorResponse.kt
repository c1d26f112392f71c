/*
 * Holds an error message and identifier that Gson fills from the JSON keys "message" and
 * "identifier", and lets the object pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the fields in the same order.
 */
package com.gallaza.idenfysdk.core.internal.sdkResponses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GallazaErrorResponse() : Parcelable {
    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("identifier")
    var identifier: String? = null

    /**
     * Reads message and then identifier, the order writeToParcel writes them; swapping either side
     * would swap the two values, and a null string comes back as null.
     */
    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        identifier = parcel.readString()
    }

    override fun toString(): String {
        return "GallazaErrorResponse{" +
                "message='" + message + '\'' +
                ", identifier='" + identifier + '\'' +
                '}'
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(identifier)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GallazaErrorResponse> {
        override fun createFromParcel(parcel: Parcel): GallazaErrorResponse {
            return GallazaErrorResponse(parcel)
        }

        override fun newArray(size: Int): Array<GallazaErrorResponse?> {
            return arrayOfNulls(size)
        }
    }

}

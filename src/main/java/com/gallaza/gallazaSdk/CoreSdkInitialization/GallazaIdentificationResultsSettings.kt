/*
 * Parcelable bundle of four flags that switch the success, retry-error and error result views and
 * the retry option on or off; all four are true by default. writeToParcel stores each flag as one
 * byte, 1 or 0, and the parcel constructor reads the bytes back in the same order. The two lists
 * must therefore change together. CREATOR lets Android rebuild instances from a Parcel.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

import android.os.Parcel
import android.os.Parcelable

class GallazaIdentificationResultsSettings() : Parcelable {
    /**
     * These defaults apply whenever the no-arg constructor builds the object.
     */
    var isSuccessResultsViewVisible = true

    var isRetryErrorResultsViewVisible = true

    var isErrorResultsViewVisible = true

    var isRetryingIdentificationAvailable = true

    /**
     * Reads the bytes in the exact order writeToParcel wrote them; any nonzero byte counts as
     * true.
     */
    constructor(parcel: Parcel) : this() {
        isSuccessResultsViewVisible = parcel.readByte() != 0.toByte()
        isRetryErrorResultsViewVisible = parcel.readByte() != 0.toByte()
        isErrorResultsViewVisible = parcel.readByte() != 0.toByte()
        isRetryingIdentificationAvailable = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "GallazaIdentificationResultsSettings{" +
            "isSuccessResultsViewVisible=" + isSuccessResultsViewVisible +
            ", isRetryErrorResultsViewVisible=" + isRetryErrorResultsViewVisible +
            ", isErrorResultsViewVisible=" + isErrorResultsViewVisible +
            ", isRetryingIdentificationAvailable=" + isRetryingIdentificationAvailable +
            '}'
    }

    /**
     * Writes four bytes in fixed order. A new field has to be appended here and in the parcel
     * constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isSuccessResultsViewVisible) 1 else 0)
        parcel.writeByte(if (isRetryErrorResultsViewVisible) 1 else 0)
        parcel.writeByte(if (isErrorResultsViewVisible) 1 else 0)
        parcel.writeByte(if (isRetryingIdentificationAvailable) 1 else 0)
    }

    /**
     * Android looks up a static field named CREATOR to unparcel a Parcelable, and this named
     * companion object supplies it.
     */
    companion object CREATOR : Parcelable.Creator<GallazaIdentificationResultsSettings> {
        override fun createFromParcel(parcel: Parcel): GallazaIdentificationResultsSettings {
            return GallazaIdentificationResultsSettings(parcel)
        }

        override fun newArray(size: Int): Array<GallazaIdentificationResultsSettings?> {
            return arrayOfNulls(size)
        }
    }
}

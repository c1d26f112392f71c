package com.gallaza.gallazaSdk.api.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * Three UI flags for the identification results screen. Each flag is parcelled as one byte, 1 for
 * true and 0 for false.
 */
class GallazaIdentificationResultsUISettingsV2() :
    Parcelable {

    var isShowSuccessSpinnerImmediateRedirect: Boolean = false
    var isShowErrorSpinnerImmediateRedirect: Boolean = false
    /**
     * Unlike the two spinner flags, this one defaults to true.
     */
    var isAdditionalUploadingInformationVisible: Boolean = true

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is three bytes in field order, and the parcel constructor must read them in that
     * same order. For example, the defaults false, false, true are written as 0, 0, 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isShowSuccessSpinnerImmediateRedirect) 1 else 0)
        parcel.writeByte(if (isShowErrorSpinnerImmediateRedirect) 1 else 0)
        parcel.writeByte(if (isAdditionalUploadingInformationVisible) 1 else 0)
    }

    /**
     * Runs the no-arg constructor first, so the defaults are set and then overwritten. Any nonzero
     * byte reads as true.
     */
    constructor(parcel: Parcel) : this() {
        isShowSuccessSpinnerImmediateRedirect = parcel.readByte() != 0.toByte()
        isShowErrorSpinnerImmediateRedirect = parcel.readByte() != 0.toByte()
        isAdditionalUploadingInformationVisible = parcel.readByte() != 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<GallazaIdentificationResultsUISettingsV2> {
        override fun createFromParcel(parcel: Parcel): GallazaIdentificationResultsUISettingsV2 {
            return GallazaIdentificationResultsUISettingsV2(parcel)
        }

        override fun newArray(size: Int): Array<GallazaIdentificationResultsUISettingsV2?> {
            return arrayOfNulls(size)
        }
    }

}

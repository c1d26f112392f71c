/*
 * Parcelable holder for results-screen UI options: a nested subtitle settings object and a flag
 * for the additional uploading information, which is hidden by default. The nested object is
 * written as a Parcelable first and the flag byte second, and the parcel constructor reads them in
 * that order.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

import android.os.Parcel
import android.os.Parcelable

class GallazaIdentificationResultsUISettings() : Parcelable {

    var gallazaResultsSubtitleUISettings = GallazaResultsSubtitleUISettings()

    var isAdditionalUploadingInformationVisible = false

    /**
     * Has the same effect as assigning the property directly.
     */
    fun setResultsSubtitleUISettings(gallazaResultsSubtitleUISettings: GallazaResultsSubtitleUISettings) {
        this.gallazaResultsSubtitleUISettings = gallazaResultsSubtitleUISettings
    }

    constructor(parcel: Parcel) : this() {
        // The !! throws if the parcel holds null here. writeToParcel writes the non-null field, so
        // a parcel produced by this class has an object at this spot.
        gallazaResultsSubtitleUISettings = parcel.readParcelable(
            GallazaResultsSubtitleUISettings::class.java.classLoader
        )!!
        isAdditionalUploadingInformationVisible = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags are forwarded so the nested object is written under the same conditions as this
     * one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(gallazaResultsSubtitleUISettings, flags)
        parcel.writeByte(if (isAdditionalUploadingInformationVisible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GallazaIdentificationResultsUISettings> {
        override fun createFromParcel(parcel: Parcel): GallazaIdentificationResultsUISettings {
            return GallazaIdentificationResultsUISettings(parcel)
        }

        override fun newArray(size: Int): Array<GallazaIdentificationResultsUISettings?> {
            return arrayOfNulls(size)
        }
    }
}

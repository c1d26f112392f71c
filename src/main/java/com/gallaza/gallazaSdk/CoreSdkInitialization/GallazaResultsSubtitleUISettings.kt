/*
 * Parcelable settings for a results subtitle. They say which of the success, error and loading
 * states show it, give the text for each state, and choose whether a hidden subtitle is invisible
 * or gone. By default it is invisible when hidden, shown in no state and has no texts. The two
 * setters change the two hiding-mode flags as a pair, so after either call exactly one of them is
 * true.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization

import android.os.Parcel
import android.os.Parcelable

class GallazaResultsSubtitleUISettings() : Parcelable {

    /**
     * Paired with visibilitySetAsGone; setSubtitleAsGone and setSubtitleAsInvisible keep one of
     * the two true at a time.
     */
    var visibilitySetAsInvisible = true

    var visibilitySetAsGone = false

    var isVisibleOnSuccess = false

    var isVisibleOnError = false

    var isVisibleOnLoading = false


    var successSubtitle: String? = null

    var errorSubtitle: String? = null

    var loadingSubtitle: String? = null

    fun setSubtitleAsGone() {
        this.visibilitySetAsGone = true
        this.visibilitySetAsInvisible = false
    }

    fun setSubtitleAsInvisible() {
        this.visibilitySetAsGone = false
        this.visibilitySetAsInvisible = true
    }

    /**
     * The read order differs from declaration order, with the error text before the success text,
     * but it must match writeToParcel: three state bytes, three nullable strings, then the gone
     * and invisible bytes.
     */
    constructor(parcel: Parcel) : this() {
        isVisibleOnSuccess = parcel.readByte() != 0.toByte()
        isVisibleOnError = parcel.readByte() != 0.toByte()
        isVisibleOnLoading = parcel.readByte() != 0.toByte()
        errorSubtitle = parcel.readString()
        successSubtitle = parcel.readString()
        loadingSubtitle = parcel.readString()
        visibilitySetAsGone = parcel.readByte() != 0.toByte()
        visibilitySetAsInvisible = parcel.readByte() != 0.toByte()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes five bytes and three strings. A null subtitle is written as null, and readString
     * gives null back for it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isVisibleOnSuccess) 1 else 0)
        parcel.writeByte(if (isVisibleOnError) 1 else 0)
        parcel.writeByte(if (isVisibleOnLoading) 1 else 0)
        parcel.writeString(errorSubtitle)
        parcel.writeString(successSubtitle)
        parcel.writeString(loadingSubtitle)
        parcel.writeByte(if (visibilitySetAsGone) 1 else 0)
        parcel.writeByte(if (visibilitySetAsInvisible) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GallazaResultsSubtitleUISettings> {
        override fun createFromParcel(parcel: Parcel): GallazaResultsSubtitleUISettings {
            return GallazaResultsSubtitleUISettings(parcel)
        }

        override fun newArray(size: Int): Array<GallazaResultsSubtitleUISettings?> {
            return arrayOfNulls(size)
        }
    }
}

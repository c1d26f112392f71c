/*
 * Keeps two internal SDK flags, whether the initial view was closed and whether sessions started,
 * and lets them travel in a Parcel. Both start false.
 */
package com.gallaza.idenfysdk.core.internal.settings

import android.os.Parcel
import android.os.Parcelable

class GallazaInternalSettings() : Parcelable {
    var isInitialViewClosed: Boolean = false
    var isSessionsStarted: Boolean = false

    constructor(parcel: Parcel) : this() {
        // Each flag takes one byte, and any nonzero byte reads as true. The read order must match
        // writeToParcel below, or the flags would swap.
        isInitialViewClosed = parcel.readByte() != 0.toByte()
        isSessionsStarted = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(if (isInitialViewClosed) 1.toByte() else 0.toByte())
        dest.writeByte(if (isSessionsStarted) 1.toByte() else 0.toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GallazaInternalSettings> {
        override fun createFromParcel(parcel: Parcel): GallazaInternalSettings {
            return GallazaInternalSettings(parcel)
        }

        override fun newArray(size: Int): Array<GallazaInternalSettings?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Parcelable pair of an automatic and a manual identification status. `writeToParcel` writes each
 * status's `status` string. The parcel constructor reads the strings back in the same order and
 * resolves them with `valueOf`, which matches constant names. The round trip works only while
 * every `status` string equals its enum constant's name.
 */
package com.gallaza.gallazaSdk.api.response

import android.os.Parcel
import android.os.Parcelable

class GallazaIdentificationResult : Parcelable {
    val autoIdentificationStatus: AutoIdentificationStatus
    val manualIdentificationStatus: ManualIdentificationStatus

    constructor(
        autoIdentificationStatus: AutoIdentificationStatus,
        manualIdentificationStatus: ManualIdentificationStatus
    ) {
        this.autoIdentificationStatus = autoIdentificationStatus
        this.manualIdentificationStatus = manualIdentificationStatus
    }

    /**
     * Reads in write order, auto then manual. A null string fails at `!!`, and a string that names
     * no constant makes `valueOf` throw IllegalArgumentException. For example, "WAITING" read
     * second becomes ManualIdentificationStatus.WAITING.
     */
    protected constructor(`in`: Parcel) {
        val autoStatus = `in`.readString()!!
        this.autoIdentificationStatus = AutoIdentificationStatus.valueOf(autoStatus)
        val manualStatus = `in`.readString()!!
        this.manualIdentificationStatus = ManualIdentificationStatus.valueOf(manualStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes `status` rather than `name`; the parcel constructor decodes it with `valueOf`.
        dest.writeString(autoIdentificationStatus.status)
        dest.writeString(manualIdentificationStatus.status)
    }

    override fun toString(): String {
        return "GallazaIdentificationResult{" +
                "autoIdentificationStatus=" + autoIdentificationStatus +
                ", manualIdentificationStatus=" + manualIdentificationStatus +
                '}'
    }

    companion object CREATOR : Parcelable.Creator<GallazaIdentificationResult> {
        override fun createFromParcel(parcel: Parcel): GallazaIdentificationResult {
            return GallazaIdentificationResult(parcel)
        }

        override fun newArray(size: Int): Array<GallazaIdentificationResult?> {
            return arrayOfNulls(size)
        }
    }
}

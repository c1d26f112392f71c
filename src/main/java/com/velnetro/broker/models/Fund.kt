/*
 * Account record passed between Android components as a Parcelable. writeToParcel writes the
 * eleven fields in a fixed order, and CREATOR.createFromParcel reads them back in that same order,
 * so both lists must change together. Every string field is non-null and is read with !!, so a
 * parcel holding a null string throws during unmarshalling.
 */
package com.velnetro.broker.models

import android.os.Parcel
import android.os.Parcelable

class Fund(
    val name: String,
    val accountNumber: Int,
    val accountPlatform: String,
    var minInvInd: Int = -1,
    val accountType: Int,
    val currency: String,
    val id: Int,
    val investorPassword: String,
    val positionAccountingSystem: String,
    val traderPassword: String,
    val accountLeverage: String,
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Ints and strings are interleaved here, so moving one line shifts every later read out of
     * place.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(accountNumber)
        dest.writeString(accountPlatform)
        dest.writeInt(minInvInd)
        dest.writeInt(accountType)
        dest.writeString(currency)
        dest.writeInt(id)
        dest.writeString(investorPassword)
        dest.writeString(positionAccountingSystem)
        dest.writeString(traderPassword)
        dest.writeString(accountLeverage)
    }

    companion object CREATOR : Parcelable.Creator<Fund> {
        override fun createFromParcel(parcel: Parcel): Fund {
            return Fund(
                name = parcel.readString()!!,
                accountNumber = parcel.readInt(),
                accountPlatform = parcel.readString()!!,
                minInvInd = parcel.readInt(),
                accountType = parcel.readInt(),
                currency = parcel.readString()!!,
                id = parcel.readInt(),
                investorPassword = parcel.readString()!!,
                positionAccountingSystem = parcel.readString()!!,
                traderPassword = parcel.readString()!!,
                accountLeverage = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Fund?> {
            return arrayOfNulls(size)
        }
    }
}

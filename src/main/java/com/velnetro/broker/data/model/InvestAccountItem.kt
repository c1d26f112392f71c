/*
 * Carries one investment account between screens as a Parcelable. writeToParcel writes the twelve
 * strings in declaration order, and CREATOR reads them back in that same order. The parcel holds
 * no field names, so both sides must change together; a mismatch shifts every later value into the
 * wrong field.
 */
package com.velnetro.broker.data.model

import android.os.Parcel
import android.os.Parcelable

/** The client's investment account in a fund (see MyInvestmentsResponse.Raw.Item.toMyInvestAccount). */
class InvestAccountItem(
    /** The fund's lk id. */
    val lkId: String,
    val name: String,
    val available: String,
    val dateCreation: String,
    val invAcc: String,
    val balance: String,
    val equity: String,
    val numShares: String,
    val sharePrice: String,
    /** End of the current trading interval. */
    val trdIntEnd: String,
    /** Manager's remuneration. */
    val manRemun: String,
    /** Fund status code (16001..16005). */
    val status: String
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * This order is the contract with createFromParcel, so a new field must go at the same
     * position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lkId)
        dest.writeString(name)
        dest.writeString(available)
        dest.writeString(dateCreation)
        dest.writeString(invAcc)
        dest.writeString(balance)
        dest.writeString(equity)
        dest.writeString(numShares)
        dest.writeString(sharePrice)
        dest.writeString(trdIntEnd)
        dest.writeString(manRemun)
        dest.writeString(status)
    }

    companion object CREATOR : Parcelable.Creator<InvestAccountItem> {
        /**
         * Each readString is asserted non-null with !!, so a parcel holding a null string fails
         * with NullPointerException instead of building an item with a missing value.
         */
        override fun createFromParcel(parcel: Parcel): InvestAccountItem = InvestAccountItem(
            lkId = parcel.readString()!!,
            name = parcel.readString()!!,
            available = parcel.readString()!!,
            dateCreation = parcel.readString()!!,
            invAcc = parcel.readString()!!,
            balance = parcel.readString()!!,
            equity = parcel.readString()!!,
            numShares = parcel.readString()!!,
            sharePrice = parcel.readString()!!,
            trdIntEnd = parcel.readString()!!,
            manRemun = parcel.readString()!!,
            status = parcel.readString()!!
        )

        /**
         * Used when a Parcelable array is read; each slot starts null until createFromParcel fills
         * it.
         */
        override fun newArray(size: Int): Array<InvestAccountItem?> = arrayOfNulls(size)
    }
}

/*
 * Holds SDK settings that are either built through the nested builder or rebuilt from a Parcel,
 * since the primary constructor is private. The primary constructor sets only the auth token and
 * leaves the other properties at their defaults. Each secondary constructor then overwrites those
 * properties, copying them from the builder or reading them from the parcel. Parcel reads must
 * follow the order of writeToParcel exactly: auth token, UI settings, locale, issuing-country enum
 * name, then the SSL flag as a byte. Callers chain the builder's with methods and finish with
 * build.
 */
package com.gallaza.gallazaSdk.api.initialization

import android.os.Parcel
import android.os.Parcelable
import com.gallaza.gallazaSdk.CoreSdkInitialization.GallazaLocaleEnum
import com.gallaza.gallazaSdk.api.logging.GallazaSDKLoggingSettings
import com.gallaza.gallazaSdk.api.models.IssuingCountrySkippedEnum
import com.gallaza.gallazaSdk.api.ui.GallazaUISettingsV2

class GallazaSettingsV2 private constructor(authToken: String) : Parcelable {
    var authToken: String = authToken
    var gallazaUISettingsV2 = GallazaUISettingsV2()
    var selectedLocale: String? = null
    var gallazaSDKLoggingEnum = GallazaSDKLoggingSettings.GallazaSDKLoggingEnum.NONE
    var issuingCountrySkippedEnum = IssuingCountrySkippedEnum.IssuingCountryNotSkipped
    var sslPinning = false

    /**
     * Android uses this companion to restore instances, and newArray returns an array of the given
     * size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<GallazaSettingsV2> {
        override fun createFromParcel(parcel: Parcel): GallazaSettingsV2 {
            return GallazaSettingsV2(parcel)
        }

        override fun newArray(size: Int): Array<GallazaSettingsV2?> {
            return arrayOfNulls(size)
        }
    }

    private constructor(gallazaBuilder: GallazaBuilderV2) : this(gallazaBuilder.authToken) {
        gallazaUISettingsV2 = gallazaBuilder.gallazaUISettingsV2
        selectedLocale = gallazaBuilder.selectedLocale
        gallazaSDKLoggingEnum = gallazaBuilder.gallazaSDKLoggingEnum
        issuingCountrySkippedEnum = gallazaBuilder.issuingCountrySkippedEnum
        sslPinning = gallazaBuilder.sslPinning
    }

    /**
     * The token read here must be non-null or !! throws, valueOf throws if the stored name matches
     * no enum constant, and any nonzero byte restores true.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!) {
        gallazaUISettingsV2 = parcel.readParcelable<GallazaUISettingsV2>(GallazaUISettingsV2::class.java.classLoader)!!
        selectedLocale = parcel.readString()
        issuingCountrySkippedEnum =
            IssuingCountrySkippedEnum.valueOf(parcel.readString()!!)
        sslPinning = parcel.readByte().toInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(authToken)
        parcel.writeParcelable(gallazaUISettingsV2, flags)
        parcel.writeString(selectedLocale)
        parcel.writeString(issuingCountrySkippedEnum.name)
        // The flag is stored as a byte, so true is written as 1 and false as 0.
        parcel.writeByte(((if (sslPinning) 1 else 0).toByte()))
    }

    fun setAreManualResultsObserved() {
        //NO-OP
    }

    class GallazaBuilderV2 {
        var authToken = ""

        fun withAuthToken(authToken: String): GallazaBuilderV2 {
            this.authToken = authToken
            return this
        }

        var gallazaUISettingsV2 = GallazaUISettingsV2()

        fun withGallazaUISettingsV2(gallazaUISettingsV2: GallazaUISettingsV2): GallazaBuilderV2 {
            this.gallazaUISettingsV2 = gallazaUISettingsV2
            return this
        }

        var selectedLocale: String? = null

        /**
         * Stores the enum's locale string rather than the enum itself, because the settings hold a
         * nullable String.
         */
        fun withSelectedLocale(selectedLocale: GallazaLocaleEnum): GallazaBuilderV2 {
            this.selectedLocale = selectedLocale.locale
            return this
        }

        var gallazaSDKLoggingEnum = GallazaSDKLoggingSettings.GallazaSDKLoggingEnum.NONE

        fun withLogging(gallazaSDKLoggingEnum: GallazaSDKLoggingSettings.GallazaSDKLoggingEnum): GallazaBuilderV2 {
            this.gallazaSDKLoggingEnum = gallazaSDKLoggingEnum
            return this
        }

        var issuingCountrySkippedEnum = IssuingCountrySkippedEnum.IssuingCountryNotSkipped

        /**
         * There is no reverse call, so once this is chosen the skipped state stays set for this
         * builder.
         */
        fun withDocumentIssuingCountrySkipped(): GallazaBuilderV2 {
            this.issuingCountrySkippedEnum = IssuingCountrySkippedEnum.IssuingCountrySkipped
            return this
        }

        var sslPinning: Boolean = false

        fun withSSLPinning(sslPinning: Boolean): GallazaBuilderV2 {
            this.sslPinning = sslPinning
            return this
        }

        /**
         * Each call creates a new instance from the builder's values at that moment, so
         * reassigning builder fields later does not change an instance already built.
         */
        fun build(): GallazaSettingsV2 {
            return GallazaSettingsV2(this)
        }
    }
}

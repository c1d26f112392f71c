/*
 * Bundles the top-level UI options, namely confirmation view, language selection, instructions,
 * two GallazaLivenessUISettings values and the results-screen settings, into one Parcelable.
 * Instances come from GallazaUIBuilderV2, whose fields mirror this class's defaults and are copied
 * across in `build`, or from a Parcel. `writeToParcel` and the Parcel constructor must keep the
 * same order: two flag bytes, a nullable boxed Boolean, then three parcelables. Only the first
 * parcelable may be null. The nested settings objects are assigned by reference, so a built
 * instance shares them with its builder.
 */
package com.gallaza.gallazaSdk.api.ui

import android.os.Parcel
import android.os.Parcelable

import com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUISettings

class GallazaUISettingsV2 () : Parcelable {

    var isConfirmationViewNeeded: Boolean = false
    var isLanguageSelectionNeeded: Boolean = true
    /**
     * Nullable tri-state. Null means `withInstructions` was never called.
     */
    var areInstructionsNeeded: Boolean? = null
    /**
     * The only settings field that may be null, both here and in the parcel.
     */
    var gallazaLivenessUISettingsV2: GallazaLivenessUISettings? = null
    var gallazaLivenessSettings: GallazaLivenessUISettings = GallazaLivenessUISettings()
    var gallazaIdentificationResultsUISettingsV2: GallazaIdentificationResultsUISettingsV2 = GallazaIdentificationResultsUISettingsV2()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format. For example, default settings write 0, 1, null, null,
     * then the liveness settings, then the results settings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isConfirmationViewNeeded) 1 else 0)
        parcel.writeByte(if (isLanguageSelectionNeeded) 1 else 0)
        // `writeValue` is used because this Boolean can be null and the byte encoding above cannot
        // represent null.
        parcel.writeValue(areInstructionsNeeded)
        // A null value is written as a null marker, which `readParcelable` turns back into null.
        parcel.writeParcelable(gallazaLivenessUISettingsV2, flags)
        parcel.writeParcelable(gallazaLivenessSettings, flags)
        parcel.writeParcelable(gallazaIdentificationResultsUISettingsV2, flags)
    }

    /**
     * Copies every builder field. The object-typed fields reference the builder's instances rather
     * than copies of them.
     */
    private constructor(gallazaBuilder: GallazaUIBuilderV2) : this() {
        areInstructionsNeeded = gallazaBuilder.areInstructionsNeeded
        gallazaLivenessUISettingsV2 = gallazaBuilder.gallazaLivenessUISettingsV2
        gallazaLivenessSettings = gallazaBuilder.gallazaLivenessSettings
        isConfirmationViewNeeded = gallazaBuilder.isConfirmationViewNeeded
        isLanguageSelectionNeeded = gallazaBuilder.isLanguageSelectionNeeded
        gallazaIdentificationResultsUISettingsV2 = gallazaBuilder.gallazaIdentificationResultsUISettingsV2
    }

    /**
     * Reads in exactly the order `writeToParcel` writes. The default-initialised fields from
     * `this()` are overwritten.
     */
    constructor(parcel: Parcel) : this() {
        isConfirmationViewNeeded = parcel.readByte() != 0.toByte()
        isLanguageSelectionNeeded = parcel.readByte() != 0.toByte()
        // `as? Boolean` leaves the field null when a null was written.
        areInstructionsNeeded = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        gallazaLivenessUISettingsV2 = parcel.readParcelable(GallazaLivenessUISettings::class.java.classLoader)
        // `!!` throws if this slot was written as null. It never is when the data comes from
        // `writeToParcel`, because these two fields are non-null.
        gallazaLivenessSettings = parcel.readParcelable(GallazaLivenessUISettings::class.java.classLoader)!!
        gallazaIdentificationResultsUISettingsV2 = parcel.readParcelable(GallazaIdentificationResultsUISettingsV2::class.java.classLoader)!!
    }

    /**
     * Mutable builder with defaults identical to the outer class. Each `with` method sets one
     * field and returns the same builder for chaining.
     */
    class GallazaUIBuilderV2 {

        var isConfirmationViewNeeded: Boolean = false
        var isLanguageSelectionNeeded: Boolean = true
        var areInstructionsNeeded: Boolean? = null
        var gallazaLivenessUISettingsV2: GallazaLivenessUISettings? = null
        var gallazaLivenessSettings: GallazaLivenessUISettings = GallazaLivenessUISettings()
        var gallazaIdentificationResultsUISettingsV2: GallazaIdentificationResultsUISettingsV2 = GallazaIdentificationResultsUISettingsV2()
        /**
         * If true, instructions will be shown to user,
         * false otherwise.
         */
        fun withInstructions(areInstructionsNeeded: Boolean): GallazaUIBuilderV2 {
            this.areInstructionsNeeded = areInstructionsNeeded
            return this
        }

        /**
         * Sets liveness UI settings
         * @param gallazaLivenessUISettingsV2 set of settings for liveness UI
         */
        fun withLivenessUISettings(gallazaLivenessUISettingsV2: GallazaLivenessUISettings): GallazaUIBuilderV2 {
            this.gallazaLivenessUISettingsV2 = gallazaLivenessUISettingsV2
            return this
        }

        /**
         * Sets liveness settings
         */
        fun withLivenessSettings(gallazaLivenessSettings: GallazaLivenessUISettings): GallazaUIBuilderV2 {
            this.gallazaLivenessSettings = gallazaLivenessSettings
            return this
        }

        fun withConfirmationView(isConfirmationViewNeeded: Boolean): GallazaUIBuilderV2 {
            this.isConfirmationViewNeeded = isConfirmationViewNeeded
            return this
        }

        fun withLanguageSelection(isLanguageSelectionNeeded: Boolean): GallazaUIBuilderV2 {
            this.isLanguageSelectionNeeded = isLanguageSelectionNeeded
            return this
        }

        fun withGallazaIdentificationResultsUISettingsV2(gallazaIdentificationResultsUISettingsV2: GallazaIdentificationResultsUISettingsV2): GallazaUIBuilderV2 {
            this.gallazaIdentificationResultsUISettingsV2 = gallazaIdentificationResultsUISettingsV2
            return this
        }

        /**
         * Each call creates a new settings object from the builder's current state. For example,
         * `GallazaUIBuilderV2().withInstructions(false).build()` yields `areInstructionsNeeded`
         * false, with confirmation off and language selection on.
         */
        fun build(): GallazaUISettingsV2 {
            return GallazaUISettingsV2(this)
        }
    }

    companion object CREATOR : Parcelable.Creator<GallazaUISettingsV2> {
        override fun createFromParcel(parcel: Parcel): GallazaUISettingsV2 {
            return GallazaUISettingsV2(parcel)
        }

        override fun newArray(size: Int): Array<GallazaUISettingsV2?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Holds optional styling values for the liveness screens (colors, widths, radii, Int image
 * references, fonts and two on/off flags) and lets them be flattened into an Android Parcel and
 * rebuilt from it. writeToParcel writes a fixed sequence of values, and the Parcel constructor
 * reads the same sequence back in the same order. Each companion CREATOR hands parcel
 * reconstruction to that constructor. The nested LivenessIdCheckCustomization uses the same
 * pattern for the ID-check screens and travels as the last entry of the outer sequence.
 */
package com.gallaza.gallazaSdk.api.liveliness

import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable
import com.jalvolia.sdk.JalvoLiaCustomization

/**
 * The no-argument primary constructor leaves every nullable field at its declared default, so a
 * fresh instance has only the two Boolean flags and the nested customization set.
 */
class GallazaLivenessUISettings() : Parcelable {

    var livenessCustomUISettings: JalvoLiaCustomization? = null
    var livenessFeedbackBackgroundColor: Int? = null
    var livenessFeedbackFont: Typeface? = null
    var livenessFrameBackgroundColor: Int? = null
    var livenessFrameColor: Int? = null
    var livenessFrameWidth: Int? = null
    var livenessCancelButtonImage: Int? = null
    var livenessIdentificationOvalProgressColor1: Int? = null
    var livenessIdentificationOvalProgressColor2: Int? = null
    var livenessIdentificationProgressStrokeWidth: Int? = null
    var livenessIdentificationProgressRadialOffset: Int? = null
    var livenessIdentificationProgressStrokeColor: Int? = null
    var livenessOverlayBrandingImage: Int? = null
    var livenessReadyScreenHeaderFont: Typeface? = null
    var livenessReadyScreenSubtextFont: Typeface? = null
    var livenessReadyScreenButtonFont: Typeface? = null
    var livenessReadyScreenForegroundColor: Int? = null
    var livenessReadyScreenBackgroundColor: Int? = null
    var livenessReadyScreenTextBackgroundColor: Int? = null
    var livenessReadyScreenButtonBorderColor: Int? = null
    var livenessReadyScreenButtonBorderWidth: Int? = null
    var livenessReadyScreenButtonCornerRadius: Int? = null
    var livenessReadyScreenButtonBackgroundNormalColor: Int? = null
    var livenessReadyScreenButtonBackgroundHighlightedColor: Int? = null
    var livenessReadyScreenButtonBackgroundDisabledColor: Int? = null
    /**
     * Defaults to true only for instances built with the no-argument constructor; the Parcel
     * constructor overwrites it with whatever was written, including null.
     */
    var livenessReadyScreenShowBrandingImage: Boolean? = true
    var livenessCameraPermissionsScreenImage: Int? = null
    var livenessRetryScreenImageBorderColor: Int? = null
    var livenessResultScreenForegroundColor: Int? = null
    var livenessResultScreenIndicatorColor: Int? = null
    var livenessResultScreenUploadProgressFillColor: Int? = null
    var livenessResultScreenUploadProgressTrackColor: Int? = null
    var livenessResultScreenShowUploadProgressBar: Boolean? = true
    var livenessResultScreenMessageFont: Typeface? = null
    var livenessResultScreenResultAnimationSuccessBackgroundImage: Int? = null
    /**
     * Non-null and created eagerly, so callers can set nested values directly without first
     * assigning an instance.
     */
    var livenessIdCheckCustomization: LivenessIdCheckCustomization = LivenessIdCheckCustomization()

    /**
     * Reads values in exactly the order writeToParcel writes them, and each line consumes the next
     * value from the parcel. Adding, removing or reordering a field in one method without the
     * other shifts every later value. Because the casts use as?, a value of the wrong type becomes
     * null rather than throwing; for example, a Boolean read into an Int field yields null.
     */
    constructor(parcel: Parcel) : this() {
        // readValue returns the boxed value whose type tag writeValue stored, or null for a null
        // tag, so unset fields round-trip as null. For example, a width of 4 is read back as 4.
        livenessFeedbackBackgroundColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessFrameBackgroundColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessFrameColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessFrameWidth = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessCancelButtonImage = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessIdentificationOvalProgressColor1 = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessIdentificationOvalProgressColor2 = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessIdentificationProgressStrokeWidth = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessIdentificationProgressRadialOffset = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessIdentificationProgressStrokeColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessOverlayBrandingImage = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenForegroundColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenBackgroundColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenTextBackgroundColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenButtonBorderColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenButtonBorderWidth = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenButtonCornerRadius = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenButtonBackgroundNormalColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenButtonBackgroundHighlightedColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessReadyScreenButtonBackgroundDisabledColor = parcel.readValue(Int::class.java.classLoader) as? Int
        // Any stored Boolean, including false, is kept as is; a stored null replaces the true
        // default with null.
        livenessReadyScreenShowBrandingImage = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        livenessCameraPermissionsScreenImage = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessRetryScreenImageBorderColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessResultScreenForegroundColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessResultScreenIndicatorColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessResultScreenUploadProgressFillColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessResultScreenUploadProgressTrackColor = parcel.readValue(Int::class.java.classLoader) as? Int
        livenessResultScreenShowUploadProgressBar = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        livenessResultScreenResultAnimationSuccessBackgroundImage = parcel.readValue(Int::class.java.classLoader) as? Int
        // The field's type is non-null, so writeToParcel always writes an object here; the !!
        // asserts that readParcelable returned one, and it throws if the parcel is out of step.
        livenessIdCheckCustomization = parcel.readParcelable(GallazaLivenessUISettings.LivenessIdCheckCustomization::class.java.classLoader)!!
    }

    /**
     * Returning 0 reports that no flattened value is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each writeValue stores a type tag before the value, which lets the reader tell null from a
     * real Int or Boolean. The sequence must stay aligned entry by entry with the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(livenessFeedbackBackgroundColor)
        parcel.writeValue(livenessFrameBackgroundColor)
        parcel.writeValue(livenessFrameColor)
        parcel.writeValue(livenessFrameWidth)
        parcel.writeValue(livenessCancelButtonImage)
        parcel.writeValue(livenessIdentificationOvalProgressColor1)
        parcel.writeValue(livenessIdentificationOvalProgressColor2)
        parcel.writeValue(livenessIdentificationProgressStrokeWidth)
        parcel.writeValue(livenessIdentificationProgressRadialOffset)
        parcel.writeValue(livenessIdentificationProgressStrokeColor)
        parcel.writeValue(livenessOverlayBrandingImage)
        parcel.writeValue(livenessReadyScreenForegroundColor)
        parcel.writeValue(livenessReadyScreenBackgroundColor)
        parcel.writeValue(livenessReadyScreenTextBackgroundColor)
        parcel.writeValue(livenessReadyScreenButtonBorderColor)
        parcel.writeValue(livenessReadyScreenButtonBorderWidth)
        parcel.writeValue(livenessReadyScreenButtonCornerRadius)
        parcel.writeValue(livenessReadyScreenButtonBackgroundNormalColor)
        parcel.writeValue(livenessReadyScreenButtonBackgroundHighlightedColor)
        parcel.writeValue(livenessReadyScreenButtonBackgroundDisabledColor)
        parcel.writeValue(livenessReadyScreenShowBrandingImage)
        parcel.writeValue(livenessCameraPermissionsScreenImage)
        parcel.writeValue(livenessRetryScreenImageBorderColor)
        parcel.writeValue(livenessResultScreenForegroundColor)
        parcel.writeValue(livenessResultScreenIndicatorColor)
        parcel.writeValue(livenessResultScreenUploadProgressFillColor)
        parcel.writeValue(livenessResultScreenUploadProgressTrackColor)
        parcel.writeValue(livenessResultScreenShowUploadProgressBar)
        parcel.writeValue(livenessResultScreenResultAnimationSuccessBackgroundImage)
        // Written last so the Parcel constructor reads it last; writeParcelable also records the
        // class name, which readParcelable uses with the given class loader to locate this class's
        // CREATOR.
        parcel.writeParcelable(livenessIdCheckCustomization, flags)
    }

    /**
     * Holds colors and fonts for the ID-check capture and review screens, and is parcelled the
     * same way as the outer class.
     */
    class LivenessIdCheckCustomization() : Parcelable {

        var buttonBackgroundNormalColor: Int? = null
        var buttonBackgroundHighlightColor: Int? = null
        var captureScreenTextBackgroundColor: Int? = null
        var reviewScreenTextBackgroundColor: Int? = null
        var captureFrameStrokeColor: Int? = null
        var headerFont: Typeface? = null
        var subtextFont: Typeface? = null
        var buttonFont: Typeface? = null

        /**
         * Copies one accent color into all five color fields, so buttons, text backgrounds and the
         * capture frame share a single color; the fonts stay null.
         */
        constructor(gallazaLivenessAccentColor: Int, primaryColor: Int) : this() {
            buttonBackgroundNormalColor = gallazaLivenessAccentColor
            buttonBackgroundHighlightColor = gallazaLivenessAccentColor
            captureScreenTextBackgroundColor = gallazaLivenessAccentColor
            reviewScreenTextBackgroundColor = gallazaLivenessAccentColor
            captureFrameStrokeColor = gallazaLivenessAccentColor
        }

        /**
         * Reads the same eight-value sequence that writeToParcel below writes, in the same order;
         * as with the outer class, values that are out of order or of the wrong type become null.
         */
        constructor(parcel: Parcel) : this() {
            buttonBackgroundNormalColor = parcel.readValue(Int::class.java.classLoader) as? Int
            buttonBackgroundHighlightColor = parcel.readValue(Int::class.java.classLoader) as? Int
            captureScreenTextBackgroundColor = parcel.readValue(Int::class.java.classLoader) as? Int
            reviewScreenTextBackgroundColor = parcel.readValue(Int::class.java.classLoader) as? Int
            captureFrameStrokeColor = parcel.readValue(Int::class.java.classLoader) as? Int
            headerFont = parcel.readValue(Typeface::class.java.classLoader) as? Typeface
            subtextFont = parcel.readValue(Typeface::class.java.classLoader) as? Typeface
            buttonFont = parcel.readValue(Typeface::class.java.classLoader) as? Typeface
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order here defines the format the Parcel constructor expects: five color values
         * first, then three fonts.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(buttonBackgroundNormalColor)
            parcel.writeValue(buttonBackgroundHighlightColor)
            parcel.writeValue(captureScreenTextBackgroundColor)
            parcel.writeValue(reviewScreenTextBackgroundColor)
            parcel.writeValue(captureFrameStrokeColor)
            parcel.writeValue(headerFont)
            parcel.writeValue(subtextFont)
            parcel.writeValue(buttonFont)
        }

        /**
         * Named CREATOR so the Android framework can find it when it rebuilds this type from a
         * parcel, as readParcelable in the outer constructor does.
         */
        companion object CREATOR : Parcelable.Creator<LivenessIdCheckCustomization> {
            override fun createFromParcel(parcel: Parcel): LivenessIdCheckCustomization {
                return LivenessIdCheckCustomization(parcel)
            }

            /**
             * Returns an array of the requested size filled with nulls, which the framework then
             * populates.
             */
            override fun newArray(size: Int): Array<LivenessIdCheckCustomization?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The framework entry point for rebuilding the outer settings; it delegates to the Parcel
     * constructor, which must read in writeToParcel's order.
     */
    companion object CREATOR : Parcelable.Creator<GallazaLivenessUISettings> {
        override fun createFromParcel(parcel: Parcel): GallazaLivenessUISettings {
            return GallazaLivenessUISettings(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; a size of 0 gives an empty
         * array.
         */
        override fun newArray(size: Int): Array<GallazaLivenessUISettings?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Maps an optional set of liveness UI settings onto a JalvoLia SDK customization object. The
 * public entry point, setupCustomLiveness, calls one private builder per screen area. Each builder
 * creates a fresh SDK customization object and copies over only the settings that are not null, so
 * an unset setting leaves whatever value the new object already carries. The finished objects
 * replace the matching parts of the caller's customization, while the ID-scan part and vocal
 * guidance are changed in place on the object passed in. The settings object is only read, never
 * written.
 */
package com.gallaza.gallazaSdk.api.liveliness

import com.jalvolia.sdk.JalvoLiaCancelButtonCustomization
import com.jalvolia.sdk.JalvoLiaCustomization
import com.jalvolia.sdk.JalvoLiaFeedbackCustomization
import com.jalvolia.sdk.JalvoLiaFrameCustomization
import com.jalvolia.sdk.JalvoLiaGuidanceCustomization
import com.jalvolia.sdk.JalvoLiaOvalCustomization
import com.jalvolia.sdk.JalvoLiaOverlayCustomization
import com.jalvolia.sdk.JalvoLiaResultScreenCustomization
import com.jalvolia.sdk.JalvoLiaVocalGuidanceCustomization

/**
 * Holds no state beyond the settings it reads. Each call of setupCustomLiveness builds new
 * sub-objects, so calling it again after the settings change reapplies them, and two calls never
 * share the same sub-object instances.
 */
class GallazaLivenessUIHelper(private val gallazaLivenessUISettings: GallazaLivenessUISettings) {

    /* ******************************** GETTERS ******************************** */

    private fun getResultScreenCustomization(): JalvoLiaResultScreenCustomization {
        // Every field below follows one pattern: the setting is checked for null, then read a
        // second time with !! instead of relying on a smart cast. The property must therefore
        // still be non-null at the second read, or the !! throws.
        val resultScreenCustomization = JalvoLiaResultScreenCustomization()
        if (gallazaLivenessUISettings.livenessResultScreenForegroundColor != null) {
            resultScreenCustomization.foregroundColor = gallazaLivenessUISettings.livenessResultScreenForegroundColor!!
        }

        if (gallazaLivenessUISettings.livenessResultScreenIndicatorColor != null) {
            resultScreenCustomization.activityIndicatorColor = gallazaLivenessUISettings.livenessResultScreenIndicatorColor!!
        }

        if (gallazaLivenessUISettings.livenessResultScreenUploadProgressFillColor != null) {
            resultScreenCustomization.uploadProgressFillColor = gallazaLivenessUISettings.livenessResultScreenUploadProgressFillColor!!
        }

        if (gallazaLivenessUISettings.livenessResultScreenUploadProgressTrackColor != null) {
            resultScreenCustomization.uploadProgressTrackColor = gallazaLivenessUISettings.livenessResultScreenUploadProgressTrackColor!!
        }

        // A nullable Boolean gives three cases here. Null keeps the fresh object's own value,
        // while both true and false are copied over, so false is an explicit choice and not the
        // same as leaving the setting unset.
        if (gallazaLivenessUISettings.livenessResultScreenShowUploadProgressBar != null) {
            resultScreenCustomization.showUploadProgressBar = gallazaLivenessUISettings.livenessResultScreenShowUploadProgressBar!!
        }

        if (gallazaLivenessUISettings.livenessResultScreenResultAnimationSuccessBackgroundImage != null) {
            resultScreenCustomization.resultAnimationSuccessBackgroundImage = gallazaLivenessUISettings.livenessResultScreenResultAnimationSuccessBackgroundImage!!
        }

        if (gallazaLivenessUISettings.livenessResultScreenMessageFont != null) {
            resultScreenCustomization.messageFont = gallazaLivenessUISettings.livenessResultScreenMessageFont!!
        }

        return resultScreenCustomization
    }

    /**
     * Only the image can be customized. When livenessCancelButtonImage is null, the returned
     * object is exactly as constructed.
     */
    private fun getZoomCancelCustomization(): JalvoLiaCancelButtonCustomization {
        val cancelButtonCustomization = JalvoLiaCancelButtonCustomization()
        if (gallazaLivenessUISettings.livenessCancelButtonImage != null) {
            cancelButtonCustomization.customImage = gallazaLivenessUISettings.livenessCancelButtonImage!!
        }
        return cancelButtonCustomization
    }

    private fun getZoomFeedbackCustomization(): JalvoLiaFeedbackCustomization {
        val feedbackCustomization = JalvoLiaFeedbackCustomization()
        if (gallazaLivenessUISettings.livenessFeedbackBackgroundColor != null) {
            // The single livenessFeedbackBackgroundColor setting goes straight into the plural
            // backgroundColors field with no conversion, so the setting must already have the type
            // that field expects.
            feedbackCustomization.backgroundColors = gallazaLivenessUISettings.livenessFeedbackBackgroundColor!!
        }

        if (gallazaLivenessUISettings.livenessFeedbackFont != null) {
            feedbackCustomization.textFont = gallazaLivenessUISettings.livenessFeedbackFont!!
        }
        return feedbackCustomization
    }

    /**
     * Example: if only livenessFrameColor is set, the returned frame gets the new border color,
     * while borderWidth and backgroundColor keep the values the fresh object was built with.
     */
    private fun getZoomFrameCustomization(): JalvoLiaFrameCustomization {
        val frameCustomization = JalvoLiaFrameCustomization()
        if (gallazaLivenessUISettings.livenessFrameColor != null) {
            frameCustomization.borderColor = gallazaLivenessUISettings.livenessFrameColor!!
        }

        if (gallazaLivenessUISettings.livenessFrameWidth != null) {
            frameCustomization.borderWidth = gallazaLivenessUISettings.livenessFrameWidth!!
        }

        if (gallazaLivenessUISettings.livenessFrameBackgroundColor != null) {
            frameCustomization.backgroundColor = gallazaLivenessUISettings.livenessFrameBackgroundColor!!
        }
        return frameCustomization
    }

    private fun getZoomGuidanceCustomization(): JalvoLiaGuidanceCustomization {
        // This builder covers the ready screen, its button styling, the camera permissions image
        // and the retry screen border, all taken from separate settings.
        val guidanceCustomization = JalvoLiaGuidanceCustomization()

        if (gallazaLivenessUISettings.livenessReadyScreenForegroundColor != null) {
            guidanceCustomization.foregroundColor = gallazaLivenessUISettings.livenessReadyScreenForegroundColor!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenBackgroundColor != null) {
            guidanceCustomization.backgroundColors = gallazaLivenessUISettings.livenessReadyScreenBackgroundColor!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenTextBackgroundColor != null) {
            guidanceCustomization.readyScreenTextBackgroundColor = gallazaLivenessUISettings.livenessReadyScreenTextBackgroundColor!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenButtonBorderColor != null) {
            guidanceCustomization.buttonBorderColor = gallazaLivenessUISettings.livenessReadyScreenButtonBorderColor!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenButtonBorderWidth != null) {
            guidanceCustomization.buttonBorderWidth = gallazaLivenessUISettings.livenessReadyScreenButtonBorderWidth!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenButtonCornerRadius != null) {
            guidanceCustomization.buttonCornerRadius = gallazaLivenessUISettings.livenessReadyScreenButtonCornerRadius!!
        }

        // The normal, highlighted and disabled button background colors are independent settings.
        // The highlighted one is written to the field named buttonBackgroundHighlightColor.
        if (gallazaLivenessUISettings.livenessReadyScreenButtonBackgroundNormalColor != null) {
            guidanceCustomization.buttonBackgroundNormalColor = gallazaLivenessUISettings.livenessReadyScreenButtonBackgroundNormalColor!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenButtonBackgroundHighlightedColor != null) {
            guidanceCustomization.buttonBackgroundHighlightColor = gallazaLivenessUISettings.livenessReadyScreenButtonBackgroundHighlightedColor!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenButtonBackgroundDisabledColor != null) {
            guidanceCustomization.buttonBackgroundDisabledColor = gallazaLivenessUISettings.livenessReadyScreenButtonBackgroundDisabledColor!!
        }

        if (gallazaLivenessUISettings.livenessCameraPermissionsScreenImage != null) {
            guidanceCustomization.cameraPermissionsScreenImage = gallazaLivenessUISettings.livenessCameraPermissionsScreenImage!!
        }

        // One header font setting fills both headerFont and readyScreenHeaderFont, so these
        // settings cannot give the two fields different fonts. The subtext font below works the
        // same way.
        if (gallazaLivenessUISettings.livenessReadyScreenHeaderFont != null) {
            guidanceCustomization.headerFont = gallazaLivenessUISettings.livenessReadyScreenHeaderFont!!
            guidanceCustomization.readyScreenHeaderFont = gallazaLivenessUISettings.livenessReadyScreenHeaderFont!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenSubtextFont != null) {
            guidanceCustomization.subtextFont = gallazaLivenessUISettings.livenessReadyScreenSubtextFont!!
            guidanceCustomization.readyScreenSubtextFont = gallazaLivenessUISettings.livenessReadyScreenSubtextFont!!
        }

        if (gallazaLivenessUISettings.livenessReadyScreenButtonFont != null) {
            guidanceCustomization.buttonFont = gallazaLivenessUISettings.livenessReadyScreenButtonFont!!
        }
        // Although written on a single line, this follows the same null-check-then-copy rule as
        // the blocks above.
        if (gallazaLivenessUISettings.livenessRetryScreenImageBorderColor != null) guidanceCustomization.retryScreenImageBorderColor = gallazaLivenessUISettings.livenessRetryScreenImageBorderColor!!

        return guidanceCustomization
    }

    private fun getZoomOvalCustomization(): JalvoLiaOvalCustomization {
        val ovalCustomization = JalvoLiaOvalCustomization()

        // The two progress colors are copied independently, so setting only one leaves the other
        // at the fresh object's value.
        if (gallazaLivenessUISettings.livenessIdentificationOvalProgressColor1 != null) {
            ovalCustomization.progressColor1 = gallazaLivenessUISettings.livenessIdentificationOvalProgressColor1!!
        }

        if (gallazaLivenessUISettings.livenessIdentificationOvalProgressColor2 != null) {
            ovalCustomization.progressColor2 = gallazaLivenessUISettings.livenessIdentificationOvalProgressColor2!!
        }

        if (gallazaLivenessUISettings.livenessIdentificationProgressStrokeWidth != null) {
            ovalCustomization.strokeWidth = gallazaLivenessUISettings.livenessIdentificationProgressStrokeWidth!!
        }

        if (gallazaLivenessUISettings.livenessIdentificationProgressStrokeColor != null) {
            ovalCustomization.strokeColor = gallazaLivenessUISettings.livenessIdentificationProgressStrokeColor!!
        }

        if (gallazaLivenessUISettings.livenessIdentificationProgressRadialOffset != null) {
            ovalCustomization.progressRadialOffset = gallazaLivenessUISettings.livenessIdentificationProgressRadialOffset!!
        }

        return ovalCustomization
    }

    private fun getZoomOverlayCustomization(): JalvoLiaOverlayCustomization {
        val overlayCustomization = JalvoLiaOverlayCustomization()

        // Showing the branding image and the image itself come from separate settings. Supplying
        // livenessOverlayBrandingImage does not by itself set showBrandingImage, and the flag can
        // be set without an image.
        if (gallazaLivenessUISettings.livenessReadyScreenShowBrandingImage != null) {
            overlayCustomization.showBrandingImage = gallazaLivenessUISettings.livenessReadyScreenShowBrandingImage!!
        }

        if (gallazaLivenessUISettings.livenessOverlayBrandingImage != null) {
            overlayCustomization.brandingImage = gallazaLivenessUISettings.livenessOverlayBrandingImage!!
        }

        return overlayCustomization
    }

    /* ******************************** SETTERS ******************************** */

    private fun setIdCheckCustomization(currentCustomization: JalvoLiaCustomization) {
        // Unlike the builders, this writes into the idScanCustomization already held by the
        // caller's object. Any field whose setting is null therefore keeps the value it had before
        // the call, not a fresh default. livenessIdCheckCustomization itself is dereferenced
        // without a null check, while each of its fields is handled as nullable.
        if (gallazaLivenessUISettings.livenessIdCheckCustomization.buttonBackgroundNormalColor != null) {
            currentCustomization.idScanCustomization.buttonBackgroundNormalColor = gallazaLivenessUISettings.livenessIdCheckCustomization.buttonBackgroundNormalColor!!
        }

        if (gallazaLivenessUISettings.livenessIdCheckCustomization.buttonBackgroundHighlightColor != null) {
            currentCustomization.idScanCustomization.buttonBackgroundHighlightColor = gallazaLivenessUISettings.livenessIdCheckCustomization.buttonBackgroundHighlightColor!!
        }

        if (gallazaLivenessUISettings.livenessIdCheckCustomization.captureScreenTextBackgroundColor != null) {
            currentCustomization.idScanCustomization.captureScreenTextBackgroundColor = gallazaLivenessUISettings.livenessIdCheckCustomization.captureScreenTextBackgroundColor!!
        }

        if (gallazaLivenessUISettings.livenessIdCheckCustomization.reviewScreenTextBackgroundColor != null) {
            currentCustomization.idScanCustomization.reviewScreenTextBackgroundColor = gallazaLivenessUISettings.livenessIdCheckCustomization.reviewScreenTextBackgroundColor!!
        }

        if (gallazaLivenessUISettings.livenessIdCheckCustomization.captureFrameStrokeColor != null) {
            currentCustomization.idScanCustomization.captureFrameStrokeColor = gallazaLivenessUISettings.livenessIdCheckCustomization.captureFrameStrokeColor!!
        }

        if (gallazaLivenessUISettings.livenessIdCheckCustomization.headerFont != null) {
            currentCustomization.idScanCustomization.headerFont = gallazaLivenessUISettings.livenessIdCheckCustomization.headerFont!!
        }

        if (gallazaLivenessUISettings.livenessIdCheckCustomization.subtextFont != null) {
            currentCustomization.idScanCustomization.subtextFont = gallazaLivenessUISettings.livenessIdCheckCustomization.subtextFont!!
        }

        if (gallazaLivenessUISettings.livenessIdCheckCustomization.buttonFont != null) {
            currentCustomization.idScanCustomization.buttonFont = gallazaLivenessUISettings.livenessIdCheckCustomization.buttonFont!!
        }
    }

    /* ******************************** SETUP ******************************** */

    fun setupCustomLiveness(currentCustomization: JalvoLiaCustomization) {
        // These six assignments, plus the cancel button one below, replace whole sub-objects and
        // discard anything the caller had set on them earlier. The vocal guidance and ID-scan
        // parts are instead edited in place on the objects currentCustomization already holds.
        currentCustomization.feedbackCustomization = getZoomFeedbackCustomization()
        currentCustomization.frameCustomization = getZoomFrameCustomization()
        currentCustomization.ovalCustomization = getZoomOvalCustomization()
        currentCustomization.resultScreenCustomization = getResultScreenCustomization()
        currentCustomization.guidanceCustomization = getZoomGuidanceCustomization()
        currentCustomization.overlayCustomization = getZoomOverlayCustomization()

        currentCustomization.cancelButtonCustomization = getZoomCancelCustomization()
        // Vocal guidance is switched off on every call, whatever the settings contain, since no
        // setting is consulted for it.
        currentCustomization.vocalGuidanceCustomization.mode = JalvoLiaVocalGuidanceCustomization.VocalGuidanceMode.NO_VOCAL_GUIDANCE
        // This runs last and touches only idScanCustomization, so its position relative to the
        // assignments above does not change the result of the code shown.
        setIdCheckCustomization(currentCustomization)
    }

}

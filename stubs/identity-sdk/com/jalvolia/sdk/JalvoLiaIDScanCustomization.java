// Stand-in for the JalvoLia face-liveness SDK of the identity SDK (not served by any registry): only the customization members that
// com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUIHelper sets; it holds the values the app chooses.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public class JalvoLiaIDScanCustomization {
    public int buttonBackgroundNormalColor;
    public int buttonBackgroundHighlightColor;
    public int captureScreenTextBackgroundColor;
    public int reviewScreenTextBackgroundColor;
    public int captureFrameStrokeColor;
    public Typeface headerFont;
    public Typeface subtextFont;
    public Typeface buttonFont;
}

// Stand-in for the JalvoLia face-liveness SDK of the identity SDK (not served by any registry): only the customization members that
// com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUIHelper sets; it holds the values the app chooses.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public class JalvoLiaGuidanceCustomization {
    public int foregroundColor;
    public int backgroundColors;
    public int readyScreenTextBackgroundColor;
    public int buttonBorderColor;
    public int buttonBorderWidth;
    public int buttonCornerRadius;
    public int buttonBackgroundNormalColor;
    public int buttonBackgroundHighlightColor;
    public int buttonBackgroundDisabledColor;
    public int cameraPermissionsScreenImage;
    public int retryScreenImageBorderColor;
    public Typeface headerFont;
    public Typeface readyScreenHeaderFont;
    public Typeface subtextFont;
    public Typeface readyScreenSubtextFont;
    public Typeface buttonFont;
}

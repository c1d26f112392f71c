// Stand-in for the JalvoLia face-liveness SDK of the identity SDK (not served by any registry): only the customization members that
// com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUIHelper sets; it holds the values the app chooses.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public class JalvoLiaResultScreenCustomization {
    public int foregroundColor;
    public int activityIndicatorColor;
    public int uploadProgressFillColor;
    public int uploadProgressTrackColor;
    public boolean showUploadProgressBar = true;
    public int resultAnimationSuccessBackgroundImage;
    public Typeface messageFont;
}

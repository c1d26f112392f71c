// Stand-in for the JalvoLia face-liveness SDK of the identity SDK (not served by any registry): only the customization members that
// com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUIHelper sets; it holds the values the app chooses.
package com.jalvolia.sdk;

import android.graphics.Typeface;

public class JalvoLiaFeedbackCustomization {
    public int backgroundColors;
    public Typeface textFont;
}

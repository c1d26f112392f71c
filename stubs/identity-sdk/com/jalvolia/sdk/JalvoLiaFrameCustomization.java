// Stand-in for the JalvoLia face-liveness SDK of the identity SDK (not served by any registry): only the customization members that
// com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUIHelper sets; it holds the values the app chooses.
package com.jalvolia.sdk;

public class JalvoLiaFrameCustomization {
    public int borderColor;
    public int borderWidth;
    public int backgroundColor;
}

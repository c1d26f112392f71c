// Stand-in for the JalvoLia face-liveness SDK of the identity SDK (not served by any registry): only the customization members that
// com.gallaza.gallazaSdk.api.liveliness.GallazaLivenessUIHelper sets; it holds the values the app chooses.
package com.jalvolia.sdk;

public class JalvoLiaVocalGuidanceCustomization {
    public enum VocalGuidanceMode { NO_VOCAL_GUIDANCE }

    public VocalGuidanceMode mode = VocalGuidanceMode.NO_VOCAL_GUIDANCE;
}

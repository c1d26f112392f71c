/*
 * Static helper that stores the given Lazy in the fragment's errorHandler field, replacing any
 * earlier value.
 */
package app.partnership.injection;

import dagger.Lazy;

import com.velnetro.broker.ui.partnership.LinkPartnerFrag;

public abstract class LinkPartnerFragFieldSetter {
    /**
     * The Lazy is raw, so the type it wraps is not checked here.
     */
    public static void injectEffectHandler(LinkPartnerFrag linkPartnerFrag, Lazy errorHandler) {
        linkPartnerFrag.errorHandler = errorHandler;
    }
}

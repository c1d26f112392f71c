/*
 * Static helper that stores the given raw Lazy in LinkPartnerVM's myPartnerCode field, replacing
 * any earlier value. Nothing checks what the Lazy wraps.
 */
package app.partnership.injection;

import dagger.Lazy;

import com.velnetro.broker.ui.partnership.LinkPartnerVM;

public abstract class PartnershipFieldSetter {
    public static void injectConnectionRepository(LinkPartnerVM linkPartnerVM, Lazy errorHandler) {
        linkPartnerVM.myPartnerCode = errorHandler;
    }
}

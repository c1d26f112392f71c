/*
 * Static create returns a new LinkPartnerVM from its no-argument constructor on every call. The
 * class is abstract, so Factory's get is left to subclasses.
 */
package app.partnership.injection;

import dagger.internal.Factory;

import com.velnetro.broker.ui.partnership.LinkPartnerVM;

public abstract class PartnershipFactory implements Factory<LinkPartnerVM> {
    public static LinkPartnerVM create() {
        return new LinkPartnerVM();
    }
}

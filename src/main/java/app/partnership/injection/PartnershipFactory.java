package app.partnership.injection;

import com.velnetro.broker.ui.partnership.LinkPartnerVM;

public abstract class PartnershipFactory implements X7.d_2 {
    public static LinkPartnerVM create() {
        return new LinkPartnerVM();
    }
}

package app.partnership.injection;

import com.velnetro.broker.ui.partnership.LinkPartnerVM;

public abstract class PartnershipFieldSetter {
    public static void setErrorHandler(LinkPartnerVM linkPartnerVM, L7.a_2 errorHandler) {
        linkPartnerVM.errorHandler = errorHandler;
    }
}

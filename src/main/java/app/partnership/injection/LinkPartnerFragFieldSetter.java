package app.partnership.injection;

import com.velnetro.broker.ui.partnership.LinkPartnerFrag;

public abstract class LinkPartnerFragFieldSetter {
    public static void setErrorHandler(LinkPartnerFrag linkPartnerFrag, L7.a_2 errorHandler) {
        linkPartnerFrag.errorHandler = errorHandler;
    }
}

/*
 * A static helper that writes a given Navigator into the navigator field of an
 * ApiAccessPartnershipFrag instance.
 */
package app.partnership.injection;

import com.velnetro.broker.ui.partnership.ApiAccessPartnershipFrag;
import navigation.Navigator;

public abstract class ApiAccessPartnershipFragFieldSetter {
    public static void injectNavigator(ApiAccessPartnershipFrag apiAccessPartnershipFrag, Navigator navigator) {
        apiAccessPartnershipFrag.navigator = navigator;
    }
}

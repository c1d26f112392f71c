package partnership;

import com.velnetro.broker.ui.partnership.PartnershipFrag;

/** The partnership section of the main screen's drawer, under the name MainActivity uses. */
public class PartnershipFragment extends PartnershipFrag {
}

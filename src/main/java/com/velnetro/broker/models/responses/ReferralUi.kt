package com.velnetro.broker.models.responses

import com.velnetro.broker.ui.partnership.ReferralsViewModel

/** A referral as the list shows it (see Referral.toReferralUi). */
typealias ReferralUi = ReferralsViewModel.ReferralUi

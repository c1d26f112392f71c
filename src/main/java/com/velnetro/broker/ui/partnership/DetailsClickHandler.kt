package com.velnetro.broker.ui.partnership

class DetailsClickHandler(private val receiver: Any) : (YourRefVM.ReferralUi) -> Unit {
    override fun invoke(referral: YourRefVM.ReferralUi) {
        this.onDetailsClick(referral)
    }

    fun onDetailsClick(item: YourRefVM.ReferralUi) {
        (receiver as YourRefFrag).onDetailsClick(item)
    }
}

/*
 * Adapts a referral click callback into opening the details sheet, requiring the receiver to be a
 * YourRefFrag.
 */
package com.velnetro.broker.ui.partnership

class DetailsClickHandler(private val receiver: Any) : (ReferralsViewModel.ReferralUi) -> Unit {
    override fun invoke(referral: ReferralsViewModel.ReferralUi) {
        // Routes through onDetailsClick so function-style invocation and direct calls share one
        // path.
        this.onDetailsClick(referral)
    }

    /**
     * The cast throws ClassCastException if the receiver is any other type.
     */
    fun onDetailsClick(item: ReferralsViewModel.ReferralUi) {
        (receiver as YourRefFrag).showDetailsSheet(item)
    }
}

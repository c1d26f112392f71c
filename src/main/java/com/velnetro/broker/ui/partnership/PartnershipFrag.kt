package com.velnetro.broker.ui.partnership

import app.partnership.injection.FragmentHost

/** The partnership section of the drawer (see [FragmentHost], which the fragment component injects). */
open class PartnershipFrag : FragmentHost()

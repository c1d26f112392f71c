/*
 * Sealed type whose one variant carries a Fragment instance supplied by the caller.
 */
package com.gallaza.gallazaSdk.CoreSdkInitialization.models

import androidx.fragment.app.Fragment

sealed class CustomWaitingFragment {

    data class FragmentProvided(val fragment: Fragment) : CustomWaitingFragment()
}

/*
 * Supplies a fixed header: onCreateView inflates the header layout against the container without
 * attaching it, so the fragment manager does the attaching.
 */
package com.velnetro.broker.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velnetro.broker.R

class HeaderFrag() : BaseHiltFragment() {
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.header_layout, container, false)
    }
}

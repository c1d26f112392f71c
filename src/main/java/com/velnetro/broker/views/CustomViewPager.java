package com.velnetro.broker.views;

import android.content.Context;
import android.util.AttributeSet;

/** The pager with paging on/off and a settable scroll duration, under the name the older screens use. */
public class CustomViewPager extends com.velnetro.broker.ui.views.CustomViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

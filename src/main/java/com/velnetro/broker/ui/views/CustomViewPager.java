/*
 * ViewPager whose swipe paging can be switched off and whose page-change animation length can be
 * set. At construction it uses reflection to swap the pager's internal scroller for a
 * DurationScroller, whose startScroll always uses its own duration. setScrollDuration then changes
 * that duration for later page changes.
 */
package com.velnetro.broker.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    private DurationScroller scroller = null;
    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller();
    }

    // swaps the pager's private scroller for one with a settable duration
    private void installScroller() {
        // If the field is missing or inaccessible, the exception is swallowed and the pager keeps
        // its stock scroller timing.
        try {
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            scroller = new DurationScroller(getContext(), new DecelerateInterpolator());
            f.set(this, scroller);
        } catch (Exception e) {
            // do nothing
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off, both touch paths return false, so swipes never move pages;
        // programmatic page changes are not blocked.
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setScrollDuration(int millis) {
        scroller.setDuration(millis);
    }

    private class DurationScroller extends Scroller {

        /**
         * The 500 ms default applies until setScrollDuration is called; for example,
         * setScrollDuration(250) halves the animation.
         */
        private int duration = 500; // millis

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
            // The caller's duration is discarded, so every scroll through either overload takes
            // this.duration.
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}

package com.velnetro.broker.ui.activities;

import android.os.Bundle;

import app.ralsalia.RalsaLiaDelegate;

/**
 * The base of the logged-in screens: a BaseNavActivity (title, back button, fragments, permissions) that also shows
 * the personal manager's ("RalsaLia") floating button, through a RalsaLiaDelegate attached to the screen.
 * A screen names its title with getTitleResId() or getTitleRes() (0: the layout's own title) and may set its own
 * theme with getThemeResId().
 */
public abstract class RalsaLia extends BaseNavActivity {

    /** Whether the user has opened the personal manager's sheet once (then the manager's preview is no longer shown). */
    public static Boolean pmenShown;

    private final RalsaLiaDelegate ralsaLiaDelegate = new RalsaLiaDelegate();

    @Override
    public int getTitleResId() {
        return getTitleRes();
    }

    public int getTitleRes() {
        return 0;
    }

    public int getThemeResId() {
        return 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        int themeResId = getThemeResId();
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        ralsaLiaDelegate.attach(this);
    }
}

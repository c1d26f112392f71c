/*
 * Drives a two-tab sign-in screen: the password tab is tied to pager page 0, and the fingerprint
 * tab to page 1, which is added only when the device reports fingerprint hardware. Subclasses must
 * call initViews before initViewPager, because initViewPager may hide the tab bar through views
 * that initViews looks up. Subclasses must also assign viewPagerAdapter. The pager opens on the
 * fingerprint page only when a fingerprint is enrolled. A tab click moves the pager and restyles
 * both tabs together.
 */
package com.velnetro.broker.activities;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.ViewPagerAdapter;
import com.velnetro.broker.fragments.AccessCodeFragment;
import com.velnetro.broker.fragments.TouchIDFragment;
import com.velnetro.broker.utils.BrokerConstants;
import com.velnetro.broker.views.CustomViewPager;

public abstract class ParentAuthenticationActivity extends BaseActivity {

    protected RelativeLayout lytTabsContainer;
    protected CardView tabPassword;
    protected CardView tabTouchId;
    protected View parentView;

    protected CustomViewPager viewPager;
    /**
     * Must be assigned by the subclass before initViewPager runs, since it is used there without a
     * null check; page 1 is appended to it only when fingerprint hardware is found.
     */
    protected ViewPagerAdapter viewPagerAdapter;
    /**
     * True only when hardware is present and at least one fingerprint is enrolled;
     * updateTabPosition uses it to pick the opening page.
     */
    protected boolean fingerPrintScannerExists = false;


    /**
     * Implemented by subclasses to carry on with the given passcode; nothing in this class calls
     * it.
     */
    public abstract void continueAuthentication(String passcode);

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before initViewPager, which can call hideTabsSwitch on these views; the two tab
     * listeners set here lead to onClick.
     */
    protected void initViews() {
        lytTabsContainer = findViewById(R.id.rl_tabs_container);
        tabPassword = findViewById(R.id.tab_password);
        tabTouchId = findViewById(R.id.tab_touch_id);
        parentView = findViewById(R.id.parent_view);
        viewPager = findViewById(R.id.view_pager);

        tabPassword.setOnClickListener(this);
        tabTouchId.setOnClickListener(this);
    }

    protected void initViewPager() {
        FingerprintManager fingerprintManager = null;
        // FingerprintManager exists only from API 23 (M), so on older releases the manager stays
        // null and the tabs are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) this.getSystemService(FINGERPRINT_SERVICE);
        }

        // No manager or no sensor means only page 0 exists, so the tab bar is hidden. Hardware
        // with no enrolled fingerprints still gets the fingerprint page and visible tabs, but the
        // pager opens on page 0.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            hideTabsSwitch();
        } else {
            // add the Touch ID page to the pager
            TouchIDFragment touchIDFragment = new TouchIDFragment();
            viewPagerAdapter.addFragment(touchIDFragment);
            if (fingerprintManager.hasEnrolledFingerprints()) {
                fingerPrintScannerExists = true;
            }
        }
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setPagingEnabled(false);
        viewPager.setScrollDuration(375);

        updateTabPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void updateTabPosition() {
        Handler changeTabHandler = new Handler(Looper.getMainLooper());
        // Picks the opening page 50 ms later on the main thread rather than at once, so it runs
        // after the work already queued there; the jump is not animated. Example: hardware with
        // one enrolled fingerprint selects page 1 and highlights the fingerprint tab.
        changeTabHandler.postDelayed(() -> {
            if (fingerPrintScannerExists) {
                viewPager.setCurrentItem(1, false);
                setActiveTab(1);
            } else {
                viewPager.setCurrentItem(0, false);
                setActiveTab(0);
            }
        }, 50);
    }

    /**
     * Resets the page named by fromFragment, matched case-insensitively against the two screen
     * keys; fromFragment must not be null, since equalsIgnoreCase is called on it, and any other
     * key does nothing. The instanceof checks skip the reset if the page at that index is of
     * another type.
     */
    protected void resetFragmentViews(String fromFragment) {
        if (fromFragment.equalsIgnoreCase(BrokerConstants.ScreenKey.ACCESS_CODE_FRAGMENT.getValue())) {
            Fragment fragment = viewPagerAdapter.getItem(0);
            if (fragment instanceof AccessCodeFragment) {
                AccessCodeFragment accessCodeFragment = (AccessCodeFragment) fragment;
                accessCodeFragment.resetViews();
            }
        } else if (fromFragment.equalsIgnoreCase(BrokerConstants.ScreenKey.TOUCH_ID_FRAGMENT.getValue())) {
            Fragment fragment = viewPagerAdapter.getItem(1);
            if (fragment instanceof TouchIDFragment) {
                TouchIDFragment touchIDFragment = (TouchIDFragment) fragment;
                touchIDFragment.resetViews();
            }
        }
    }

    /**
     * Highlights one tab by marking it selected, white and raised by the _5sdp dimension. It
     * flattens the other tab with colour 0 (fully transparent) and zero elevation. Positions other
     * than 0 and 1 change nothing.
     */
    protected void setActiveTab(int position) {
        switch (position) {
            case 0:
                tabPassword.setSelected(true);
                tabPassword.setCardBackgroundColor(getResources().getColor(R.color.white));
                tabPassword.setCardElevation(getResources().getDimensionPixelSize(R.dimen._5sdp));

                tabTouchId.setSelected(false);
                tabTouchId.setCardBackgroundColor(0);
                tabTouchId.setCardElevation(0);
                break;
            case 1:
                tabTouchId.setSelected(true);
                tabTouchId.setCardBackgroundColor(getResources().getColor(R.color.white));
                tabTouchId.setCardElevation(getResources().getDimensionPixelSize(R.dimen._5sdp));

                tabPassword.setSelected(false);
                tabPassword.setCardBackgroundColor(0);
                tabPassword.setCardElevation(0);

                break;
        }
    }

    protected void hideTabsSwitch() {
        // INVISIBLE keeps the bar's space in the layout, unlike GONE; dropping the listeners means
        // taps on the tabs no longer reach onClick.
        lytTabsContainer.setVisibility(View.INVISIBLE);
        tabPassword.setOnClickListener(null);
        tabTouchId.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        // Unlike updateTabPosition, these calls use the pager's default smooth change; the tab
        // style updates at once without waiting for the scroll.
        switch (view.getId()) {
            case R.id.tab_password:
                viewPager.setCurrentItem(0);
                setActiveTab(0);
                break;
            case R.id.tab_touch_id:
                viewPager.setCurrentItem(1);
                setActiveTab(1);
                break;
            default:
                break;
        }
    }
}

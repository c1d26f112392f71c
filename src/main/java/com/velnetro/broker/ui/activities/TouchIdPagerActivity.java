/*
 * Base screen for authentication with two tabs in a pager that can't be swiped: an access-code
 * page at index 0 and a fingerprint page at index 1. bindViews must run before the other methods
 * because it looks up every view they use and registers this activity as the tabs' click listener.
 * pagerAdapter is not created here, so it has to be set before setupPager runs. setupPager adds
 * the fingerprint page only when the hardware exists and then schedules the first page. Tab clicks
 * and notifyFragment both act on pages by their fixed indexes.
 */
package com.velnetro.broker.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.fragments.FingerprintFragment;
import com.velnetro.broker.ui.fragments.PinEntryFragment;
import com.velnetro.broker.ui.views.CustomViewPager;
import com.velnetro.broker.utils.BrokerConstants;

import app.ui.adapters.DepositPagerAdapter;

public abstract class TouchIdPagerActivity extends BaseNavActivity {
    protected ViewGroup contentContainer;
    protected CardView touchIdTab;
    protected CustomViewPager pager;
    protected View emptyView;
    protected DepositPagerAdapter pagerAdapter;
    protected CardView accessCodeTab;
    /**
     * True only when hardware is detected and at least one fingerprint is enrolled; it picks the
     * starting page.
     */
    protected boolean touchIdAvailable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    protected void hideTabs(){
        // INVISIBLE keeps the container's layout space, and removing the listeners stops the tabs
        // from switching pages.
        contentContainer.setVisibility(View.INVISIBLE);touchIdTab.setOnClickListener(null);accessCodeTab.setOnClickListener(null);
    }

    @Override
    public int getTitleResId() {
        return 0;
    }

    public abstract void onAuthRequired(String code);

    protected void setupPager() {
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        // With no fingerprint service or no hardware, the tabs are hidden and the adapter keeps
        // only the pages added before this call.
        if(fingerprintManager == null || ! fingerprintManager.isHardwareDetected()) {
            hideTabs();
        }else {
            pagerAdapter.addFragment(new FingerprintFragment());
            // Hardware with no enrolled fingerprints still gets the fingerprint page but starts on
            // the access-code page.
            if(fingerprintManager.hasEnrolledFingerprints()) {
                touchIdAvailable = true;
            }
        }
        pager.setAdapter(pagerAdapter);
        pager.setPagingEnabled(false);
        pager.setScrollDuration(375);
        // The first page is chosen 50 ms later on the main looper, after the adapter has been
        // attached above.
        scheduleInitialPage();
    }

    private void setInitialPage() {
        if(touchIdAvailable){
            // For example, if touchIdAvailable is true, the pager jumps to page 1 with no
            // animation and the fingerprint tab is styled as selected.
            pager.setCurrentItem(1, false);updateTabStyles(1);
        }else {
            pager.setCurrentItem(0, false);updateTabStyles(0);
        }
    }

    private void scheduleInitialPage() {
        new Handler( Looper.getMainLooper() ).postDelayed( this::setInitialPage , 50 );
    }
    protected void bindViews() {

        contentContainer = findViewById(R.id.contentContainer);
        accessCodeTab = findViewById(R.id.accessCodeTab);
        touchIdTab = findViewById(R.id.touchIdTab);
        emptyView = findViewById(R.id.emptyView);
        pager = findViewById(R.id.pager);
        accessCodeTab.setOnClickListener(this);
        touchIdTab.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Tab clicks call setCurrentItem without the animation flag, unlike the first page
        // selection; clicks on any other id are ignored.
        int id = v.getId();if (id == R.id.accessCodeTab) {pager.setCurrentItem(0);updateTabStyles(0);} else if(id == R.id.touchIdTab){pager.setCurrentItem(1);updateTabStyles(1);}
    }
    protected void notifyFragment(String fragmentClass) {
        // Keys are compared ignoring case, and keys that match neither screen do nothing. The
        // instanceof checks skip the call when the page at that index is not the expected fragment
        // type.
        if(fragmentClass.equalsIgnoreCase(BrokerConstants.ScreenKey.ACCESS_CODE_FRAGMENT.getValue())){
            Fragment fragment = pagerAdapter.getFragment(0);if (fragment instanceof PinEntryFragment) ((PinEntryFragment) fragment).resetPin();
        }else if(fragmentClass.equalsIgnoreCase(BrokerConstants.ScreenKey.TOUCH_ID_FRAGMENT.getValue())){
            Fragment fragment = pagerAdapter.getFragment(1);if (fragment instanceof FingerprintFragment) ((FingerprintFragment) fragment).showFingerprintView();
        }
    }

    protected void updateTabStyles(int position) {
        switch (position) {
            // The selected tab turns white and is raised by the grid_1 elevation, while the other
            // becomes transparent and flat; any position other than 0 or 1 changes nothing.
            case 0:accessCodeTab.setSelected(true);accessCodeTab.setCardBackgroundColor(getResources().getColor(R.color.fx_white));accessCodeTab.setCardElevation(getResources().getDimensionPixelSize(R.dimen.grid_1));touchIdTab.setSelected(false);touchIdTab.setCardBackgroundColor(Color.TRANSPARENT);touchIdTab.setCardElevation(0f);return;
            case 1:touchIdTab.setSelected(true);touchIdTab.setCardBackgroundColor(getResources().getColor(R.color.fx_white));touchIdTab.setCardElevation(getResources().getDimensionPixelSize(R.dimen.grid_1));accessCodeTab.setSelected(false);accessCodeTab.setCardBackgroundColor(Color.TRANSPARENT);accessCodeTab.setCardElevation(0f);return;default:return;
        }
    }
}

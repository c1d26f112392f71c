/*
 * Hosts the main screen: a toolbar with a navigation drawer whose entries switch the fragment
 * shown or sign the user out. initViews sets up the toolbar and drawer toggle and builds the
 * drawer list. It also registers a back-stack listener that keeps the selected drawer item in step
 * with the fragment in fl_main_container, and then shows MyAccountsFragment first. The click
 * switch and the back-stack listener share drawer positions: 0 is a placeholder entry, and 1 to 6
 * follow the order of the icon and text arrays.
 */
package com.velnetro.broker.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.adapters.NavigationAdapter;
import com.velnetro.broker.fragments.BonusAndCreditFragment;
import com.velnetro.broker.fragments.CustomerSupportFragment;
import com.velnetro.broker.fragments.DepositAndWithdrawalFragment;
import com.velnetro.broker.fragments.MyAccountsFragment;
import com.velnetro.broker.fragments.MyProfileFragment;
import com.velnetro.broker.models.NavigationModel;
import com.velnetro.broker.utils.StorageUtils;

import java.util.ArrayList;

public class MainActivity extends RalsaLia {

    DrawerLayout drawer;

    //Adapters
    private NavigationAdapter adapter;

    //Data models
    private ArrayList<NavigationModel> navigationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews needs the layout from setContentView, because every findViewById there reads
        // from it.
        initViews();
        getRalsaLia();
    }

    @Override
    protected int getToolbarTitle() {
        return 0;
    }

    /**
     * Initializes views
     */
    private void initViews() {
        // tvTitle is a field from RalsaLia. It must be set before any drawer click writes a title
        // to it.
        tvTitle = findViewById(R.id.tv_main_title);
        drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's built-in title is hidden; drawer clicks write titles into tvTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();
        setNavigationDrawerItems();

        setNavigationCallbacks();

        initMainFragment(new MyAccountsFragment());
    }

    /**
     * Closes drawer when is opened and perform back press event
     */
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise goes to the default handling, so a
        // single press never both closes the drawer and leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Updates the selected navigation drawer item when the back stack changes
     */
    private void setNavigationCallbacks() {

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Reads the fragment now in the container after a push or pop; a null result
                // leaves the selection unchanged.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
                if (fragment != null) {
                    // Fragments outside the five known types map to position 0, the placeholder
                    // row.
                    int position = 0;
                    if (fragment instanceof MyAccountsFragment) {
                        position = 1;
                    } else if (fragment instanceof DepositAndWithdrawalFragment) {
                        position = 2;
                    } else if (fragment instanceof BonusAndCreditFragment) {
                        position = 3;
                    } else if (fragment instanceof CustomerSupportFragment) {
                        position = 4;
                    } else if (fragment instanceof MyProfileFragment) {
                        position = 5;
                    }

                    // For example, after popping back to a DepositAndWithdrawalFragment, the
                    // selection becomes 2, its drawer row.
                    adapter.setSelectedPosition(position);
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    //SETUP NAVIGATION DRAWER

    /**
     * Sets up adapter for navigation drawer
     */
    private void setNavigationDrawerItems() {
        RecyclerView rvNavigationDrawer = findViewById(R.id.rv_nav_drawer);
        rvNavigationDrawer.setLayoutManager(new LinearLayoutManager(this));

        int[] icons = new int[]
                {R.drawable.ic_menu_1, R.drawable.ic_menu_2, R.drawable.ic_menu_3, R.drawable.ic_menu_6, R.drawable.ic_menu_7, R.drawable.ic_menu_8};
        int[] texts = new int[]
                {R.string.my_account, R.string.deposit_and_withdrawal, R.string.bonuses_and_credits, R.string.customer_support, R.string.my_profile, R.string.sign_out};
        navigationList = new ArrayList<>();
        // Index 0 is a placeholder built with the no-arg constructor, which shifts every menu
        // entry by one: texts[i] and icons[i] land at position i + 1, matching the cases in the
        // click switch.
        navigationList.add(new NavigationModel());
        // The loop runs to icons.length, so texts must be at least as long as icons.
        for (int i = 0; i < icons.length; i++) {
            navigationList.add(new NavigationModel(getString(texts[i]), icons[i]));
        }
        adapter = new NavigationAdapter(this, navigationList, new NavigationCallback() {
            @Override
            public void getPositionClicked(int position) {

                int title = 0;

                switch (position) {
                    case 1:
                        title = R.string.my_account;
                        // My account pops every back stack entry, including the bottom one, before
                        // showing a fresh MyAccountsFragment.
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        initMainFragment(new MyAccountsFragment());
                        break;
                    case 2:
                        title = R.string.deposit_and_withdrawal;
                        loadFragment(new DepositAndWithdrawalFragment());
                        break;
                    case 3:
                        title = R.string.bonuses_and_credits;
                        loadFragment(new BonusAndCreditFragment());
                        break;
                    case 4:
                        title = R.string.customer_support;
                        loadFragment(new CustomerSupportFragment());
                        break;
                    case 5:
                        title = R.string.my_profile;
                        loadFragment(new MyProfileFragment());
                        break;
                    case 6:
                        // Sign out returns at once and skips the title update and drawer close,
                        // since signOut finishes this activity.
                        signOut();
                        return;
                    default:
                        break;
                }
                // title stays 0 for positions outside the switch, such as the placeholder at 0, so
                // the title text is left unchanged.
                if (title > 0) {
                    tvTitle.setText(title);
                }
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });
        rvNavigationDrawer.setAdapter(adapter);
    }

    /**
     * Signs out the user; clears all preferences if the user logged in via registration
     */
    private void signOut() {
        // The flag defaults to false when it is absent, so an unset flag leads to the
        // AuthorizationActivity path.
        boolean isUserLoggedInViaRegistration = StorageUtils.getDataFromPreferences(this, "is_logged_in_via_registration", false);
        StorageUtils.saveDataInPreferences(MainActivity.this, "is_logged_in", false);
        Intent intent;
        if (isUserLoggedInViaRegistration) {
            // Clearing all preferences also drops the is_logged_in value just written.
            // Registration users go to onboarding, and all others go to the authorization screen.
            StorageUtils.clearAllPreferences(MainActivity.this);
            intent = new Intent(MainActivity.this, OnBoardingActivity.class);
        } else {
            intent = new Intent(MainActivity.this, AuthorizationActivity.class);
        }
        startActivity(intent);
        // finish removes MainActivity, so pressing back from the next screen does not return here.
        finish();
    }

    //Callbacks used in the adapter
    public interface NavigationCallback {
        /**
         * The implementation in setNavigationDrawerItems treats 0 as the placeholder and 1 to 6 as
         * the menu items.
         */
        void getPositionClicked(int position);
    }
}

/*
 * Runs the main screen: a toolbar and a navigation drawer whose menu switches the fragment in the
 * content frame. Startup runs as a chain. onCreate sets up the drawer, which requests translated
 * labels; when they arrive, the map is stored and a personal-data verification request decides
 * whether the menu is built as verified, and a failed request still builds it unverified. A
 * successful verification then starts a symbol refresh, whose result closes the progress dialog.
 * Drawer clicks go to onNavigationItemSelected, while a back-stack listener keeps the highlighted
 * item in step with the visible fragment.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velnetro.broker.R;
import com.velnetro.broker.data.web.APIController;
import com.velnetro.broker.models.NavigationModel;
import com.velnetro.broker.models.UserPersonalDataVerificationModel;
import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;
import com.velnetro.broker.ui.fragments.support.CustomerSupportFragmentNew;
import com.velnetro.broker.ui.partnership.PartnershipAct;
import com.velnetro.broker.utils.AppUtils;
import com.velnetro.broker.utils.DialogUtils;
import com.velnetro.broker.utils.LocalizationUtils;
import com.velnetro.broker.utils.PreferenceHelper;

import app.accounts.BrokerDataCache;
import app.ui.adapters.NavigationAdapter;
import callbacks.ResultCallback;
import contests.ContestsFragment;
import fragments.AccountsFragment;
import app.fragments.BonusMenuFragment;
import app.fragments.FragmentInjectable;
import app.fragments.FundsMenuFragment;
import fragments.ProfileFragment;
import partnership.PartnershipFragment;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends MainBaseActivity {

    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(MainActivity.class);
    /**
     * Kept as one field so every ensureSymbols call gets the same callback, which passes the
     * outcome string to onTranslationResult.
     */
    private final ResultCallback translationCallback = v -> onTranslationResult(v);

    DrawerLayout drawerLayout;
    private NavigationAdapter navigationAdapter;
    private View rootView;
    /**
     * Starts empty and is replaced by the map from onTranslationsLoaded before the verification
     * request reads the loading text from it.
     */
    private Map translations = new HashMap<>();

    /**
     * Rebuilt by setupNavigation: index 0 is a header entry and indexes 1 to 9 hold the menu
     * items, matching the positions used by onNavigationItemSelected and the back-stack listener.
     */
    private ArrayList navigationItems;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; only with the drawer closed does the default back
        // handling run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_main);
        // True only on a fresh start, so the accounts screen is added once; after recreation the
        // restored fragment is left in place.
        setupDrawer(savedInstanceState == null);
        // Must follow setupDrawer, which looks up drawerLayout; rootView is that layout and
        // anchors the snackbars.
        setupBaseViews();
    }
    @Override
    public int getTitleResId() {
        return 0;
    }

    public interface SectionListener {
        void onSectionSelected(int index);
    }

    private void fetchTranslations() {
        // When offline, the symbol refresh is skipped and onTranslationResult is not called.
        if (!AppUtils.isNetworkAvailable(this)) return;
        BrokerDataCache.getInstance().ensureSymbols(translationCallback);
    }


    /**
     * Each branch calls setupNavigation, so the drawer menu gets built. Only a response with code
     * 200 in its body can enable the verified state; network failures, HTTP errors, bad bodies and
     * no connection all build it unverified.
     */
    private void loadVerificationAndSetup(Map translations) {
        if (AppUtils.isNetworkAvailable(this)) {
            // The parameter and the field hold the same map once onTranslationsLoaded has run; the
            // translated loading text is used when present, else the bundled message.
            DialogUtils.showProgressHud(this,
                    translations.containsKey("MOBILE_LOADING_ACCOUNTS_TEXT")
                            ? (String) this.translations.get("MOBILE_LOADING_ACCOUNTS_TEXT")
                            : getString(R.string.InformRequestMessage));

            APIController.getPersonalDataVerification(AppUtils.getAuthToken(), new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    setupNavigation(false, translations);
                    DialogUtils.dismissAllDialogs();
                    DialogUtils.showSnackbar(rootView, getString(R.string.ExtendedConnectionErrorMessage));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        setupNavigation(false, translations);
                        DialogUtils.dismissAllDialogs();
                        // Status 418 hands the error body to the shared error handler, shown over
                        // rootView; any other unsuccessful status opens the test-server dialog
                        // instead.
                        if (response.code() == 418) {
                            AppUtils.handleErrorResponse(MainActivity.this, rootView, response.errorBody());
                        } else {
                            DialogUtils.showTestServerDialog(MainActivity.this);
                        }
                        return;
                    }

                    UserPersonalDataVerificationModel model =
                            (UserPersonalDataVerificationModel) response.body();

                    // Success needs both an HTTP success and a 200 code inside the body; a null
                    // body falls to the error branch below.
                    if (model != null && model.getResponseCode() == 200) {
                        PreferenceHelper.saveVerificationStatus(MainActivity.this, model);

                        // The selfie verification flag alone decides whether the adapter is built
                        // in its verified mode.
                        boolean isVerified =
                                model.getVerificationModel().getSelfie().getVerified();
                        setupNavigation(isVerified, translations);

                        // The progress dialog shown above stays open here; it is closed when the
                        // symbol refresh reports success.
                        fetchTranslations();
                    } else {
                        setupNavigation(false, translations);
                        DialogUtils.dismissAllDialogs();
                        DialogUtils.showSnackbar(rootView, getString(R.string.ExtendedConnectionErrorMessage));
                    }
                }
            });

        } else {
            // No progress dialog was shown on this path, so only the no-connection snackbar is
            // needed.
            setupNavigation(false, translations);
            DialogUtils.showSnackbar(rootView, getString(R.string.NoConnectionMessage));
        }
    }


    private void setupDrawer(boolean defaultSelect) {
        titleView = findViewById(R.id.mainTitle);
        drawerLayout = findViewById(R.id.drawerLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden; titles are written into titleView by
        // onNavigationItemSelected.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        final ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this, drawerLayout,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close
                ) {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        // Opening the drawer hides the soft keyboard so it does not cover the
                        // menu.
                        AppUtils.hideKeyboard(MainActivity.this);
                    }
                };

        drawerLayout.addDrawerListener(toggle);
        // Syncs the toggle icon with the drawer's current open or closed state, which matters
        // after recreation.
        toggle.syncState();

        // Requests the listed keys and continues the startup chain in onTranslationsLoaded; the
        // lambda returns Unit because the loader takes a Kotlin function.
        LocalizationUtils.loadTranslations(
                this,
                translations -> {
                    onTranslationsLoaded((Map) translations);
                    return Unit.INSTANCE;
                },
                "MY_ACCOUNTS",
                "DEPOSITS_WITHDRAWALS",
                "BONUSES",
                "INVESTMENTS",
                "PARTNERSHIP",
                "CONSULTANT",
                "MY_PROFILE",
                "USER_ID_NAVIGATION_ADAPTER",
                "MOBILE_LOADING_ACCOUNTS_TEXT",
                "TRAD_PLATFORM"
                );
        // Registered during setup so each later back-stack change updates the highlighted drawer
        // item.
        registerBackStackListener();

        if (defaultSelect) {
            replaceFragment(new AccountsFragment());
        }
    }

    private void setupBaseViews() {
        rootView = drawerLayout;
    }

    private Unit onTranslationsLoaded(Map translations) {
        this.translations = translations;
        loadVerificationAndSetup(translations);
        return Unit.INSTANCE;
    }

    private void onTranslationResult(String result) {
        // Only the exact string "success" closes the dialogs; any other value, including null,
        // shows the connection-error snackbar.
        if ("success".equals(result)) {
            DialogUtils.dismissAllDialogs();
        } else {
            DialogUtils.showSnackbar(rootView, getString(R.string.ExtendedConnectionErrorMessage));
        }
    }


    private void openPartnership(View v) {
        Intent intent = new Intent(this, PartnershipAct.class);
        // The extra names the start destination the partnership screen opens on.
        intent.putExtra("start_dest", "fr_promo_tools");
        startActivity(intent);
    }


    /**
     * Positions are 1-based because 0 is the header, so the title comes from translations[position
     * - 1]. For example, position 3 shows BonusMenuFragment and titles it with translations[2],
     * the BONUSES value, with R.string.b_Bonuses passed as the resource.
     */
    private void onNavigationItemSelected(String[] translations, int position) {
        int titleResId = 0;

        switch (position) {

            case 1:
                // Pops the whole back stack, inclusive, before replacing, so the accounts screen
                // becomes the base fragment.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                replaceFragment(new AccountsFragment());
                titleResId = R.string.Menu_MyAccounts;
                break;

            case 2:
                showFragment(new FundsMenuFragment());
                titleResId = R.string.Menu_Funds;
                break;

            case 3:
                showFragment(new BonusMenuFragment());
                titleResId = R.string.b_Bonuses;
                break;

            case 4:
                showFragment(new ContestsFragment());
                titleResId = R.string.Menu_Contests;
                break;

            case 5:
                showFragment(new FragmentInjectable());
                titleResId = R.string.Menu_Investments;
                break;

            case 6:
                showFragment(new PartnershipFragment());
                titleResId = R.string.Menu_Partnerships;
                break;

            case 7:
                showFragment(new CustomerSupportFragmentNew());
                titleResId = R.string.ComplaintForm;
                break;

            case 8:
                showFragment(new ProfileFragment());
                titleResId = R.string.bp_Menu;
                break;

            case 9:
                // Position 9 opens a separate activity and leaves titleResId at 0, so the title
                // and the current fragment stay unchanged.
                Intent intent = new Intent(this, DownloadCenterActivity.class);
                startActivity(intent);
        }

        // Skips the title for position 9 and any unmatched position, which also keeps the array
        // index in range.
        if (titleResId > 0) {
            LocalizationUtils.setTranslatedText(
                    titleView,
                    translations[position - 1],
                    titleResId
            );
        }

        // The drawer is closed after every selection, including the one that starts a new
        // activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }



    private void registerBackStackListener() {
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        Fragment currentFragment =
                                getSupportFragmentManager().findFragmentById(R.id.content_frame);

                        if (currentFragment != null) {
                            // Any fragment not listed keeps index 0, so the header position is the
                            // one selected.
                            int index = 0;

                            if (currentFragment instanceof AccountsFragment) {
                                index = 1;
                            } else if (currentFragment instanceof FundsMenuFragment) {
                                index = 2;
                            } else if (currentFragment instanceof BonusMenuFragment) {
                                index = 3;
                            } else if (currentFragment instanceof ContestsFragment) {
                                index = 4;
                            } else if (currentFragment instanceof FragmentInjectable) {
                                index = 5;
                            } else if (currentFragment instanceof PartnershipFragment) {
                                index = 6;
                            } else if (currentFragment instanceof CustomerSupportFragmentNew) {
                                index = 7;
                            } else if (currentFragment instanceof ProfileFragment) {
                                index = 8;
                            }

                            // Indexes match the navigationItems layout, so the adapter highlights
                            // the item that a drawer click at that position would open.
                            navigationAdapter
                                    .setSelectedPosition(index);

                            navigationAdapter
                                    .notifyItemChanged(index);
                        }
                    }
                }
        );
    }

    private void setupNavigation(boolean isVerificationAllowed, Map data) {

        RecyclerView recyclerView = findViewById(R.id.navList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // icons, titles and translations are parallel arrays of nine entries; index i is menu item
        // i + 1.
        int[] icons = {
                R.drawable.ic_nav_my_accounts,
                R.drawable.ic_nav_wallet,
                R.drawable.ic_nav_bonuses,
                R.drawable.ic_nav_contest,
                R.drawable.ic_nav_finance,
                R.drawable.ic_nav_partnerships,
                R.drawable.ic_nav_consultant,
                R.drawable.ic_nav_profile,
                R.drawable.ic_libro
        };

        int[] titles = {
                R.string.Menu_MyAccounts,
                R.string.Menu_Funds,
                R.string.b_Bonuses,
                R.string.Menu_Contests,
                R.string.Menu_Investments,
                R.string.Menu_Partnerships,
                R.string.ComplaintForm,
                R.string.bp_Menu,
                R.string.TRAD_PLATFORM
        };

        // data.get yields null for any key the loader did not return; the loop below then falls
        // back to the bundled title.
        String[] translations = {
                (String) data.get("MY_ACCOUNTS"),
                (String) data.get("DEPOSITS_WITHDRAWALS"),
                (String) data.get("BONUSES"),
                (String) data.get("CONTESTS"),
                (String) data.get("INVESTMENTS"),
                (String) data.get("PARTNERSHIP"),
                (String) data.get("CONSULTANT"),
                (String) data.get("MY_PROFILE"),
                (String) data.get("TRAD_PLATFORM")
        };

        // The translated value is used when the key is present, otherwise the bundled
        // User_Id_Navigation_Adapter string; the adapter receives it as label text.
        String loadingText =
                data.containsKey("USER_ID_NAVIGATION_ADAPTER")
                        ? (String) data.get("USER_ID_NAVIGATION_ADAPTER")
                        : getString(R.string.User_Id_Navigation_Adapter);

        navigationItems = new ArrayList<>();
        // header entry at position 0
        navigationItems.add(new NavigationModel());

        for (int i = 0; i < icons.length; i++) {
            // For example, if BONUSES came back null, item 3 is built from
            // getString(R.string.b_Bonuses) with the bonuses icon.
            if (translations[i] != null) {
                navigationItems.add(new NavigationModel(translations[i], icons[i]));
            } else {
                navigationItems.add(
                        new NavigationModel(getString(titles[i]), icons[i])
                );
            }
        }

        // The selection lambda captures this call's translations array, so titles use the same
        // labels the menu was built with.
        navigationAdapter =
                new NavigationAdapter(
                        this,
                        navigationItems,
                        isVerificationAllowed,
                        loadingText,
                        this::openPartnership,
                        position -> onNavigationItemSelected(translations, position)
                );

        recyclerView.setAdapter(navigationAdapter);
    }
}

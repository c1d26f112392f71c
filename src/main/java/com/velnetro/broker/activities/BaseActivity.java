/*
 * Base screen that hosts fragments in the main container, wires the shared toolbar, and wraps
 * runtime permission requests. loadFragment pushes fragments onto the back stack, while
 * initMainFragment places the first fragment without a back-stack entry. onStart fills the toolbar
 * title from the subclass's getToolbarTitle and attaches this activity as click listener for the
 * back and support icons, which onClick then handles. requestForPermissions stores one listener
 * that is answered either at once or later from onRequestPermissionsResult, so only the most
 * recent caller is notified.
 */
package com.velnetro.broker.activities;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velnetro.broker.R;
import com.velnetro.broker.interfaces.GrantPermissionListener;
import com.velnetro.broker.interfaces.MainCommunicator;
import com.velnetro.broker.utils.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class BaseActivity extends AppCompatActivity implements MainCommunicator, View.OnClickListener {

    /**
     * Created in onCreate, so it is null until then.
     */
    protected FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds only the latest caller's listener; a second request before the first result arrives
     * replaces it.
     */
    private GrantPermissionListener grantPermissionListener;
    protected TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void loadFragment(Fragment fragmentToAdd) {
        // If the fragment on top has the same class and is visible, the call does nothing, so
        // repeated taps don't stack duplicates. A hidden fragment of that class is still replaced.
        Fragment topFragmentInStack = getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        if (topFragmentInStack != null) {
            if (fragmentToAdd.getClass().getName().equals(topFragmentInStack.getClass().getName())) {
                if (topFragmentInStack.isVisible()) {
                    return;
                }
            }
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_main_container, fragmentToAdd);
        // The back stack entry lets back navigation return to the previous fragment.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void setTitle(String title) {
        // The title view is looked up on first use and then cached.
        if (tvTitle == null) {
            tvTitle = findViewById(R.id.tv_main_title);
        }
        tvTitle.setText(title);
    }

    /**
     * Sets the starting fragment with no back stack entry, tagged by class name, so back leaves
     * the screen instead of showing an empty container.
     */
    protected void initMainFragment(Fragment fragmentToAdd) {
        FragmentManager fm = getSupportFragmentManager();
        // Committing on a destroyed manager would throw, so the call is skipped.
        if (!fm.isDestroyed()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fl_main_container, fragmentToAdd, fragmentToAdd.getClass().getName());
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        AppUtils.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.iv_main_back:
                onBackPressed();
                break;
            case R.id.iv_Support:
                AppUtils.handleUnknownLink(this);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView tvToolbarTitle = findViewById(R.id.tv_main_title);
        int toolbarTitle = getToolbarTitle();
        // A title of 0 means the subclass gives no string resource, and the layout's text is left
        // as is.
        if (tvToolbarTitle != null && toolbarTitle != 0) {
            tvToolbarTitle.setText(getToolbarTitle());
        }
        View ivBack = findViewById(R.id.iv_main_back);
        ImageView ivSupport = findViewById(R.id.iv_Support);
        // Layouts without these icons return null, so listeners are attached only when the views
        // exist.
        if (ivBack != null) {
            ivBack.setOnClickListener(this);
        }
        if (ivSupport != null) {
            ivSupport.setOnClickListener(this);
        }
    }

    protected abstract int getToolbarTitle();

    /**
     * Answers true at once when all permissions are held, otherwise starts the system request with
     * code 255, whose result comes back through onRequestPermissionsResult.
     */
    public void requestForPermissions(String[] permissions, GrantPermissionListener listener) {
        grantPermissionListener = listener;
        if (isPermissionsGranted(permissions)) {
            if (grantPermissionListener != null) {
                grantPermissionListener.onPermissionGranted(true);
            }
        } else {
            // Below API 23 isPermissionsGranted is always true, so this branch only runs on API 23
            // and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, 255);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final int REQUEST_CODE = 255;
        switch (requestCode) {
            case REQUEST_CODE:
                // Any single denial reports false; an empty result array, as when the request is
                // interrupted, also reports false. Only when every entry is granted does the
                // listener get true.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (grantPermissionListener != null) {
                                grantPermissionListener.onPermissionGranted(false);
                                return;
                            }
                        }
                    }
                } else {
                    if (grantPermissionListener != null) {
                        grantPermissionListener.onPermissionGranted(false);
                        return;
                    }
                }
                if (grantPermissionListener != null) {
                    grantPermissionListener.onPermissionGranted(true);
                }
                break;
        }
    }

    /**
     * Returns true below API 23, where permissions are granted at install. On newer versions a
     * null or empty array gives false, and the loop stops at the first denied permission.
     */
    public boolean isPermissionsGranted(String[] permissions) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null && permissions.length > 0) {
                for (String permission :
                        permissions) {
                    if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        granted = false;
                        break;
                    }
                }
            } else {
                granted = false;
            }
        }
        return granted;
    }

}

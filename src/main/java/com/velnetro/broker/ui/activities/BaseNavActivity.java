/*
 * Base activity for screens that host fragments in the content_frame container. It swaps fragments
 * in that frame, sets the title text and wires the back button, and it routes runtime permission
 * requests through one stored callback. checkAndRequestPermissions stores the callback and answers
 * at once when everything is already granted; otherwise it asks the system with request code 255,
 * and onRequestPermissionsResult reports the outcome to that same callback. Fragment and title
 * changes are skipped once the fragment manager has saved its state.
 */
package com.velnetro.broker.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velnetro.broker.R;
import com.velnetro.broker.ui.RalsaLiaLiveChatActivity;
import com.velnetro.broker.ui.fragments.RalsaLiaLiveChatFragment;
import com.velnetro.broker.utils.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import listeners.FragmentHostListener;
import listeners.PermissionCallback;

public abstract class BaseNavActivity extends AppCompatActivity implements FragmentHostListener, View.OnClickListener {

    /**
     * Replaced by every checkAndRequestPermissions call, so only the latest caller hears the
     * result for request code 255.
     */
    private PermissionCallback permissionCallback;


    /**
     * Null until onCreate runs.
     */
    protected FirebaseAnalytics analytics;


    /**
     * Looked up lazily by setTitle and then reused.
     */
    protected TextView titleView;


    @Override
    public void setTitle(String theTitle) {
        FragmentManager fm = getSupportFragmentManager();
        // After state is saved, the new title is silently dropped.
        if (!fm.isStateSaved()) {
            if (titleView == null) {
                titleView = findViewById(R.id.title);
            }
            if (titleView != null) {
                titleView.setText(theTitle);
            }
        }
    }


    protected void replaceFragment(final Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // The guard avoids committing on a destroyed manager or after state is saved. The fragment
        // is tagged with its class name and no back stack entry is added.
        if (!fm.isDestroyed() && !fm.isStateSaved()) {
            fm.beginTransaction().replace(R.id.content_frame, fragment, fragment.getClass().getName()).commit();
        }
    }


    public abstract int getTitleResId();


    public boolean hasAllPermissions(String[] permissions) {
        // A null or empty array gives false. For {granted, denied, granted}, the loop returns
        // false at the second entry.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void checkAndRequestPermissions(String[] permissions, PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
        if (hasAllPermissions(permissions)) {
            if (permissionCallback != null)
                permissionCallback.onPermissionResult(true);
            return;
        }
        // The code 255 must match the check in onRequestPermissionsResult.
        requestPermissions(permissions, 255);
    }


    @Override
    public void showFragment(final Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        if (!fm.isStateSaved()) {
            try {
                Fragment containerFragment = fm.findFragmentById(R.id.content_frame);
                // Nothing happens when a visible fragment of the same class, compared by class
                // name, already fills the frame.
                if (containerFragment == null || !fragment.getClass().getName().equals(containerFragment.getClass().getName()) || !containerFragment.isVisible()) {
                    // With an empty frame, the live chat fragment opens as its own activity
                    // instead.
                    if (containerFragment == null && fragment instanceof RalsaLiaLiveChatFragment) {
                        Intent intent = new Intent(this, RalsaLiaLiveChatActivity.class);
                        startActivity(intent);
                    } else {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_frame, fragment)
                                .addToBackStack(null)
                                .commit();
                    }

                }
            } catch (Exception e) {
                // Only the live chat fragment has a fallback when the transaction throws; other
                // exceptions are swallowed.
                if (fragment instanceof RalsaLiaLiveChatFragment) {
                    Intent intent = new Intent(this, RalsaLiaLiveChatActivity.class);
                    startActivity(intent);
                }
            }
        }
    }


    @Override
    public void onClick(final View v) {
        AppUtils.hideKeyboard(this);

        switch (v.getId()) {
            case R.id.back_image_view:
                onBackPressed();
                break;

        }

    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no stored callback, are ignored.
        if (requestCode == 255) {
            if (permissionCallback == null) return;
            // An empty result array is reported as a denial.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        permissionCallback.onPermissionResult(false);
                        return;
                    }
                }
                permissionCallback.onPermissionResult(true);
            } else {
                permissionCallback.onPermissionResult(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TextView titleTextView = findViewById(R.id.title);
        int titleResId = getTitleResId();
        // A title resource id of 0 leaves the current text unchanged.
        if (titleTextView != null && titleResId != 0) {
            titleTextView.setText(titleResId);
        }
        View backButton = findViewById(R.id.back_image_view);
        if (backButton != null) {
            // This activity handles the click, and onClick maps the back view to onBackPressed.
            backButton.setOnClickListener(this);
        }
    }
}

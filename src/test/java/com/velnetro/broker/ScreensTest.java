/*
 * Drives the app by touch on a Robolectric phone screen, from the splash screen through sign-in,
 * registration, the access code and unlock to the main screen. It then opens each drawer page and
 * taps every control the page itself holds. Every screen and dialog reached is laid out and
 * checked for controls and texts that have no size or lie off the window. Faults collect in one
 * list instead of failing at once, so a single run reports all of them at the end. Started screens
 * are read from the application's queue of started activities, which is cleared before each drawer
 * tap so that only what that tap started is found.
 */
package com.velnetro.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velnetro.broker.ui.activities.MainActivity;
import com.velnetro.broker.ui.activities.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens on a phone of 360 by 740 dp, walked by touch from the start: sign-in, registration, access code, unlock,
 * the drawer, each of its pages and the screens and dialogs their entries open. Each control that a screen shows must
 * have a size, lie on the screen and take the touch at its centre; each text that it shows must have a size and lie on
 * the screen.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreensTest extends ServerTest {
    /**
     * Indexed by the digit's value in type, so the order must run from zero to nine; '4' gives
     * index 4, key_four, and a non-digit character falls outside the array.
     */
    private static final int[] KEYS = {R.id.key_zero, R.id.key_one, R.id.key_two, R.id.key_three, R.id.key_four,
            R.id.key_five, R.id.key_six, R.id.key_seven, R.id.key_eight, R.id.key_nine};
    /**
     * Filled by tap and check throughout the walk, and read only by the asserts in the test and in
     * until.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void eachScreenFromTheStartShowsItsControlsOnThePhone() throws Exception {
        // Cleared again after each test, so other tests keep the shadow's behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // selection events as Android sends them
        Hosts.use(app, server.url());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity onBoarding = open("start");
        tap(onBoarding.findViewById(R.id.tv_country_code));
        dialog("country code");
        tap(onBoarding.findViewById(R.id.ll_login_by_trading_account));
        check("log-in by account", onBoarding.getWindow().getDecorView());
        tap(onBoarding.findViewById(R.id.ll_login_by_email));
        check("log-in by e-mail", onBoarding.getWindow().getDecorView());
        ((EditText) onBoarding.findViewById(R.id.et_email)).setText("new.client@example.com");
        tap(onBoarding.findViewById(R.id.iv_sign_in));
        open("registration").finish();
        ((EditText) onBoarding.findViewById(R.id.et_email)).setText(server.state.client.email);
        tap(onBoarding.findViewById(R.id.iv_sign_in));
        check("e-mail code", onBoarding.getWindow().getDecorView());
        // The code the server recorded as sent to its client, typed on the screen's own keys.
        type(onBoarding, server.state.sentCodes.get(server.state.client.id));
        Activity accessCode = open("access code");
        // open fails the test if no screen follows the typed digits.
        type(accessCode, "48274827");
        Activity unlock = open("unlock");
        type(unlock, "4827");
        MainActivity main = (MainActivity) open("main");
        tap(main.findViewById(R.id.pmen_parent));
        dialog("manager");

        RecyclerView nav = main.findViewById(R.id.navList);
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // Position 0 is never tapped; the first page is the one the main screen already shows.
        for (int page = 1; page < nav.getAdapter().getItemCount(); page++) {
            if (page > 1) { // the main screen opens on the first page
                // Any clickable child of the toolbar at that point passes tap's check, because the
                // toolbar is its ancestor.
                tap(main.findViewById(R.id.toolbar), 28, 28); // the drawer's button
                // until draws frames, so the drawer's slide animation runs to its end.
                until(drawer.getRootView(), () -> drawer.isDrawerOpen(GravityCompat.START));
                check("drawer", main.getWindow().getDecorView());
                shadowOf(app).clearNextStartedActivities();
                tap(nav.findViewHolderForAdapterPosition(page).itemView);
                until(drawer.getRootView(), () -> !drawer.isDrawerVisible(GravityCompat.START));
                Intent opened = shadowOf(app).getNextStartedActivity();
                // An entry that starts its own screen leaves the page unchanged, so the page's
                // content is not checked again.
                if (opened != null) {
                    check(opened, "drawer entry " + page);
                    continue;
                }
            }
            View content = main.findViewById(R.id.content_frame);
            check("page " + page, main.getWindow().getDecorView());
            // The entries are gathered once before any tap; a new dialog counts only if it differs
            // from the one shown before the tap.
            for (View entry : entries(content, new ArrayList<>())) {
                Dialog before = ShadowDialog.getLatestDialog();
                tap(entry);
                Intent opened = shadowOf(app).getNextStartedActivity();
                if (opened != null) {
                    check(opened, "page " + page + " " + name(entry));
                } else if (ShadowDialog.getLatestDialog() != before) {
                    dialog("page " + page + " " + name(entry));
                }
            }
        }
        // The message joins every fault, one per line, so one failure lists them all.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    @After
    public void shadowSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Runs the main looper with its clock, drawing frames (animations move there), until the condition holds. */
    private void until(View root, BooleanSupplier condition) {
        // The bitmap takes the root's size, so the root must already be laid out: a width or
        // height of 0 makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 100 steps of 20 ms, 2 s of looper time; the loop ends after the fifth step on
        // which the condition held. If it first holds on step 10, the loop stops after step 14.
        for (int i = 0, after = 0; i < 100 && after < 5; i++) { // and a few frames more, as the screen goes on drawing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
            if (condition.getAsBoolean()) after++;
        }
        // Fails with the faults found so far if the condition never came true.
        assertTrue(String.join("\n", faults), condition.getAsBoolean());
    }

    /** The screen the app started last, after its checks. */
    private Activity open(String step) throws Exception {
        Intent next = null;
        // At most 100 rounds of settling, taking the first intent that appears.
        for (int i = 0; i < 100 && next == null; i++) {
            Hosts.settle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertTrue(step + ": no screen started", next != null);
        Activity activity = start(next);
        check(step, activity.getWindow().getDecorView());
        return activity;
    }

    private void check(Intent opened, String step) throws Exception {
        if (opened.getComponent() == null) return; // a browser, a messenger or a mail app
        Activity activity = start(opened);
        check(step + " " + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
        // Finishing the screen and clearing the queue drops anything it started itself, so the
        // next tap's screen is read fresh.
        activity.finish();
        shadowOf(app).clearNextStartedActivities();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the screen to resumed and visible, so its decor view has been laid out
        // before check reads positions.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void dialog(String step) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may be an older one that was already dismissed; only a showing dialog
        // is checked.
        if (dialog == null || !dialog.isShowing()) return;
        check(step + " dialog", dialog.getWindow().getDecorView());
        dialog.dismiss();
    }

    /** Types the digits on the numeric keyboard of the screen, a key at a time. */
    private void type(Activity activity, String digits) throws Exception {
        for (char d : digits.toCharArray()) tap(activity.findViewById(KEYS[d - '0']));
    }

    private void tap(View view) throws Exception {
        // A 200 by 48 px view is touched at 100,24.
        tap(view, view.getWidth() / 2, view.getHeight() / 2);
    }

    /** A finger's touch at the point of the view: the view, or the control it holds there, must take it. */
    private void tap(View view, int x, int y) throws Exception {
        // Idling first runs pending layout, so the positions read below are current.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        float px = at[0] + x, py = at[1] + y;
        View target = target(root, px, py);
        // The touch counts when it lands on the view or one of its descendants; otherwise the
        // fault is recorded and performClick keeps the walk going.
        if (target == null || (target != view && !isAncestor(view, target))) {
            faults.add("not reached by a touch: " + name(view) + (target == null ? "" : ", " + name(target) + " takes it"));
            view.performClick();
        } else {
            long now = SystemClock.uptimeMillis();
            // Down and up at the same point 50 ms apart, in window coordinates, which the root
            // view takes as its own.
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
        }
        // Each round sleeps 20 ms of real time and then moves the main looper's clock 100 ms, 500
        // ms of looper time in all.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The control that a touch at the point reaches, as the views hand touches down: topmost child first. */
    private static View target(View view, float x, float y) {
        // An invisible or gone view and everything inside it take no touch.
        if (view.getVisibility() != View.VISIBLE) return null;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The right and bottom edges are exclusive: a view 100 px wide at x 0 takes x 0 to 99.
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The last child is drawn on top, so it is asked first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = target(group.getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        // A view that is not clickable answers null, and its parent goes on to the children below
        // it and then to itself.
        return view.isClickable() ? view : null;
    }

    private static boolean isAncestor(View ancestor, View view) {
        // Climbs until the parent is no longer a View, which ends at the top of the window.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) return true;
        }
        return false;
    }

    /** Each control and each text that the screen shows has a size and lies on the screen. */
    private void check(String step, View root) throws InterruptedException {
        Hosts.settle();
        check(step, root, root, false);
    }

    /**
     * Once any ancestor scrolls, lying off the screen is no fault, though a zero size still is.
     */
    private void check(String step, View view, View root, boolean scrolled) {
        if (view.getVisibility() != View.VISIBLE) return;
        // A clickable view without an id is not counted as a control, though it may still be
        // checked as text.
        boolean control = view.isClickable() && view.getId() != View.NO_ID;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control || text) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            boolean outside = at[0] < 0 || at[0] + view.getWidth() > root.getWidth()
                    || at[1] < 0 || at[1] + view.getHeight() > root.getHeight();
            // The size is tested first, so a zero-size view that also lies off the screen yields
            // only the size fault.
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(step + ": " + name(view) + " is " + view.getWidth() + " by " + view.getHeight() + " px");
            } else if (outside && !scrolled) {
                faults.add(step + ": " + name(view) + " lies off the screen at " + at[0] + "," + at[1]);
            }
        }
        if (view instanceof ViewGroup) {
            // A pager's neighbouring pages and a list's further rows lie outside the window by
            // design.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof HorizontalScrollView || view instanceof RecyclerView || view instanceof AbsListView
                    || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(step, ((ViewGroup) view).getChildAt(i), root, scrolls);
            }
        }
    }

    /** The page's own entries: its controls, less those inside lists. */
    private static List<View> entries(View view, List<View> found) {
        // A RecyclerView is skipped with all its rows; other containers are walked.
        if (view.getVisibility() != View.VISIBLE || view instanceof RecyclerView) return found;
        // A group is added before its children, so the entries follow the order of the tree.
        if (view.isClickable() && view.getId() != View.NO_ID) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) entries(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static String name(View view) {
        String type = view.getClass().getSimpleName();
        if (view.getId() == View.NO_ID) return type;
        // Resource ids carry a nonzero package in their top byte, so getResourceEntryName is only
        // asked about those; a code-given id of 5 yields "ImageView #5".
        if (view.getId() >>> 24 == 0) return type + " #" + view.getId(); // an id the code gave
        return type + " " + view.getResources().getResourceEntryName(view.getId());
    }
}

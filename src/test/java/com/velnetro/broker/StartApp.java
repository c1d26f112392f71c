/*
 * Boots the app the way a launcher would and reports where it ends up. It starts a BrokerServer,
 * points the app's hosts at it, builds the manifest's launcher activity, then keeps building each
 * activity the previous one started until none is left. The final screen's class and visible texts
 * go to standard output and its rendering to a PNG file, and the server is stopped even when a
 * step throws.
 */
package com.velnetro.broker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.BrokerServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (`mvn -q -Pstart test`, see README): the host's part. Starts the broker stand-in, points the
 * app's base-URL store at it, launches the manifest's launcher activity, follows the screens it starts, then
 * prints the screen reached with its visible texts and writes target/start-screen.png.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BrokerServer server = BrokerServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Hosts.use(app, server.url());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // At most 20 hops are followed, so screens that keep starting each other cannot loop
            // forever.
            for (int step = 0; step < 20; step++) {
                // Settles first so the current screen's asynchronous work can start its successor
                // before the check.
                Hosts.settle();
                Intent next = shadowOf(app).getNextStartedActivity();
                // An intent without a component, such as an implicit view intent, names no
                // activity class to build, so following stops there.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getName());
            printTexts(root);
            // A decor view that was never measured has zero size, and createBitmap rejects zero
            // dimensions, so each side is at least one pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            // Under the native graphics mode set on the class, this draw produces real pixels.
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children, since the
        // recursion below is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

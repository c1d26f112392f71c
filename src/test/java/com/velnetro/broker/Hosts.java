package com.velnetro.broker;

import android.content.Context;
import android.os.Looper;

import com.velnetro.broker.data.room.config.AppDatabase;
import com.velnetro.broker.data.web.ApiConfig;
import com.velnetro.broker.utils.BaseUrlManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.storage.model.BaseUrlModel;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: stores hosts in the app's base-URL table (the first one current) and lets the app load them. */
public final class Hosts {
    private Hosts() {
    }

    /**
     * The first URL becomes current (flag 1) and the rest get 0; at least one URL is required,
     * since urls[0] is read.
     */
    public static void use(Context context, String... urls) throws InterruptedException {
        List<BaseUrlModel> models = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            models.add(new BaseUrlModel(urls[i], i == 0 ? 1 : 0, 0));
        }
        // The write runs on its own thread because by default Room refuses queries on the main
        // thread, and here that is the test thread; join makes the rows exist before init reads
        // them.
        Thread write = new Thread(() -> AppDatabase.getInstance(context).getBaseUrlDao().replaceAll(models));
        write.start();
        write.join();
        BaseUrlManager.init(context);
        // Returns once ApiConfig points at the first URL, or after about 5 s without failing.
        waitFor(() -> urls[0].equals(ApiConfig.baseUrl));
    }

    /** Runs the main looper (with its clock) until background work and posted callbacks are done. */
    public static void settle() throws InterruptedException {
        // 30 rounds of 50 ms real sleep and 100 ms of looper clock, about 1.5 s of wall time and 3
        // s of app time, so work on other threads can finish and post back.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 checks 25 ms apart (about 5 s), then gives up silently, leaving the caller's
        // next assertion to fail; idle() runs only what is due and does not move the clock.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package app.di;

import androidx.hilt.work.HiltWorkerFactory;

import com.velnetro.broker.FCApplication;

/** Sets the injected fields of {@link FCApplication}: the factory WorkManager builds the workers with. */
public final class FCApplicationInjector {
    public static void injectWorkerFactory(FCApplication instance, HiltWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }

    private FCApplicationInjector() {}
}

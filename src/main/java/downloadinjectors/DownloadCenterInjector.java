package downloadinjectors;

import com.velnetro.broker.ui.activities.download.DownloadCenterActivity;

/** Members injector entry of {@link DownloadCenterActivity}: the component that injects it implements this interface. */
public interface DownloadCenterInjector {
    void inject(DownloadCenterActivity downloadCenterActivity);
}

package listeners;

import com.velnetro.broker.ui.activities.accountsreview.AccountsReviewActivity;

/** Members injector entry of {@link AccountsReviewActivity}: the component that injects it implements this interface. */
public interface ActivityInjector {
    void inject(AccountsReviewActivity accountsReviewActivity);
}

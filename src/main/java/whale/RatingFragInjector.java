package whale;

import com.velnetro.broker.ui.contests.goldwhale.RatingFrag;

/** Members injector entry of {@link RatingFrag}: the component that injects it implements this interface. */
public interface RatingFragInjector {
    /**
     * The component calls this to set the fragment's injected fields.
     */
    void injectRatingFrag(RatingFrag ratingFrag);
}

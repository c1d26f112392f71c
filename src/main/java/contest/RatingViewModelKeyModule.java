package contest;

/** Hilt view model key: marks its view model as a {@code @HiltViewModel} in the activity's key map. */
public final class RatingViewModelKeyModule {
    /**
     * Always true: the key's presence marks the view model, not this value.
     */
    public static boolean provide() {
        return true;
    }

    private RatingViewModelKeyModule() {}
}

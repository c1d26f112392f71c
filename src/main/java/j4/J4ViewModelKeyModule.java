package j4;

/** Hilt view model key: marks its view model as a {@code @HiltViewModel} in the activity's key map. */
public final class J4ViewModelKeyModule {
    public static boolean provide() {
        return true;
    }

    private J4ViewModelKeyModule() {}
}

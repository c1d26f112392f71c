package language;

/** Hilt view model key: marks its view model as a {@code @HiltViewModel} in the activity's key map. */
public final class LanguageVMKeyModule {
    /**
     * Always returns true; the private constructor keeps the class from having instances.
     */
    public static boolean provide() {
        return true;
    }

    private LanguageVMKeyModule() {}
}

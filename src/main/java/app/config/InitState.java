package app.config;

/**
 * Initialization states.
 */

enum InitState {
    NOT_INITIALIZED,
    INITIALIZED,
    EXPLICIT_CONFIG,
    EXPLICIT_INSTANCE;

    private static final g8.a_2 entries = g8.b_2.a(values());

    public static g8.a_2 getEntries() {
        return entries;
    }
}
